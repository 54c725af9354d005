/*
 * Maps SubscribeEntity to SUBSCRIBE_ENTITY, which has two columns: a Long key in "_id", which
 * SQLite uses as the row id, and a nullable text EXPIRATION_DATE. Inserting an entity with a null
 * id lets SQLite pick the id, and updateKeyAfterInsert copies that id into the entity. The
 * expiration value is stored and read back as the text it was given; nothing here parses it.
 */
package com.dravazo.voicecontroller.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravazo.voicecontroller.activity.live.entity.SubscribeEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBSCRIBE_ENTITY" (the live-TV membership the server last reported).
 */
public class SubscribeEntityDao extends AbstractDao<SubscribeEntity, Long> {

    public static final String TABLENAME = "SUBSCRIBE_ENTITY";

    /**
     * Properties of entity SubscribeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as TEXT; it may be null.
         */
        public final static Property expirationDate = new Property(1, String.class, "expirationDate", false, "EXPIRATION_DATE");
    }


    public SubscribeEntityDao(DaoConfig config) {
        super(config);
    }

    public SubscribeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither column is NOT NULL, so an entity with both fields null still stores a row, whose
        // _id SQLite picks.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIBE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXPIRATION_DATE\" TEXT );"); // 1: expirationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIBE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribeEntity entity) {
        // Clears old bindings so that each position left unbound below is NULL.
        stmt.clearBindings();

        // A null id stays unbound, and SQLite assigns one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindString(2, expirationDate);
        }
    }

    /**
     * Same bindings as the overload above, for the platform SQLiteStatement; both overloads must
     * match.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscribeEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindString(2, expirationDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubscribeEntity readEntity(Cursor cursor, int offset) {
        // Both columns are nullable, so each one is checked with isNull before it is read.
        SubscribeEntity entity = new SubscribeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // expirationDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubscribeEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExpirationDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubscribeEntity entity, long rowId) {
        // Writes SQLite's new row id into the entity so the same object can later be updated or
        // deleted by key; for example, the first insert into an empty table typically gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubscribeEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubscribeEntity entity) {
        // No null check here, so the caller must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
