/*
 * Maps UserResultBean to USER_RESULT_BEAN and back for AbstractDao. The key is a Long in "_id",
 * which SQLite uses as the row id and which is separate from the userId field. Inserting with a
 * null id lets SQLite choose the id, and updateKeyAfterInsert writes it back into the entity.
 * userId is a primitive int stored NOT NULL, while the three text columns are nullable, so each of
 * them is bound or read only after a null check. Properties, createTable, the bind positions and
 * the cursor offsets share one five-column order.
 */
package com.dravazo.voicecontroller.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravazo.voicecontroller.data.UserResultBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_RESULT_BEAN" (the signed-in user).
 */
public class UserResultBeanDao extends AbstractDao<UserResultBean, Long> {

    public static final String TABLENAME = "USER_RESULT_BEAN";

    /**
     * Properties of entity UserResultBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The row key, distinct from userId on the next line.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int, so USER_ID is INTEGER NOT NULL and is always bound.
         */
        public final static Property userId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property userPhone = new Property(2, String.class, "userPhone", false, "USER_PHONE");
        public final static Property mac = new Property(3, String.class, "mac", false, "MAC");
        public final static Property sn = new Property(4, String.class, "sn", false, "SN");
    }


    public UserResultBeanDao(DaoConfig config) {
        super(config);
    }

    public UserResultBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only USER_ID must always be supplied; an unbound _id is filled in by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RESULT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_PHONE\" TEXT ," + // 2: userPhone
                "\"MAC\" TEXT ," + // 3: mac
                "\"SN\" TEXT );"); // 4: sn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_RESULT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserResultBean entity) {
        // Clears the last entity's values from the reused statement so that a skipped null field
        // binds as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // userId is always bound at position 2 because it is primitive.
        stmt.bindLong(2, entity.getUserId());

        // Text fields at positions 3 to 5 are left unbound, and so stored as NULL, when they are
        // null.
        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(3, userPhone);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(5, sn);
        }
    }

    /**
     * Same bindings as the overload above, for the platform statement type; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserResultBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUserId());

        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(3, userPhone);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(5, sn);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the column at offset, where this entity's columns begin in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserResultBean readEntity(Cursor cursor, int offset) {
        // userId uses getInt with no null check, matching its NOT NULL column; the text columns
        // turn SQL NULL into Java null.
        UserResultBean entity = new UserResultBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userPhone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserResultBean entity, int offset) {
        // Refills an existing object in place using the same mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserResultBean entity, long rowId) {
        // rowId equals the "_id" value SQLite stored; copying it into the entity lets later update
        // or delete calls on the same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserResultBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserResultBean entity) {
        // Expects a non-null entity; it returns false while the id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
