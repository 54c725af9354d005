/*
 * Declares the contract shared by remote and local login sources. Login and user-info lookups
 * report their outcome through callbacks with a success or a failure message. Saving, reading and
 * clearing the cached user return directly.
 */
package com.dravazo.voicecontroller.data.login2;

import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.entity.CapthaEntity;

public interface LoginDataSource {

    public interface CaptchaCallback {

        void onSuccess(CapthaEntity capthaEntity);

        void onFailure(String message);
    }

    public interface UserInfoCallback {

        void onSuccess(UserResultBean userInfo);

        void onFailure(String message);
    }

    void login(String username, String password, CaptchaCallback callback);

    void fetchUserInfo(String userId, UserInfoCallback callback);

    void saveUser(UserResultBean user);

    UserResultBean getCachedUser();

    void logout();
}
