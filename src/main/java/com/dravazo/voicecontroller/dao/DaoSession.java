/*
 * Holds one configured DAO per entity table for a single session over a shared database. The
 * constructor takes each DAO's config from the master's map, clones it, sets the identity scope on
 * the copy, builds the DAO with that config and this session, and then registers the DAO under its
 * entity class so the base session's generic methods can route by class. clearAllCaches empties
 * the per-table identity scopes without touching stored rows.
 */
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields so clearAllCaches can reach each table's identity scope after construction.
     */
    private final DaoConfig programConfig;
    private final DaoConfig subscribeConfig;
    private final DaoConfig expirationConfig;
    private final DaoConfig downloadInfoConfig;
    private final DaoConfig collectHistoryConfig;
    private final DaoConfig searchHistoryConfig;
    private final DaoConfig historyPlayerConfig;
    private final DaoConfig channelConfig;
    private final DaoConfig userResultConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters, so every caller of one
     * session shares the same DAO object.
     */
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
     * Each config is taken from the master's map and its clone() result is used, so the scope type is
     * set on it rather than on the master's entry.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each of these nine DAO classes must have been registered in DaoMaster, otherwise get
        // returns null and clone() throws a NullPointerException.
        programConfig = daoConfigMap.get(ProgramEntityDao.class).clone();
        // Scope setup comes before the DAO is built, since the DAO takes its identity scope from
        // the config it is given.
        programConfig.initIdentityScope(type);

        subscribeConfig = daoConfigMap.get(SubscribeEntityDao.class).clone();
        subscribeConfig.initIdentityScope(type);

        expirationConfig = daoConfigMap.get(ExpirationEntityDao.class).clone();
        expirationConfig.initIdentityScope(type);

        downloadInfoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoConfig.initIdentityScope(type);

        collectHistoryConfig = daoConfigMap.get(CollectHistoryEntityDao.class).clone();
        collectHistoryConfig.initIdentityScope(type);

        searchHistoryConfig = daoConfigMap.get(SearchHistoryEntityDao.class).clone();
        searchHistoryConfig.initIdentityScope(type);

        historyPlayerConfig = daoConfigMap.get(HistoryPlayerEntityDao.class).clone();
        historyPlayerConfig.initIdentityScope(type);

        channelConfig = daoConfigMap.get(ChannleEntityDao.class).clone();
        channelConfig.initIdentityScope(type);

        userResultConfig = daoConfigMap.get(UserResultBeanDao.class).clone();
        userResultConfig.initIdentityScope(type);

        programDao = new ProgramEntityDao(programConfig, this);
        subscribeDao = new SubscribeEntityDao(subscribeConfig, this);
        expirationDao = new ExpirationEntityDao(expirationConfig, this);
        downloadInfoDao = new DownloadInfoDao(downloadInfoConfig, this);
        collectHistoryDao = new CollectHistoryEntityDao(collectHistoryConfig, this);
        searchHistoryDao = new SearchHistoryEntityDao(searchHistoryConfig, this);
        historyPlayerDao = new HistoryPlayerEntityDao(historyPlayerConfig, this);
        channelDao = new ChannleEntityDao(channelConfig, this);
        userResultDao = new UserResultBeanDao(userResultConfig, this);


        // registerDao maps each entity class to its DAO, so session-level calls such as
        // insert(entity) or load(Class, key) find the right table; an entity class not listed here
        // cannot go through those calls.
        registerDao(ProgramEntity.class, programDao);
        registerDao(SubscribeEntity.class, subscribeDao);
        registerDao(ExpirationEntity.class, expirationDao);
        registerDao(DownloadInfo.class, downloadInfoDao);
        registerDao(CollectHistoryEntity.class, collectHistoryDao);
        registerDao(SearchHistoryEntity.class, searchHistoryDao);
        registerDao(HistoryPlayerEntity.class, historyPlayerDao);
        registerDao(ChannleEntity.class, channelDao);
        registerDao(UserResultBean.class, userResultDao);
    }

    /**
     * Only the in-memory caches are emptied; later loads read fresh rows from the database.
     */
    public void clearAllCaches() {
        programConfig.getIdentityScope().clear();
        subscribeConfig.getIdentityScope().clear();
        expirationConfig.getIdentityScope().clear();
        downloadInfoConfig.getIdentityScope().clear();
        collectHistoryConfig.getIdentityScope().clear();
        searchHistoryConfig.getIdentityScope().clear();
        historyPlayerConfig.getIdentityScope().clear();
        channelConfig.getIdentityScope().clear();
        userResultConfig.getIdentityScope().clear();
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
