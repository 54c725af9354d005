package com.dravazo.voicecontroller.dao;

import android.content.Context;

import com.dravazo.voicecontroller.entity.DownloadInfo;

import org.greenrobot.greendao.e.k;

public class DownloadInfoManager extends GenericDao<DownloadInfo> {

    public DownloadInfoManager(Context mContext) {
        super(mContext);
    }

    /**
     * Returns null when no row matches or the query throws.
     */
    public DownloadInfo loadById(int id) {
        DownloadInfo info = null;
        try {
            k<DownloadInfo> builder = daoSession.getDownloadInfoDao()
                    .m();
            builder.a(DownloadInfoDao.Properties.id.a(id));
            info = builder.c().g();
            if (info != null) {
                info.getAppState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * An existing row with the same id keeps its stored key, so the write goes to that row instead
     * of adding a duplicate.
     */
    public synchronized void save(DownloadInfo info) {
        DownloadInfo download = findById(info.getId());
        if (download != null) {
            info.setId_key(download.getId_key());
            daoSession.getDownloadInfoDao().j(info);
        } else {
            daoSession.getDownloadInfoDao().d(info);
        }
    }

    /**
     * Copying the stored key makes the write replace the existing row rather than add a second row
     * with the same id.
     */
    public synchronized void replace(DownloadInfo info) {
        DownloadInfo download = findById(info.getId());
        if (download != null) {
            info.setId_key(download.getId_key());
        }
        daoSession.getDownloadInfoDao().g(info);
    }

    /**
     * Without a matching row the key is not set, and any failure is printed rather than thrown.
     */
    public void update(DownloadInfo info) {
        DownloadInfo download = findById(info.getId());
        if (download != null) {
            info.setId_key(download.getId_key());
        }
        DownloadInfoDao downloadInfoDao = daoSession.getDownloadInfoDao();
        try {
            downloadInfoDao.j(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row matches; a failing query, such as more than one row for the id, is
     * printed and also gives null.
     */
    public DownloadInfo findById(int id) {
        DownloadInfo info = null;
        try {
            k<DownloadInfo> builder = daoSession.getDownloadInfoDao()
                    .m();
            builder.a(DownloadInfoDao.Properties.id.a(id));
            info = builder.c().g();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}
