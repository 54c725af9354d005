/*
 * Declares the schema at version 4 and ties nine entity DAOs to one database: static helpers
 * create or drop every table, the open helpers build the tables on first open, and the master
 * registers each DAO class so sessions can be made from its config map. createDevSession chains a
 * DevOpenHelper, a writable database and a master into one call. createAllTables, dropAllTables
 * and the constructor name the same nine DAOs and must be kept in step.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every open helper; raising it makes the platform call onUpgrade on an existing
     * database with the old and new numbers.
     */
    public static final int SCHEMA_VERSION = 4;
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ProgramEntityDao.createTable(db, ifNotExists);
        SubscribeEntityDao.createTable(db, ifNotExists);
        ExpirationEntityDao.createTable(db, ifNotExists);
        DownloadInfoDao.createTable(db, ifNotExists);
        CollectHistoryEntityDao.createTable(db, ifNotExists);
        SearchHistoryEntityDao.createTable(db, ifNotExists);
        HistoryPlayerEntityDao.createTable(db, ifNotExists);
        ChannleEntityDao.createTable(db, ifNotExists);
        UserResultBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ProgramEntityDao.dropTable(db, ifExists);
        SubscribeEntityDao.dropTable(db, ifExists);
        ExpirationEntityDao.dropTable(db, ifExists);
        DownloadInfoDao.dropTable(db,ifExists);
        CollectHistoryEntityDao.dropTable(db, ifExists);
        SearchHistoryEntityDao.dropTable(db, ifExists);
        HistoryPlayerEntityDao.dropTable(db, ifExists);
        ChannleEntityDao.dropTable(db, ifExists);
        UserResultBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Fixes the version at SCHEMA_VERSION for every subclass and creates all tables without the IF
     * NOT EXISTS guard on first open, since the database is new.
     */
    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {

        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true tolerates tables missing from the old schema; onCreate
            // then rebuilds every table empty, so all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    

    /**
     * dbPath is the helper's database name; the session uses IdentityScopeType.Session, so
     * repeated loads of one key inside it return the same cached object.
     */
    public static DaoSession createDevSession(Context context, String dbPath){  
        DevOpenHelper helper = new DevOpenHelper(context, dbPath);  
        Database db = helper.getWritableDb();  
        DaoMaster master=  new DaoMaster(db);  
        return master.createSession();  
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered class becomes an entry in daoConfigMap, and DaoSession looks its configs up
     * by these DAO classes, so every DAO it builds must be registered here.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ProgramEntityDao.class);
        registerDaoClass(SubscribeEntityDao.class);
        registerDaoClass(ExpirationEntityDao.class);
        registerDaoClass(DownloadInfoDao.class);
        registerDaoClass(CollectHistoryEntityDao.class);
        registerDaoClass(SearchHistoryEntityDao.class);
        registerDaoClass(HistoryPlayerEntityDao.class);
        registerDaoClass(ChannleEntityDao.class);
        registerDaoClass(UserResultBeanDao.class);
    }

    public DaoSession createSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Every session shares the master's database and config map; the scope type decides whether
     * loaded entities are cached per session.
     */
    public DaoSession createSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

}
