package com.dravazo.voicecontroller.dao;

import com.dravazo.voicecontroller.activity.live.entity.ProgramEntity;
import com.dravazo.voicecontroller.activity.live.entity.SubscribeEntity;
import com.dravazo.voicecontroller.activity.livePay.source.entity.ExpirationEntity;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.entity.ChannleEntity;
import com.dravazo.voicecontroller.entity.CollectHistoryEntity;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;
import com.dravazo.voicecontroller.entity.SearchHistoryEntity;

import java.util.Map;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.d.a;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends c_2 {

    private final a programConfig;
    private final a subscribeConfig;
    private final a expirationConfig;
    private final a downloadInfoConfig;
    private final a collectHistoryConfig;
    private final a searchHistoryConfig;
    private final a historyPlayerConfig;
    private final a channelConfig;
    private final a userResultConfig;

    private final ProgramEntityDao programDao;
    private final SubscribeEntityDao subscribeDao;
    private final ExpirationEntityDao expirationDao;
    private final DownloadInfoDao downloadInfoDao;
    private final CollectHistoryEntityDao collectHistoryDao;
    private final SearchHistoryEntityDao searchHistoryDao;
    private final HistoryPlayerEntityDao historyPlayerDao;
    private final ChannleEntityDao channelDao;
    private final UserResultBeanDao userResultDao;

    /**
     * Each config is taken from the master's map and its a() result is used, so the scope type is
     * set on it rather than on the master's entry.
     */
    public DaoSession(org.greenrobot.greendao.c.a db, IdentityScopeType type, Map<Class<? extends a_2<?, ?>>, a> daoConfigMap) {
        super(db);

        // A DAO class not registered in DaoMaster makes this lookup return null and the
        // constructor throw.
        programConfig = daoConfigMap.get(ProgramEntityDao.class).a();
        programConfig.a(type);

        subscribeConfig = daoConfigMap.get(SubscribeEntityDao.class).a();
        subscribeConfig.a(type);

        expirationConfig = daoConfigMap.get(ExpirationEntityDao.class).a();
        expirationConfig.a(type);

        downloadInfoConfig = daoConfigMap.get(DownloadInfoDao.class).a();
        downloadInfoConfig.a(type);

        collectHistoryConfig = daoConfigMap.get(CollectHistoryEntityDao.class).a();
        collectHistoryConfig.a(type);

        searchHistoryConfig = daoConfigMap.get(SearchHistoryEntityDao.class).a();
        searchHistoryConfig.a(type);

        historyPlayerConfig = daoConfigMap.get(HistoryPlayerEntityDao.class).a();
        historyPlayerConfig.a(type);

        channelConfig = daoConfigMap.get(ChannleEntityDao.class).a();
        channelConfig.a(type);

        userResultConfig = daoConfigMap.get(UserResultBeanDao.class).a();
        userResultConfig.a(type);

        programDao = new ProgramEntityDao(programConfig, this);
        subscribeDao = new SubscribeEntityDao(subscribeConfig, this);
        expirationDao = new ExpirationEntityDao(expirationConfig, this);
        downloadInfoDao = new DownloadInfoDao(downloadInfoConfig, this);
        collectHistoryDao = new CollectHistoryEntityDao(collectHistoryConfig, this);
        searchHistoryDao = new SearchHistoryEntityDao(searchHistoryConfig, this);
        historyPlayerDao = new HistoryPlayerEntityDao(historyPlayerConfig, this);
        channelDao = new ChannleEntityDao(channelConfig, this);
        userResultDao = new UserResultBeanDao(userResultConfig, this);


        // Maps each entity class to its DAO so the generic session calls can find the right DAO
        // for an object.
        a(ProgramEntity.class, programDao);
        a(SubscribeEntity.class, subscribeDao);
        a(ExpirationEntity.class, expirationDao);
        a(DownloadInfo.class, downloadInfoDao);
        a(CollectHistoryEntity.class, collectHistoryDao);
        a(SearchHistoryEntity.class, searchHistoryDao);
        a(HistoryPlayerEntity.class, historyPlayerDao);
        a(ChannleEntity.class, channelDao);
        a(UserResultBean.class, userResultDao);
    }

    /**
     * Only clears cached entities; rows in the database are untouched.
     */
    public void clearAllCaches() {
        programConfig.b().a();
        subscribeConfig.b().a();
        expirationConfig.b().a();
        downloadInfoConfig.b().a();
        collectHistoryConfig.b().a();
        searchHistoryConfig.b().a();
        historyPlayerConfig.b().a();
        channelConfig.b().a();
        userResultConfig.b().a();
    }

    public ProgramEntityDao getProgramDao() {
        return programDao;
    }

    public SubscribeEntityDao getSubscribeDao() {
        return subscribeDao;
    }

    public ExpirationEntityDao getExpirationDao() {
        return expirationDao;
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }

    public CollectHistoryEntityDao getCollectHistoryDao() {
        return collectHistoryDao;
    }

    public SearchHistoryEntityDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public HistoryPlayerEntityDao getHistoryPlayerDao() {
        return historyPlayerDao;
    }

    public ChannleEntityDao getChannelDao() {
        return channelDao;
    }

    public UserResultBeanDao getUserResultDao() {
        return userResultDao;
    }
}
