/*
 * Binds the generic DAO to SearchHistoryEntity records, handing the Android context to its
 * superclass.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;

import com.dravazo.voicecontroller.entity.SearchHistoryEntity;

public class SearchHistoryDao extends GenericDao<SearchHistoryEntity> {
    public SearchHistoryDao(Context context) {
        super(context);
    }
}
