/*
 * Opens the database like the base helper, but on a schema upgrade hands MigrationHelper the nine
 * DAO classes together with callbacks that create or drop every table through DaoMaster.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库迁移工具类
 */
public class MigrationOpenHelper extends DaoMaster.BaseOpenHelper {

    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "HDevOpenHelper Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
       // Only runs for a real upgrade; a call with equal or lower versions just logs.
       if (oldVersion < newVersion) {
            Log.i("version",oldVersion+"---先前和更新之后的版本---"+newVersion);
            // The callbacks forward straight to DaoMaster, so the tables they create or drop are
            // exactly the ones DaoMaster lists.
            MigrationHelper.migrate(db, new MigrationHelper.TableListener() {
                @Override
                public void onCreateAllTables(Database db, final boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }
                @Override
                public void onDropAllTables(Database db, final boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, DownloadInfoDao.class,CollectHistoryEntityDao.class,SearchHistoryEntityDao.class,HistoryPlayerEntityDao.class,ChannleEntityDao.class,UserResultBeanDao.class,ProgramEntityDao.class,
            SubscribeEntityDao.class,ExpirationEntityDao.class); //加入需要迁移的表，例如：新增OrdinaryTable则加到传入类参中
        }
    }
}
