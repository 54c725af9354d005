package com.dravazo.voicecontroller.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the table managers: holds the shared DaoSession of "myShowLive.db" (opened, created or
 * migrated on first use through DatabaseManager) and the store/read calls every table needs.
 */
public class GenericDao<T> {

    protected DaoSession daoSession;

    public GenericDao(Context context) {
        DatabaseManager manager = DatabaseManager.getInstance();
        manager.setContext(context.getApplicationContext());
        daoSession = manager.getDaoSession();
    }

    /** Adds a new row. */
    public void insert(T entity) {
        daoSession.insert(entity);
    }

    /** Writes every entity in one transaction; one whose key is already stored replaces that row. */
    public void insertAll(final List<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (T entity : entities) {
                    daoSession.insertOrReplace(entity);
                }
            }
        });
    }

    /** Inserts the entity, or replaces the stored row with the same key. */
    public void save(T entity) {
        daoSession.insertOrReplace(entity);
    }

    public void saveAll(List<T> entities) {
        if (entities == null) {
            return;
        }
        for (T entity : entities) {
            save(entity);
        }
    }

    public void update(T entity) {
        daoSession.update(entity);
    }

    public void delete(T entity) {
        daoSession.delete(entity);
    }

    public void deleteAll(Class<T> entityClass) {
        daoSession.deleteAll(entityClass);
    }

    /** Every row of the table, in the order they were stored. */
    public ArrayList<T> queryAll(Class<T> entityClass) {
        return new ArrayList<T>(daoSession.loadAll(entityClass));
    }
}
