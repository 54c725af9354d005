/*
 * Wraps the play-history table, reached through the inherited daoSession, with lookups by the id
 * column, reads of all rows, and single or batch writes and deletes. insert and removeByKey are
 * synchronized on this manager, while the other writes are not.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;

import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HistoryPlayerManager extends GenericDao<HistoryPlayerEntity> {

    public HistoryPlayerManager(Context mContext) {
        super(mContext);
    }

    /**
     * Reports whether any row has this id; a query error is printed and yields false.
     */
    public boolean contains(String id) {
        boolean r = false;
        try {
            QueryBuilder<HistoryPlayerEntity> builder = daoSession.getHistoryPlayerDao().queryBuilder();
            builder.where(HistoryPlayerEntityDao.Properties.id.eq(id));
            List<HistoryPlayerEntity> list = builder.list();
            if (list != null && list.size() > 0) {
                r = true;
            } else {
                r = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 按id查找播放历史记录
     */
    public HistoryPlayerEntity findByKey(String contentid) {
        HistoryPlayerEntity playerEntity = new HistoryPlayerEntity();
        try {
            QueryBuilder<HistoryPlayerEntity> builder = daoSession.getHistoryPlayerDao().queryBuilder();
            builder.where(HistoryPlayerEntityDao.Properties.id.eq(contentid));
            // Returns null when no row matches; if unique() throws, for example because several
            // rows share the id, the empty entity made above is returned instead.
            playerEntity = builder.build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playerEntity;
    }

    public List<HistoryPlayerEntity> loadAll() {
        return daoSession.getHistoryPlayerDao().queryBuilder().list();
    }

    /**
     * insertOrReplace overwrites a stored row with the same key instead of failing.
     */
    public synchronized void insert(HistoryPlayerEntity model) {
        daoSession.getHistoryPlayerDao().insertOrReplace(model);
    }

    /**
     * Null or empty lists are skipped; batch rows use plain insert in one transaction.
     */
    public void insertAll(List<HistoryPlayerEntity> mList) {
        if (mList != null && !mList.isEmpty()) {
            daoSession.getHistoryPlayerDao().insertInTx((Iterable<HistoryPlayerEntity>) mList);
        }
    }

    public void update(HistoryPlayerEntity model) {
        daoSession.getHistoryPlayerDao().update(model);
    }

    public synchronized void removeByKey(String id) {
        daoSession.getHistoryPlayerDao().deleteByKey(id);
    }

    public void delete(HistoryPlayerEntity model) {
        daoSession.getHistoryPlayerDao().delete(model);
    }
}
