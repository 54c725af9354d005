/*
 * Maps HistoryPlayerEntity objects to rows of HISTORY_PLAYER_ENTITY and back through the hooks
 * that greenDAO's AbstractDao calls when it inserts, updates, loads or caches rows. createTable
 * and dropTable hold the table's SQL. The Properties ordinals, the CREATE TABLE column order, the
 * bind positions (ordinal plus one) and the cursor offsets all follow the same eight-column order,
 * so adding or moving a column means changing every one of them together. The key is the
 * caller-supplied text id, not SQLite's row id, so an insert never changes the entity's key.
 */
package com.dravazo.voicecontroller.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_PLAYER_ENTITY" (play history), keyed by the video set id.
 */
public class HistoryPlayerEntityDao extends AbstractDao<HistoryPlayerEntity, String> {

    /**
     * greenDAO's DaoConfig reads this field, which is how MigrationHelper learns the table name it
     * copies and restores.
     */
    public static final String TABLENAME = "HISTORY_PLAYER_ENTITY";

    /**
     * Properties of entity HistoryPlayerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the fourth argument true marks the key column; every ordinal must match
         * its column's position in createTable and the cursor offsets in readEntity.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property picUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property playerTime = new Property(3, String.class, "playerTime", false, "PLAYER_TIME");
        public final static Property playerEpisode = new Property(4, String.class, "playerEpisode", false, "PLAYER_EPISODE");
        public final static Property playerYear = new Property(5, String.class, "playerYear", false, "PLAYER_YEAR");
        public final static Property time = new Property(6, String.class, "time", false, "TIME");
        /**
         * The only primitive column, stored as INTEGER NOT NULL, so it is bound and read without a
         * null check.
         */
        public final static Property savePosition = new Property(7, int.class, "savePosition", false, "SAVE_POSITION");
    }


    public HistoryPlayerEntityDao(DaoConfig config) {
        super(config);
    }

    public HistoryPlayerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is kept with its old columns; nothing
        // here adds new columns to it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null id leaves position 1 unbound
        // and its insert is rejected by the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_PLAYER_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"PIC_URL\" TEXT ," + // 2: picUrl
                "\"PLAYER_TIME\" TEXT ," + // 3: playerTime
                "\"PLAYER_EPISODE\" TEXT ," + // 4: playerEpisode
                "\"PLAYER_YEAR\" TEXT ," + // 5: playerYear
                "\"TIME\" TEXT ," + // 6: time
                "\"SAVE_POSITION\" INTEGER NOT NULL );"); // 7: savePosition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_PLAYER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryPlayerEntity entity) {
        // The statement is reused across entities; clearing first makes a skipped null field bind
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Null text fields are skipped, and SQLite treats an unbound position as NULL.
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

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }

        // The int is widened to long for binding; position 8 is the eighth column, SAVE_POSITION.
        stmt.bindLong(8, entity.getSavePosition());
    }

    /**
     * Same bindings as the DatabaseStatement overload above, for the platform SQLiteStatement; the
     * two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryPlayerEntity entity) {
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

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }

        stmt.bindLong(8, entity.getSavePosition());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is at offset plus
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HistoryPlayerEntity readEntity(Cursor cursor, int offset) {
        // Each nullable text column is checked with isNull so SQL NULL becomes Java null;
        // savePosition is read directly because its column is NOT NULL.
        HistoryPlayerEntity entity = new HistoryPlayerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // playerTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // playerEpisode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playerYear
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.getInt(offset + 7) // savePosition
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HistoryPlayerEntity entity, int offset) {
        // Refills an existing entity in place using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayerTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlayerEpisode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlayerYear(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSavePosition(cursor.getInt(offset + 7));
     }
    
    /**
     * Returns the entity's own id and ignores rowId, because the key is the text ID column and
     * SQLite's internal row id is a separate number.
     */
    @Override
    protected final String updateKeyAfterInsert(HistoryPlayerEntity entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(HistoryPlayerEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this has no null check, so the caller must pass a non-null entity.
     */
    @Override
    public boolean hasKey(HistoryPlayerEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao these entities can be changed in place through the setters
     * used by the second readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
