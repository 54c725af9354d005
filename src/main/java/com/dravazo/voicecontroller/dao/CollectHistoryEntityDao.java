/*
 * Persists favourites as CollectHistoryEntity rows through greenDAO, keyed by a String id that the
 * caller must supply. Properties, createTable, the bindValues overloads and the readEntity methods
 * all use the same six-column order (id, name, picUrl, playerTime, playerEpisode, playerYear), so
 * a column added or moved must be changed in each. Unlike the Long-keyed tables, the key is TEXT
 * rather than the SQLite rowid, so an insert never fills the id in. Saving through DaoManager.save
 * uses insertOrReplace, which replaces the row that has the same id.
 */
package com.dravazo.voicecontroller.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravazo.voicecontroller.entity.CollectHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECT_HISTORY_ENTITY" (favourites), keyed by the video set id.
 */
public class CollectHistoryEntityDao extends AbstractDao<CollectHistoryEntity, String> {

    public static final String TABLENAME = "COLLECT_HISTORY_ENTITY";

    /**
     * Properties of entity CollectHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named "ID" here, not "_id", and it holds a String rather than a
         * number.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property picUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property playerTime = new Property(3, String.class, "playerTime", false, "PLAYER_TIME");
        public final static Property playerEpisode = new Property(4, String.class, "playerEpisode", false, "PLAYER_EPISODE");
        public final static Property playerYear = new Property(5, String.class, "playerYear", false, "PLAYER_YEAR");
    }


    public CollectHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public CollectHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT PRIMARY KEY NOT NULL means SQLite refuses an insert whose id is NULL, so every
        // favourite needs its id set before it is saved.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT_HISTORY_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"PIC_URL\" TEXT ," + // 2: picUrl
                "\"PLAYER_TIME\" TEXT ," + // 3: playerTime
                "\"PLAYER_EPISODE\" TEXT ," + // 4: playerEpisode
                "\"PLAYER_YEAR\" TEXT );"); // 5: playerYear
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectHistoryEntity entity) {
        // Unbound parameters are NULL after clearing, so a null name, picUrl or other field is
        // stored as NULL instead of carrying over a value from an earlier entity on the same
        // reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the Property ordinal: id (ordinal 0) binds to
            // index 1, and playerYear (ordinal 5) binds to index 6.
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }

        String playerTime = entity.getPlayerTime();
        if (playerTime != null) {
            stmt.bindString(4, playerTime);
        }

        String playerEpisode = entity.getPlayerEpisode();
        if (playerEpisode != null) {
            stmt.bindString(5, playerEpisode);
        }

        String playerYear = entity.getPlayerYear();
        if (playerYear != null) {
            stmt.bindString(6, playerYear);
        }
    }

    /**
     * Same steps as the DatabaseStatement overload, for Android's SQLiteStatement. greenDAO may
     * call either one, so they must bind identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectHistoryEntity entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }

        String playerTime = entity.getPlayerTime();
        if (playerTime != null) {
            stmt.bindString(4, playerTime);
        }

        String playerEpisode = entity.getPlayerEpisode();
        if (playerEpisode != null) {
            stmt.bindString(5, playerEpisode);
        }

        String playerYear = entity.getPlayerYear();
        if (playerYear != null) {
            stmt.bindString(6, playerYear);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String from the first column of this entity's block, which starts
        // at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CollectHistoryEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Each column is checked with isNull first,
        // so a NULL column becomes a null field.
        CollectHistoryEntity entity = new CollectHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // playerTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // playerEpisode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // playerYear
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectHistoryEntity entity, int offset) {
        // Refills an existing instance in place. Every field is set, so a NULL column clears
        // whatever the entity held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayerTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlayerEpisode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlayerYear(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CollectHistoryEntity entity, long rowId) {
        // rowId is ignored because the String id is the key, and the caller already set it before
        // the insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(CollectHistoryEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectHistoryEntity entity) {
        // True only when the id is set; with a null id, the NOT NULL key column makes an insert
        // fail.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
