/*
 * Database-backed LoginDataSource that keeps the signed-in user through DaoProvider: saveUser
 * writes a UserResultBean, getCachedUser reads back the first stored one, and logout deletes every
 * stored UserResultBean. Its login and fetchUserInfo methods never answer, so a caller waiting on
 * those callbacks needs another source.
 */
package com.dravazo.voicecontroller.data.user;

import android.content.Context;

import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.login2.LoginDataSource;
import com.dravazo.voicecontroller.utils.NullChecker;

import java.util.List;

public class UserResultStore implements LoginDataSource {
    private static UserResultStore instance;

    /**
     * The context is only checked for null and is not kept.
     */
    private UserResultStore(Context context) {
        NullChecker.requireNonNull(context);
    }

    public static UserResultStore getInstance(Context context) {
        if(instance == null) {
            instance = new UserResultStore(context);
        }
        return instance;
    }

    @Override
    public void login(String userPhone, String captcha, final CaptchaCallback callback) {
        // DO NOT call callback
    }

    @Override
    public void fetchUserInfo(String userPhone, UserInfoCallback callback) {
        // DO NOT call callback
    }

    @Override
    public void saveUser(UserResultBean info) {
        DaoProvider.getDao().save(info);
    }

    @Override
    public void logout() {
        DaoProvider.getDao().deleteAll(UserResultBean.class);
    }

    /**
     * Returns the first row of the query, or null when the table is empty, the query returns null,
     * or any exception is thrown, because the catch swallows it.
     */
    @Override
    public UserResultBean getCachedUser() {
        UserResultBean bean = null;
        try{
            List<UserResultBean> beans =
                    DaoProvider.getDao().queryAll(UserResultBean.class);
            if(beans != null && beans.size() > 0) {
                bean = beans.get(0);
            }
        } catch (Exception e){

        }

        return bean;
    }
}
