/*
 * Lazily opens one app-wide database named by DB_NAME through MigrationOpenHelper and hands out a
 * single cached DaoMaster and DaoSession. setContext must be called before the first getDaoMaster
 * or getDaoSession, since the helper is built with the stored context. The master, session and
 * helper sit in static fields, so they are shared across instances.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.query.QueryBuilder;

public class DatabaseManager {

    private final static String TAG = DatabaseManager.class.getSimpleName();
    private static final String DB_NAME = "myShowLive.db";

    private static volatile DatabaseManager instance = null;
    private Context context;

    private static SQLiteDatabase database;
    private static DaoMaster master;
    private static DaoSession session;
    private static MigrationOpenHelper helper;

    /**
     * Double-checked locking on the class; the volatile field makes the instance built inside the
     * lock visible to threads that read it outside.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                DatabaseManager inst = instance;
                if (inst == null) {
                    inst = new DatabaseManager();
                }
                instance = inst;
            }
        }

        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 取得DaoMaster
     */
    public DaoMaster getDaoMaster() {
        if (master == null) {
            helper = new MigrationOpenHelper(context, DB_NAME, null);
            master = new DaoMaster(helper.getWritableDatabase());
        }
        return master;
    }

    /**
     * 取得DaoSession
     */
    public DaoSession getDaoSession() {
        // Creates the master first if needed, then one session with IdentityScopeType.Session that
        // later calls reuse.
        if (session == null) {
            if (master == null) {
                master = getDaoMaster();
            }
            session = master.createSession();
        }
        return session;
    }

    public void setDebug(boolean flag) {
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }

    public void closeAll() {
        closeDatabase();
        closeSession();
    }

    /**
     * Clears cached entities and drops the session reference, so the next getDaoSession builds a
     * new one from the existing master.
     */
    public void closeSession() {
        if (session != null) {
            session.clearAllCaches();
            session = null;
        }
    }

    public void closeDatabase() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
