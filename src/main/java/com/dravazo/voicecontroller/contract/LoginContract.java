/*
 * Defines the login screen contract. The presenter logs in, checks a verification code, fetches a
 * background, and sends codes. The view toggles loading, reports success or failure, shows the
 * background, and starts or stops a countdown.
 */
package com.dravazo.voicecontroller.contract;

import com.dravazo.voicecontroller.entity.LoginBgentity;

/**用户登录界面MVP
 * 文件名: com.dravazo.voicecontroller.contract.LoginContract.
 * 作用:用户登录界面MVP
 */
public class LoginContract {
    /**
     * View Interface
     */
    public interface LoginView{
        void setLoadingIndicator(boolean active);

        void showLoginSuccessfullyMessage();

        void showLoginFailMessage(String message);

        void showLoginBg(LoginBgentity loginBgentity);
        void  finishActivity();
        /**
         * Paired with stopCountDown, on the same view as sendVerifyCode.
         */
        void startCountDown();
        void  stopCountDown();

    }
    public interface  LoginPresenter{
        void login(String account,String password);
        void checkAccount(String verify_code);
        void fetchBackground();
        void sendVerifyCode(String type);
    }
}
