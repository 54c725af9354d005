package com.dravazo.voicecontroller.dao;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Store/read calls for any registered entity class, on the shared session of "myShowLive.db".
 */
public class DaoManager {

    private static volatile DaoManager instance;

    private final DaoSession daoSession;

    private DaoManager(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    DatabaseManager manager = DatabaseManager.getInstance();
                    manager.setContext(VoiceControllerApplication.getInstance().getApplicationContext());
                    instance = new DaoManager(manager.getDaoSession());
                }
            }
        }
        return instance;
    }

    /** Inserts the entity, or replaces the stored row with the same key. */
    public <T> void save(T entity) {
        daoSession.insertOrReplace(entity);
    }

    public <T> void deleteAll(Class<T> entityClass) {
        daoSession.deleteAll(entityClass);
    }

    /** Every row of the entity's table, in the order they were stored. */
    public <T> List<T> queryAll(Class<T> entityClass) {
        return new ArrayList<T>(daoSession.<T, Object>loadAll(entityClass));
    }
}
