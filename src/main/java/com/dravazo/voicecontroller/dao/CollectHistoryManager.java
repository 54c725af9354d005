/*
 * Wraps the collect-history greenDAO table, reached through the inherited daoSession, with lookups
 * by the id column, reads of all rows, and single or batch writes and deletes.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;

import com.dravazo.voicecontroller.entity.CollectHistoryEntity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CollectHistoryManager extends GenericDao<CollectHistoryEntity> {

    public CollectHistoryManager(Context mContext) {
        super(mContext);
    }

    /**
     * Queries rows whose id column equals the argument and reports whether any came back; if the
     * query throws, the stack trace is printed and false is returned.
     */
    public boolean contains(String id) {
        boolean r = false;
        try {
            QueryBuilder<CollectHistoryEntity> builder = daoSession.getCollectHistoryDao().queryBuilder();
            builder.where(CollectHistoryEntityDao.Properties.id.eq(id));
            List<CollectHistoryEntity> list = builder.list();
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

    public List<CollectHistoryEntity> loadAll() {
        return daoSession.getCollectHistoryDao().queryBuilder().list();
    }

    public void insert(CollectHistoryEntity model) {
        daoSession.getCollectHistoryDao().insertOrReplace(model);
    }

    /**
     * Null or empty lists are skipped; otherwise all rows go in one transaction with plain insert,
     * unlike insert() above, which replaces a row that has the same key.
     */
    public void insertAll(List<CollectHistoryEntity> mList) {
        if (mList != null && !mList.isEmpty()) {
            daoSession.getCollectHistoryDao().insertInTx((Iterable<CollectHistoryEntity>) mList);
        }
    }

    public void update(CollectHistoryEntity model) {
        daoSession.getCollectHistoryDao().update(model);
    }

    public void removeByKey(String id) {
        daoSession.getCollectHistoryDao().deleteByKey(id);
    }

    public void delete(CollectHistoryEntity model) {
        daoSession.getCollectHistoryDao().delete(model);
    }
}
