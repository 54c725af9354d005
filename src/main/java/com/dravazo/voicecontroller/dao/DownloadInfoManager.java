/*
 * Reads and writes download records by their id column rather than by the entity key: each write
 * first looks up a stored row with the same id and, when one is found, copies that row's id_key
 * onto the incoming object. save and replace are synchronized on this manager, so no other save or
 * replace runs between their lookup and write.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;

import com.dravazo.voicecontroller.entity.DownloadInfo;

import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadInfoManager extends GenericDao<DownloadInfo> {

    public DownloadInfoManager(Context mContext) {
        super(mContext);
    }

    /**
     * Same query as findById; unique() throws when more than one row matches, and that error is
     * caught so null is returned.
     */
    public DownloadInfo loadById(int id) {
        DownloadInfo info = null;
        try {
            QueryBuilder<DownloadInfo> builder = daoSession.getDownloadInfoDao()
                    .queryBuilder();
            builder.where(DownloadInfoDao.Properties.id.eq(id));
            info = builder.build().unique();
            if (info != null) {
                info.getAppState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public synchronized void save(DownloadInfo info) {
        DownloadInfo download = findById(info.getId());
        if (download != null) {
            info.setId_key(download.getId_key());
            daoSession.getDownloadInfoDao().update(info);
        } else {
            daoSession.getDownloadInfoDao().insert(info);
        }
    }

    /**
     * Unlike save, a missing row leads to insertOrReplace rather than insert, so writing an object
     * whose key already exists does not fail.
     */
    public synchronized void replace(DownloadInfo info) {
        DownloadInfo download = findById(info.getId());
        if (download != null) {
            info.setId_key(download.getId_key());
        }
        daoSession.getDownloadInfoDao().insertOrReplace(info);
    }

    /**
     * Not synchronized, and errors from the write are printed and swallowed rather than thrown.
     */
    public void update(DownloadInfo info) {
        DownloadInfo download = findById(info.getId());
        if (download != null) {
            info.setId_key(download.getId_key());
        }
        DownloadInfoDao downloadInfoDao = daoSession.getDownloadInfoDao();
        try {
            downloadInfoDao.update(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row matches or when the query throws.
     */
    public DownloadInfo findById(int id) {
        DownloadInfo info = null;
        try {
            QueryBuilder<DownloadInfo> builder = daoSession.getDownloadInfoDao()
                    .queryBuilder();
            builder.where(DownloadInfoDao.Properties.id.eq(id));
            info = builder.build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}
