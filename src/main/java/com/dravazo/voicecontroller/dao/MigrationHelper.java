package com.dravazo.voicecontroller.dao;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema upgrade that keeps data: the rows of each listed table are copied aside, all tables are
 * dropped and created in their new form, and the rows are copied back into the columns the old
 * and new tables share. A new NOT NULL column is filled with 0 or "" for the copied rows.
 */
public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";
    /**
     * Each copy is named after its table plus this suffix, for example PROGRAM_ENTITY_TEMP.
     */
    private static final String TEMP_SUFFIX = "_TEMP";

    /**
     * migrate calls each hook once: the drop hook with ifExists true, then the create hook with
     * ifNotExists false.
     */
    public interface TableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, TableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig is built from each DAO class and supplies the table name used in the
            // passes below.
            configs.add(new DaoConfig(db, daoClass));
        }
        List<String> saved = new ArrayList<>();
        for (DaoConfig config : configs) {
            if (tableExists(db, config.tablename)) {
                String temp = config.tablename + TEMP_SUFFIX;
                // Drops a copy left over from an earlier run, because CREATE TABLE AS fails if
                // that name is already taken.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                // CREATE TABLE AS SELECT copies column names and data but not keys or constraints,
                // which restore does not need.
                db.execSQL("CREATE TABLE \"" + temp + "\" AS SELECT * FROM \"" + config.tablename + "\"");
                // Only tables recorded here are restored later.
                saved.add(config.tablename);
            }
        }
        // Order matters: the copies must exist before the drop, and because create runs with
        // ifNotExists false it fails on any table the drop hook leaves in place.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (DaoConfig config : configs) {
            if (saved.contains(config.tablename)) {
                restore(db, config.tablename);
            }
        }
    }

    private static void restore(Database db, String table) {
        String temp = table + TEMP_SUFFIX;
        List<String> oldColumns = new ArrayList<>();
        // Old column names are read from the copy, because by now the original table has been
        // replaced by its new form.
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + temp + "\")", null);
        try {
            while (cursor.moveToNext()) {
                oldColumns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        List<String> targets = new ArrayList<>();
        List<String> sources = new ArrayList<>();
        cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // A column present in both tables is copied by name, so a renamed column loses its
                // data and a removed column is not carried over.
                if (oldColumns.contains(name)) {
                    targets.add("\"" + name + "\"");
                    sources.add("\"" + name + "\"");
                } else if (cursor.getInt(cursor.getColumnIndex("notnull")) == 1
                        && cursor.isNull(cursor.getColumnIndex("dflt_value"))
                        && cursor.getInt(cursor.getColumnIndex("pk")) == 0) {
                    // A new column that is NOT NULL, has no default and is not part of the key
                    // would reject NULL, so it gets '' when its declared type is TEXT and 0
                    // otherwise. For example, a new TIME INTEGER NOT NULL column gives INSERT INTO
                    // "SEARCH_HISTORY_ENTITY" ("SEARCH_NAME","TIME") SELECT "SEARCH_NAME",0 FROM
                    // "SEARCH_HISTORY_ENTITY_TEMP". Any other new column is left out and takes
                    // NULL or its default.
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    targets.add("\"" + name + "\"");
                    sources.add("TEXT".equalsIgnoreCase(type) ? "''" : "0");
                }
            }
        } finally {
            cursor.close();
        }
        // With no column in common nothing is inserted, and the rows are gone once the copy is
        // dropped on the next line.
        if (!targets.isEmpty()) {
            db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", targets) + ") SELECT "
                    + TextUtils.join(",", sources) + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
        Log.i(TAG, "restored " + table);
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // COUNT(*) returns exactly one row, so moveToFirst only guards against an empty
            // cursor; a count above zero means a table with that name exists.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
