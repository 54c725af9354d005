/*
 * Stores DownloadInfo records for third-party app downloads in a fourteen-column SQLite table
 * through greenDAO. The primary key is id_key, a nullable Long on an INTEGER PRIMARY KEY column.
 * SQLite assigns it when a new record is inserted without one, and updateKeyAfterInsert writes it
 * back into the entity. Every other column, including the app id in "ID", is nullable and has no
 * uniqueness rule, so two rows may carry the same app id. Properties, createTable, both bindValues
 * overloads and both readEntity methods use one column order, which must stay the same in all six
 * places.
 */
package com.dravazo.voicecontroller.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravazo.voicecontroller.entity.DownloadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_INFO" (third-party app downloads). The key is id_key; "id" is the app id
 * the managers look rows up by.
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO";

    /**
     * Properties of entity DownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id_key at ordinal 0 is the primary key; id at ordinal 1 is a plain Integer column, not
         * the key.
         */
        public final static Property id_key = new Property(0, Long.class, "id_key", true, "ID_KEY");
        public final static Property id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property appName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property appSize = new Property(3, String.class, "appSize", false, "APP_SIZE");
        public final static Property currentSize = new Property(4, String.class, "currentSize", false, "CURRENT_SIZE");
        public final static Property downloadState = new Property(5, Integer.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property appUrl = new Property(6, String.class, "appUrl", false, "APP_URL");
        public final static Property filePath = new Property(7, String.class, "filePath", false, "FILE_PATH");
        public final static Property createTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property appState = new Property(9, String.class, "appState", false, "APP_STATE");
        public final static Property iconUrl = new Property(10, String.class, "iconUrl", false, "ICON_URL");
        public final static Property appVersionName = new Property(11, String.class, "appVersionName", false, "APP_VERSION_NAME");
        /**
         * appVersionCode is an Integer stored in an INTEGER column, like id and downloadState. The
         * other non-key fields are Strings, including the sizes and createTime.
         */
        public final static Property appVersionCode = new Property(12, Integer.class, "appVersionCode", false, "APP_VERSION_CODE");
        public final static Property appPackageName = new Property(13, String.class, "appPackageName", false, "APP_PACKAGE_NAME");
    }


    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID_KEY INTEGER PRIMARY KEY is the SQLite rowid. No other column has NOT NULL or UNIQUE,
        // so any of them may be NULL or repeated.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (" + //
                "\"ID_KEY\" INTEGER PRIMARY KEY ," + // 0: id_key
                "\"ID\" INTEGER ," + // 1: id
                "\"APP_NAME\" TEXT ," + // 2: appName
                "\"APP_SIZE\" TEXT ," + // 3: appSize
                "\"CURRENT_SIZE\" TEXT ," + // 4: currentSize
                "\"DOWNLOAD_STATE\" INTEGER ," + // 5: downloadState
                "\"APP_URL\" TEXT ," + // 6: appUrl
                "\"FILE_PATH\" TEXT ," + // 7: filePath
                "\"CREATE_TIME\" TEXT ," + // 8: createTime
                "\"APP_STATE\" TEXT ," + // 9: appState
                "\"ICON_URL\" TEXT ," + // 10: iconUrl
                "\"APP_VERSION_NAME\" TEXT ," + // 11: appVersionName
                "\"APP_VERSION_CODE\" INTEGER ," + // 12: appVersionCode
                "\"APP_PACKAGE_NAME\" TEXT );"); // 13: appPackageName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // Clearing first means that each null field below stays unbound and is written as NULL,
        // instead of keeping the value bound for the previous record when greenDAO reuses the
        // statement.
        stmt.clearBindings();

        Long id_key = entity.getId_key();
        if (id_key != null) {
            // The parameter index is the Property ordinal plus one: id_key (ordinal 0) binds to 1,
            // and appPackageName (ordinal 13) binds to 14.
            stmt.bindLong(1, id_key);
        }

        Integer id = entity.getId();
        if (id != null) {
            // Integer values are widened to long for binding. SQLite stores them in the INTEGER
            // column, and readEntity reads them back with getInt.
            stmt.bindLong(2, id);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }

        String appSize = entity.getAppSize();
        if (appSize != null) {
            // appSize and currentSize are bound as text, so they are stored exactly as the
            // entity's Strings, not as numbers.
            stmt.bindString(4, appSize);
        }

        String currentSize = entity.getCurrentSize();
        if (currentSize != null) {
            stmt.bindString(5, currentSize);
        }

        Integer downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindLong(6, downloadState);
        }

        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(7, appUrl);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(8, filePath);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String appState = entity.getAppState();
        if (appState != null) {
            stmt.bindString(10, appState);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(11, iconUrl);
        }

        String appVersionName = entity.getAppVersionName();
        if (appVersionName != null) {
            stmt.bindString(12, appVersionName);
        }

        Integer appVersionCode = entity.getAppVersionCode();
        if (appVersionCode != null) {
            stmt.bindLong(13, appVersionCode);
        }

        String appPackageName = entity.getAppPackageName();
        if (appPackageName != null) {
            stmt.bindString(14, appPackageName);
        }
    }

    /**
     * Same fourteen bindings as the DatabaseStatement overload, against Android's SQLiteStatement.
     * greenDAO may use either, so any change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        stmt.clearBindings();

        Long id_key = entity.getId_key();
        if (id_key != null) {
            stmt.bindLong(1, id_key);
        }

        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }

        String appSize = entity.getAppSize();
        if (appSize != null) {
            stmt.bindString(4, appSize);
        }

        String currentSize = entity.getCurrentSize();
        if (currentSize != null) {
            stmt.bindString(5, currentSize);
        }

        Integer downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindLong(6, downloadState);
        }

        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(7, appUrl);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(8, filePath);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }

        String appState = entity.getAppState();
        if (appState != null) {
            stmt.bindString(10, appState);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(11, iconUrl);
        }

        String appVersionName = entity.getAppVersionName();
        if (appVersionName != null) {
            stmt.bindString(12, appVersionName);
        }

        Integer appVersionCode = entity.getAppVersionCode();
        if (appVersionCode != null) {
            stmt.bindLong(13, appVersionCode);
        }

        String appPackageName = entity.getAppPackageName();
        if (appPackageName != null) {
            stmt.bindString(14, appPackageName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads id_key from the first column of this entity's block; offset lets the entity's
        // columns start anywhere in a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Every column is tested with isNull first,
        // because getInt and getLong return primitives and cannot express a NULL column.
        DownloadInfo entity = new DownloadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_key
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // currentSize
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // downloadState
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // filePath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appState
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // iconUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // appVersionName
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // appVersionCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // appPackageName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        // Refills an existing instance in place. Every field is assigned, so a NULL column clears
        // a value the entity held before.
        entity.setId_key(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrentSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // downloadState, id and appVersionCode come back as Integer through getInt, or as null
        // when the column is NULL.
        entity.setDownloadState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAppUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAppState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIconUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAppVersionName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAppVersionCode(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setAppPackageName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // rowId equals ID_KEY because that column is the rowid. Storing it on the entity means a
        // later save of the same object replaces this row instead of adding another.
        entity.setId_key(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadInfo entity) {
        if(entity != null) {
            // The key is id_key, not the app id, so finding a row by app id needs a query on
            // Properties.id rather than a load by key.
            return entity.getId_key();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadInfo entity) {
        // False means a new record: the insert leaves ID_KEY unbound, and SQLite picks a new
        // rowid.
        return entity.getId_key() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates and insertOrReplace against this table.
        return true;
    }
    
}
