/*
 * Binds the generic DAO to UserResultBean records, handing the Android context to its superclass.
 */
package com.dravazo.voicecontroller.dao;

import android.content.Context;

import com.dravazo.voicecontroller.data.UserResultBean;

public class UserDao extends GenericDao<UserResultBean> {
    public UserDao(Context context) {
        super(context);
    }
}
