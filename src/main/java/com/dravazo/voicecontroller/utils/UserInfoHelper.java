package com.dravazo.voicecontroller.utils;

import android.content.Context;

import com.dravazo.voicecontroller.comman.AppConstants;

/**
 * The signed-in user as the server knows it; the id is the one LoginRepository stores at login.
 */
public class UserInfoHelper {

    private static final UserInfoHelper INSTANCE = new UserInfoHelper();

    public static UserInfoHelper getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The signed-in user's id, "" when nobody is signed in.
     */
    public String getUserId() {
        return PreferenceStore.getDefault().getString(AppConstants.AUTH_USER_ID);
    }
}
