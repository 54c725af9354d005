/*
 * Sends phone-number login requests to a remote auth service and turns the replies into
 * LoginDataSource callbacks. Both network methods build the same request shape: a JSON object of
 * fields is serialized once, then sent as "params" together with an MD5 signature of that exact
 * string and a fixed partner id, through the application's shared service with an anonymous
 * listener. A reply reaches callback.onSuccess only when its code is "N000000"; every other reply
 * and every transport error goes to onFailure. The storage methods do nothing here, and
 * getCachedUser returns null.
 */
package com.dravazo.voicecontroller.data.login;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.data.User;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.login2.LoginDataSource;
import com.dravazo.voicecontroller.entity.CapthaEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.SignUtils;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.dravazo.voicecontroller.utils.log.Logger;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportClient implements LoginDataSource {

    /**
     * Created lazily on the first getInstance call and reused afterwards; the private constructor
     * leaves getInstance as the only way to obtain it.
     */
    private static PassportClient instance;

    private PassportClient(){
    }

    public static PassportClient getInstance() {
        if(instance == null) {
            instance = new PassportClient();
        }
        return instance;
    }

    @Override
    public void login(String userPhone, String captcha, final CaptchaCallback callback) {
        String url = String.format("http://auth.example/api/user/checkAppCaptcha.json");

        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        JSONObject jObject = new JSONObject();
        // A JSONException here is only printed, so the request is still sent with whatever fields
        // were added before the failure.
        try {
            jObject.put("areaCode","86");
            jObject.put("userPhone",userPhone);
            jObject.put("actionType","1");
            jObject.put("captcha",captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token is computed over this exact serialized string, so "params" must carry the same
        // string unchanged; rebuilding or reformatting the JSON after this point would make the
        // signature stop matching.
        String strPaeam = jObject.toString();
        params.put("params", strPaeam);
        params.put("token", SignUtils.md5Sign(strPaeam));
        params.put("partnerid", "YOUR_PARTNER_ID");

        // The listener, the application context, the URL and the params map are handed to the
        // service; LinkedHashMap keeps params, token and partnerid in the order they were put.
        VoiceControllerApplication.getInstance().getDomyShowService().checkAppCaptcha(
                new SubscriberListener<CapthaEntity>() {
                    @Override
                    public void onNext(CapthaEntity capthaEntity) {
                        Logger.info("checkAppCaptcha", "capthaEntity:" + capthaEntity.toString());
                        // "N000000" passes the whole entity to onSuccess, "E000108" is answered
                        // with the localized login_phoneNum_tip string instead of the server's
                        // text, and any other code forwards the server's own message; the entity
                        // must be non-null because toString and getCode are called on it.
                        if ("N000000".equals(capthaEntity.getCode())) {
                            callback.onSuccess(capthaEntity);
                        } else if ("E000108".equals(capthaEntity.getCode())) {
                            callback.onFailure(UiUtils.getResources2().getString(R.string.login_phoneNum_tip));
                        } else {
                            callback.onFailure(capthaEntity.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Transport and API errors reach the same onFailure as a rejected code, so
                        // callers can tell them apart only by the message text.
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                }, VoiceControllerApplication.getInstance(), url, params);
    }

    @Override
    public void fetchUserInfo(String userPhone, final UserInfoCallback callback) {
        String url = String.format("http://auth.example/api/user/getAppUserInfo.json");

        LinkedHashMap<String,String> userDataParams = new LinkedHashMap<>();
        JSONObject jObject = new JSONObject();
        try {
            // Unlike login, only area code and phone are sent, with no captcha or actionType
            // field.
            jObject.put("areaCode","86");
            jObject.put("userPhone",userPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strPaeam = jObject.toString();
        userDataParams.put("params", strPaeam);
        userDataParams.put("token", SignUtils.md5Sign(strPaeam));
        userDataParams.put("partnerid", "YOUR_PARTNER_ID");
        VoiceControllerApplication.getInstance().getDomyShowService().getAppUserInfo(new SubscriberListener<User>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onNext(User user) {
                                   Logger.info("getAppUserInfo", "User:" + user.toString());
                                   // On the success code only the nested result bean is passed on,
                                   // not the wrapper with its code and message.
                                   if ("N000000".equals(user.getCode())) {
                                        callback.onSuccess(user.getResult());

                                   } else {
                                       callback.onFailure( user.getMessage());
                                   }
                               }

                               @Override
                               public void onError(ApiException e) {
                                   callback.onFailure(e.getMessage());
                               }

                               @Override
                               public void onComplete() {
                               }
                           }, VoiceControllerApplication.getInstance(), url, userDataParams);

    }

    /**
     * No-op in this network source; UserResultStore, which implements the same interface, is the
     * one that persists the user.
     */
    @Override
    public void saveUser(UserResultBean info) {
    }

    @Override
    public void logout() {
    }

    @Override
    public UserResultBean getCachedUser() {
        return null;
    }
}
