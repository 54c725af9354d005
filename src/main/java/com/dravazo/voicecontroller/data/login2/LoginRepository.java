/*
 * Routes login and user-info requests to the remote source and keeps the resulting user in the
 * local source. A successful fetch is stored in a field, persisted through saveUser, then passed
 * to the caller. saveUser clears the local user, writes device and user identifiers to
 * preferences, then saves locally. Reads and logout go to the local source only.
 */
package com.dravazo.voicecontroller.data.login2;

import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.NullChecker;
import com.dravazo.voicecontroller.utils.log.HiveLogger;

public class LoginRepository implements LoginDataSource{

    /**
     * Shared instance: getInstance uses its arguments only on the first call and returns that same
     * object afterwards.
     */
    private static LoginRepository instance = null;

    private final LoginDataSource remoteSource;
    private final LoginDataSource localSource;

    private UserResultBean userInfo;

    public LoginRepository(LoginDataSource remoteSource, LoginDataSource localSource) {
        this.remoteSource = NullChecker.requireNonNull(remoteSource);
        this.localSource = NullChecker.requireNonNull(localSource);
    }

    public static LoginRepository getInstance(LoginDataSource remoteSource, LoginDataSource localSource) {
        if (instance == null) {
            instance = new LoginRepository(remoteSource, localSource);
        }
        return instance;
    }

    @Override
    public void login(String username, String password, CaptchaCallback callback) {
        remoteSource.login(username, password, callback);
    }

    @Override
    public void fetchUserInfo(String userId, UserInfoCallback callback) {
        // Wraps the caller's callback so a successful result is saved before the caller hears of
        // it.
        remoteSource.fetchUserInfo(userId, new UserInfoCallback() {
            @Override
            public void onSuccess(UserResultBean userInfo) {
                HiveLogger.info("LoginRepository", "REMOTE getUserInfo : " + userInfo.toString());

                LoginRepository.this.userInfo = userInfo;

                saveUser(LoginRepository.this.userInfo);

                // A null callback is allowed, and the user is still stored and saved.
                if (callback != null) {
                    callback.onSuccess(LoginRepository.this.userInfo);
                }
            }

            @Override
            public void onFailure(String message) {
                HiveLogger.error("LoginRepository", "REMOTE getUserInfo onFailure : " + message);

                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    @Override
    public void saveUser(UserResultBean user) {
        // Clear the previously stored user before persisting the new one
        logout();
        PreferenceStore.getDefault().putString("auth_device_mac", user.getMac());
        PreferenceStore.getDefault().putString("auth_device_sn", user.getSn());
        // The user id is turned into text by concatenation, so 42 becomes "42".
        PreferenceStore.getDefault().putString("auth_user_id", "" + user.getUserId());
        localSource.saveUser(user);
    }

    @Override
    public UserResultBean getCachedUser() {
        return localSource.getCachedUser();
    }

    @Override
    public void logout() {
        // Only the local source is cleared; the preference keys and the userInfo field are left as
        // they are.
        localSource.logout();
    }
}
