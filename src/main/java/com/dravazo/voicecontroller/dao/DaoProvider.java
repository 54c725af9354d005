/*
 * Hands out one lazily built manager per table, each created with the application instance as its
 * context on first request and kept in a static field afterward; getDao instead forwards to
 * DaoManager's own singleton.
 */
package com.dravazo.voicecontroller.dao;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

public class DaoProvider {

    private static SearchHistoryDao searchHistoryManager;// 搜索的聪数据库操作
    private static UserDao userResultManager;
    private static SubscribeDao expirationManager;  // 预定列表
    private static ProgramDao programManager;
    private static DownloadInfoManager downloadInfoManager; // 下載
    private static CollectHistoryManager collectHistoryManager;
    private static HistoryPlayerManager historyPlayerManager; // 播放历史列表
    private static ChannelManager channelManager;    // 数据库频道表

    /**
     * Store/read calls for any entity class (the user table is read and written through it).
     */
    public static DaoManager getDao() {
        return DaoManager.getInstance();
    }

    public static ChannelManager getChannelManager() {
        // The first call fixes the context used; later calls return the same ChannelManager.
        if (channelManager == null) {
            channelManager = new ChannelManager(VoiceControllerApplication.getInstance());
        }
        return channelManager;
    }
    /**
     * @return SearchHistoryDao
     */
    public static SearchHistoryDao getProgramManager() {
        if (searchHistoryManager == null) {
            searchHistoryManager = new SearchHistoryDao(VoiceControllerApplication.getInstance());
        }
        return searchHistoryManager;
    }
    /**
     * @return CollectHistoryManager
     */
    public static CollectHistoryManager getCollectHistoryManager() {
        if (collectHistoryManager == null) {
            collectHistoryManager = new CollectHistoryManager(VoiceControllerApplication.getInstance());
        }
        return collectHistoryManager;
    }
    /**
     * @return HistoryPlayerManager
     */
    public static HistoryPlayerManager getHistoryPlayerManager() {
        if (historyPlayerManager == null) {
            historyPlayerManager = new HistoryPlayerManager(VoiceControllerApplication.getInstance());
        }
        return historyPlayerManager;
    }

    public static DownloadInfoManager getDownloadInfoManager() {
        if (downloadInfoManager == null) {
            downloadInfoManager = new DownloadInfoManager(VoiceControllerApplication.getInstance());
        }
        return downloadInfoManager;
    }

    /**
     * Builds and caches a UserDao in the field userResultManager.
     */
    public static UserDao getSearchHistoryManager() {
        if (userResultManager == null) {
            userResultManager = new UserDao(VoiceControllerApplication.getInstance());
        }
        return userResultManager;
    }

    /**
     * Builds and caches a SubscribeDao, kept in the field named expirationManager.
     */
    public static SubscribeDao getUserResultManager() {
        if (expirationManager == null) {
            expirationManager = new SubscribeDao(VoiceControllerApplication.getInstance());
        }
        return expirationManager;
    }

    /**
     * Builds and caches a ProgramDao, kept in the field named programManager.
     */
    public static ProgramDao getExpirationManager() {
        if (programManager == null) {
            programManager = new ProgramDao(VoiceControllerApplication.getInstance());
        }
        return programManager;
    }
}
