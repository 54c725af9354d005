/*
 * Maps ChannleEntity objects to rows of a two-column SQLite table through greenDAO. createTable
 * and dropTable manage the schema, the bindValues overloads write an entity's fields into a
 * statement, and the readEntity methods rebuild entities from a cursor. The key is a nullable Long
 * on "_id". When it is null on insert, SQLite picks the row id and updateKeyAfterInsert copies it
 * back into the entity. Properties, the CREATE statement, the bind indexes and the cursor offsets
 * share one column order, so all four must change together.
 */
package com.dravazo.voicecontroller.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravazo.voicecontroller.entity.ChannleEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHANNLE_ENTITY".
 */
public class ChannleEntityDao extends AbstractDao<ChannleEntity, Long> {

    public static final String TABLENAME = "CHANNLE_ENTITY";

    /**
     * Properties of entity ChannleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with column "_id"; the true flag marks the primary key. Each property's bind
         * index is its ordinal plus one, so id binds to 1 and name to 2.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
    }


    public ChannleEntityDao(DaoConfig config) {
        super(config);
    }

    public ChannleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes "_id" the SQLite rowid, which is why an insert with a null id
        // still gets a key.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNLE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT );"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNLE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannleEntity entity) {
        // Clearing first matters when the statement is reused: a null field then stays unbound and
        // is stored as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement; the
     * two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannleEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read at
        // offset itself; with offset 3, for example, it is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChannleEntity readEntity(Cursor cursor, int offset) {
        ChannleEntity entity = new ChannleEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChannleEntity entity, int offset) {
        // Overwrites every field of an existing instance, so a NULL column clears a value the
        // entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChannleEntity entity, long rowId) {
        // rowId is the value SQLite assigned, equal to "_id" here. Writing it back lets later
        // updates and deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChannleEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChannleEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
