/*
 * Binds the generic DAO to SubscribeEntity records, handing the Android context to its superclass.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;

import com.dravazo.voicecontroller.activity.live.entity.SubscribeEntity;

public class SubscribeDao extends GenericDao<SubscribeEntity> {
    public SubscribeDao(Context context) {
        super(context);
    }
}
