/*
 * Persists ExpirationEntity rows, each a user id with two expiry strings, through greenDAO. The
 * key is a nullable Long on "_id", SQLite's rowid, which is filled in on insert and copied back by
 * updateKeyAfterInsert. userId is a primitive int on a NOT NULL column, so it is always bound and
 * read without a null check, while the two expiry strings may be NULL. The column order in
 * Properties, createTable, the bind indexes and the cursor offsets must stay the same.
 */
package com.dravazo.voicecontroller.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravazo.voicecontroller.activity.livePay.source.entity.ExpirationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXPIRATION_ENTITY" (VIP expiry dates).
 */
public class ExpirationEntityDao extends AbstractDao<ExpirationEntity, Long> {

    public static final String TABLENAME = "EXPIRATION_ENTITY";

    /**
     * Properties of entity ExpirationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class rather than Integer.class: the field is primitive, so it can never be null,
         * unlike the other three properties.
         */
        public final static Property userId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property qiyiExpiration = new Property(2, String.class, "qiyiExpiration", false, "QIYI_EXPIRATION");
        public final static Property liveExpiration = new Property(3, String.class, "liveExpiration", false, "LIVE_EXPIRATION");
    }


    public ExpirationEntityDao(DaoConfig config) {
        super(config);
    }

    public ExpirationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID has no UNIQUE rule, so nothing at the table level stops two rows for the same
        // user.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPIRATION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"QIYI_EXPIRATION\" TEXT ," + // 2: qiyiExpiration
                "\"LIVE_EXPIRATION\" TEXT );"); // 3: liveExpiration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPIRATION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpirationEntity entity) {
        // Clearing first means a null expiry string stays unbound and is stored as NULL, instead
        // of keeping the previous entity's value on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // No null check is needed here: a primitive int always has a value, which satisfies the
        // NOT NULL column.
        stmt.bindLong(2, entity.getUserId());

        String qiyiExpiration = entity.getQiyiExpiration();
        if (qiyiExpiration != null) {
            stmt.bindString(3, qiyiExpiration);
        }

        String liveExpiration = entity.getLiveExpiration();
        if (liveExpiration != null) {
            stmt.bindString(4, liveExpiration);
        }
    }

    /**
     * Same four bindings as the DatabaseStatement overload, against Android's SQLiteStatement; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpirationEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUserId());

        String qiyiExpiration = entity.getQiyiExpiration();
        if (qiyiExpiration != null) {
            stmt.bindString(3, qiyiExpiration);
        }

        String liveExpiration = entity.getLiveExpiration();
        if (liveExpiration != null) {
            stmt.bindString(4, liveExpiration);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExpirationEntity readEntity(Cursor cursor, int offset) {
        // userId is read with getInt and no isNull test, because its column is NOT NULL. The other
        // three columns map NULL to null.
        ExpirationEntity entity = new ExpirationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // qiyiExpiration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // liveExpiration
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExpirationEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Refills an existing instance in place, so NULL expiry columns clear the strings it held
        // before.
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setQiyiExpiration(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLiveExpiration(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExpirationEntity entity, long rowId) {
        // rowId is the SQLite-assigned value of "_id". Writing it back lets a later save or delete
        // of the same object reach this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExpirationEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExpirationEntity entity) {
        // False means the insert leaves "_id" unbound, and SQLite assigns the next rowid.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
