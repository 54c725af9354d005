/*
 * Binds the generic DAO to ProgramEntity records, handing the Android context to its superclass.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;

import com.dravazo.voicecontroller.activity.live.entity.ProgramEntity;

public class ProgramDao extends GenericDao<ProgramEntity> {
    public ProgramDao(Context context) {
        super(context);
    }
}
