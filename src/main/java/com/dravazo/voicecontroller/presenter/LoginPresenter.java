/*
 * Drives the login screen through LoginContract.LoginView, using both LoginRepository and direct
 * service calls. checkAccount asks a partner endpoint whether the phone number is accepted. If it
 * is, checkAccount saves the number and a flag in PreferenceStore and goes straight on to
 * sendVerifyCode. sendVerifyCode starts the view's countdown, posts a signed captcha request and
 * stops the countdown on any failure. login validates the phone and code, then chains
 * repository.login into fetchUserInfo, and turns the loading indicator off on every path that
 * follows a request.
 */
package com.dravazo.voicecontroller.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.contract.LoginContract;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.login2.LoginDataSource;
import com.dravazo.voicecontroller.data.login2.LoginRepository;
import com.dravazo.voicecontroller.entity.CapthaEntity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.LoginBgentity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.NullChecker;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.SignUtils;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.dravazo.voicecontroller.utils.log.HiveLogger;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 -- Presenter
 */

public class LoginPresenter implements LoginContract.LoginPresenter {

    /**
     * Serves both steps of login: checking the captcha, then fetching the user's info.
     */
    private final LoginRepository repository;
    //登录的回调
    private final LoginContract.LoginView loginView;

    public LoginPresenter(LoginRepository repository, LoginContract.LoginView loginView) {
        this.repository = NullChecker.requireNonNullWithMessage(repository, "tasksRepository cannot be null");
        this.loginView = NullChecker.requireNonNullWithMessage(loginView, "tasksView cannot be null!");
    }

    /**
     * 调用登录接口
     */
    @Override
    public void login(String phone, String code) {
        // Checks run in order: empty phone, then empty code, then format. A phone must start with
        // 1 and be exactly 11 characters, so a 10-digit number starting with 1 is rejected. No
        // loading indicator is shown for these failures.
        if (TextUtils.isEmpty(phone)) {
            //手机号不能为空
            loginView.showLoginFailMessage(UiUtils.getResources2().getString(R.string.login_phoneNum_tip_empty));
            return;
        } else if (TextUtils.isEmpty(code)) {
            //验证码为空
            loginView.showLoginFailMessage(UiUtils.getResources2().getString(R.string.login_code_tip));
            return;
        } else if (!phone.startsWith("1") || phone.length() != 11) {  //手机号需以1开头，并且是11位
            loginView.showLoginFailMessage(UiUtils.getResources2().getString(R.string.login_phoneNum_tip));
            return;
        }
        // Turned on only after validation passes; each success and failure callback below turns it
        // off again.
        loginView.setLoadingIndicator(true);
        repository.login(phone, code, new LoginDataSource.CaptchaCallback() {
            @Override
            public void onSuccess(CapthaEntity captcha) {
                //请求用户信息
                repository.fetchUserInfo(phone, new LoginDataSource.UserInfoCallback() {
                    @Override
                    public void onSuccess(UserResultBean userInfo) {
                        loginView.setLoadingIndicator(false);
                        loginView.showLoginSuccessfullyMessage();
                        // Success shows the message and then closes the screen through the view.
                        loginView.finishActivity();
                    }

                    @Override
                    public void onFailure(String msg) {
                        loginView.setLoadingIndicator(false);
                        LogUtils.print("checkAppCaptcha = " + msg);
                        loginView.showLoginFailMessage(msg);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                loginView.setLoadingIndicator(false);
                LogUtils.print("checkAppCaptcha = " + msg);
                loginView.showLoginFailMessage(msg);
            }
        });
    }

    /**
     * 验证手机号是否为指定的移动账号
     */
    @Override
    public void checkAccount(final String phone) {
        String CHECK_NUM_URL = "http://weixin.partner.example/wechathall/app/check_num?phone_number=%s";
        String url = String.format(CHECK_NUM_URL, phone);
        VoiceControllerApplication.getInstance().getDomyShowService().checkPhoneNumber(new SubscriberListener<GwwxResultEntity>() {
            @Override
            public void onNext(GwwxResultEntity gwwxResultEntity) {
                // Only code 0 counts as an accepted number. Any other code, or a null response,
                // shows the fixed prompt and sends no verification code.
                if (gwwxResultEntity != null && gwwxResultEntity.getCode() == 0) {
                    //移动控号码
                    PreferenceStore.getDefault().putString2("move_mobile_number", phone);
                    PreferenceStore.getDefault().putBoolean2("move_is_chang_cheng_mombile", true);
                    // 发送手机验证码
                    sendVerifyCode(phone);
                } else {
                    // 非指定平台的移动账号，提示登录失败
                    loginView.showLoginFailMessage("请使用示例移动账号登录");
                }
            }

            @Override
            public void onError(ApiException e) {
                // Network or API errors show the exception's message and send no verification
                // code.
                loginView.showLoginFailMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, url);
    }

    /**
     * 发送验证码
     */
    @Override
    public void sendVerifyCode(final String phone) {
        // Checks only the leading 1, not the length, so numbers that login would reject can still
        // request a code.
        if (!phone.startsWith("1")) {    // 第一步：判断手机号输入是否合乎规则
            loginView.showLoginFailMessage(UiUtils.getResources2().getString(R.string.login_phoneNum_tip));
        } else {
            // 开始计时
            loginView.startCountDown();
            String url = String.format("http://passport.service.example/api/user/getAppCaptcha.json");
            // A LinkedHashMap keeps the parameters in insertion order: params, token, partnerid.
            LinkedHashMap<String, String> mParams = new LinkedHashMap<>();
            JSONObject jsonObject = new JSONObject();  // 使用JSONObject格式化
            try {
                jsonObject.put("actionType", "1");
                jsonObject.put("areaCode", "86");
                jsonObject.put("userPhone", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String params = jsonObject.toString();
            mParams.put("params", params);
            // The token is an md5 signature over the exact params string, so that string must not
            // change after signing.
            mParams.put("token", SignUtils.md5Sign(params));
            mParams.put("partnerid", "appvendor");
            VoiceControllerApplication.getInstance().getDomyShowService().requestCaptcha(new SubscriberListener<CapthaEntity>() {
                @Override
                public void onNext(CapthaEntity capthaEntity) {
                    HiveLogger.info("getVerificationCode", "capthaEntity:" + capthaEntity.toString());
                    //该手机号未绑定用户
                    if ("E000108".equals(capthaEntity.getCode())) {
                        // 结束计时
                        loginView.stopCountDown();
                        loginView.showLoginFailMessage(UiUtils.getResources2().getString(R.string.login_phoneNum_tip));
                    } else if (!"N000000".equals(capthaEntity.getCode())) {
                        loginView.showLoginFailMessage(capthaEntity.getMessage());
                        // 结束计时
                        loginView.stopCountDown();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // 结束计时
                    loginView.stopCountDown();
                    loginView.showLoginFailMessage(e.getMessage());
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            }, VoiceControllerApplication.getInstance(), url, mParams);
        }
    }

    @Override
    public void fetchBackground() {
        String LOGIN_BACKGROUND_IMG = "http://api.service.example/login/page/background/image";
        String url = LOGIN_BACKGROUND_IMG;
        Log.i("getLoginBg", "url " + url);

        // A null result and any error are both ignored, so the view keeps whatever background it
        // already has.
        VoiceControllerApplication.getInstance().getDomyShowService().getLoginBackground(new SubscriberListener<LoginBgentity>() {
            @Override
            public void onNext(LoginBgentity loginBgentity) {
                if (loginBgentity != null) {
                    loginView.showLoginBg(loginBgentity);
                }
            }

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, url);
    }

}
