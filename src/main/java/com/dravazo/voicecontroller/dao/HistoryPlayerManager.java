package com.dravazo.voicecontroller.dao;

import android.content.Context;

import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;

import java.util.List;

import org.greenrobot.greendao.e.k;

public class HistoryPlayerManager extends GenericDao<HistoryPlayerEntity> {

    public HistoryPlayerManager(Context mContext) {
        super(mContext);
    }

    /**
     * Returns true when at least one row has this id; a query failure is printed and reported as
     * false.
     */
    public boolean contains(String id) {
        boolean r = false;
        try {
            k<HistoryPlayerEntity> builder = daoSession.getHistoryPlayerDao().m();
            builder.a(HistoryPlayerEntityDao.Properties.id.a(id));
            List<HistoryPlayerEntity> list = builder.g();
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
            k<HistoryPlayerEntity> builder = daoSession.getHistoryPlayerDao().m();
            builder.a(HistoryPlayerEntityDao.Properties.id.a(contentid));
            playerEntity = builder.c().g();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playerEntity;
    }

    public List<HistoryPlayerEntity> loadAll() {
        return daoSession.getHistoryPlayerDao().m().g();
    }

    public synchronized void insert(HistoryPlayerEntity model) {
        daoSession.getHistoryPlayerDao().f(model);
    }

    /**
     * A null or empty list is skipped, so no batch call is made.
     */
    public void insertAll(List<HistoryPlayerEntity> mList) {
        if (mList != null && !mList.isEmpty()) {
            daoSession.getHistoryPlayerDao().a((Iterable<HistoryPlayerEntity>) mList);
        }
    }

    public void update(HistoryPlayerEntity model) {
        daoSession.getHistoryPlayerDao().g(model);
    }

    public synchronized void removeByKey(String id) {
        daoSession.getHistoryPlayerDao().h(id);
    }

    public void delete(HistoryPlayerEntity model) {
        daoSession.getHistoryPlayerDao().j(model);
    }
}
