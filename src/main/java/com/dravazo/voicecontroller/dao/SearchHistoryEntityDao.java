/*
 * Maps SearchHistoryEntity to SEARCH_HISTORY_ENTITY, a two-column table keyed by the search text
 * itself. Saving the same text again through insertOrReplace therefore replaces the earlier row
 * instead of adding a second one. TIME is a long stored as INTEGER NOT NULL. Because the key is
 * text, an insert never changes the entity, and SQLite's row id is ignored.
 */
package com.dravazo.voicecontroller.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravazo.voicecontroller.entity.SearchHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY_ENTITY", keyed by the search text.
 */
public class SearchHistoryEntityDao extends AbstractDao<SearchHistoryEntity, String> {

    public static final String TABLENAME = "SEARCH_HISTORY_ENTITY";

    /**
     * Properties of entity SearchHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The search text is both the key and the only text column; ordinal 0 must match column 0
         * in createTable and in the cursor reads.
         */
        public final static Property searchName = new Property(0, String.class, "searchName", true, "SEARCH_NAME");
        /**
         * A primitive long, so TIME is NOT NULL and is always bound.
         */
        public final static Property time = new Property(1, long.class, "time", false, "TIME");
    }


    public SearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A row needs a non-null SEARCH_NAME, and the primary key lets each search text appear at
        // most once.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_ENTITY\" (" + //
                "\"SEARCH_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: searchName
                "\"TIME\" INTEGER NOT NULL );"); // 1: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntity entity) {
        // Clears bindings from the previous entity so a null searchName leaves position 1 as NULL
        // rather than the last value bound.
        stmt.clearBindings();

        String searchName = entity.getSearchName();
        if (searchName != null) {
            stmt.bindString(1, searchName);
        }

        // time is bound at position 2 without a null check because it is a primitive long.
        stmt.bindLong(2, entity.getTime());
    }

    /**
     * Same bindings as the overload above, for the platform statement type; the two must stay in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntity entity) {
        stmt.clearBindings();

        String searchName = entity.getSearchName();
        if (searchName != null) {
            stmt.bindString(1, searchName);
        }

        stmt.bindLong(2, entity.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SearchHistoryEntity readEntity(Cursor cursor, int offset) {
        // TIME is read with getLong at offset plus 1 with no null check, matching its NOT NULL
        // column.
        SearchHistoryEntity entity = new SearchHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // searchName
            cursor.getLong(offset + 1) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntity entity, int offset) {
        entity.setSearchName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SearchHistoryEntity entity, long rowId) {
        // Returns the search text and ignores rowId, since that text is the key.
        return entity.getSearchName();
    }
    
    @Override
    public String getKey(SearchHistoryEntity entity) {
        if(entity != null) {
            return entity.getSearchName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryEntity entity) {
        // No null check here, so the caller must pass a non-null entity.
        return entity.getSearchName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
