/*
 * Binds the generic DAO base to ChannleEntity so channel rows can be stored and read.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;

import com.dravazo.voicecontroller.entity.ChannleEntity;

public class ChannelManager extends GenericDao<ChannleEntity> {

    public ChannelManager(Context mContext) {
        super(mContext);
    }
}
