/*
 * Binds a phone number to the account in one of two modes, tracked by bindType. Mode 1 asks the
 * server for a verification code and compares the returned code locally with what the user typed.
 * Mode 2 sends the number and service password to the server to check. A successful bind in either
 * mode writes two preference values, opens BindPhoneResultActivity with result 1, returns
 * RESULT_OK to the caller and finishes. A text watcher on the phone field turns the code button on
 * or off, and onClick sends each tap to a tab switch, a code request or submitBind.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.CheckNumEntity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.view.GwwxVerificationCodeButton;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

@ParallaxBack
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabBar;
    private Button backButton;
    private TextView titleView;
    private AutoRelativeLayout phoneRootLayout;
    private TextView bind1Text;
    private ImageView bind1Line;
    private TextView bind2Text;
    private ImageView bind2Line;
    private EditText phoneEdit;
    private AutoRelativeLayout phoneLayout;
    private EditText passwordEdit;
    private AutoRelativeLayout passwordLayout;
    private GwwxVerificationCodeButton checkCodeButton;
    private TextView submitButton;
    private AutoRelativeLayout rootView;
    private AutoRelativeLayout bind1Layout;
    private AutoRelativeLayout bind2Layout;
    private AlertDialog dialog;

    /**
     * 1 means verification-code mode and 2 means service-password mode. Only the two tab taps
     * change it, and onClick and submitBind branch on it.
     */
    private int bindType=1;
    /**
     * Holds the code from the last successful getCheckCode reply, and checkCodePhone holds the
     * number it was requested for. Both start empty. Because submitBind needs an input of at least
     * 6 characters, an empty checkCode can never match.
     */
    private String checkCode = "";
    private String checkCodePhone = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        bindViews();
        addPhoneWatcher();
    }

    private void addPhoneWatcher() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HiveLogger.info(TAG, "afterTextChanged:" + s.toString().length());
                // The length is checked untrimmed and must be exactly 11. Ten digits enable
                // nothing, and a 12th character turns the button off again.
                if (s.toString().length() == 11) {
                    checkCodeButton.setUsable(true);
                } else {
                    checkCodeButton.setUsable(false);
                }
            }
        });
    }

    /**
     * 初始化UI组件
     */
    private void bindViews() {
        // One dialog instance is reused for every error message shown through DialogUtils, and
        // onDestroy releases it.
        dialog = new AlertDialog.Builder(this).create();
        tabBar = (TextView) findViewById(R.id.bind_phone_tabar);
        backButton = (Button) findViewById(R.id.bind_phone_back_name);
        titleView = (TextView) findViewById(R.id.bind_phone_title);
        phoneRootLayout = (AutoRelativeLayout) findViewById(R.id.bind_phone_rl);

        bind1Text = (TextView) findViewById(R.id.gwwx_phone_bind1);
        bind1Line = (ImageView) findViewById(R.id.gwwx_phone_bind1_line);

        bind2Text = (TextView) findViewById(R.id.gwwx_phone_bind2);
        bind2Line = (ImageView) findViewById(R.id.gwwx_phone_bind2_line);

        phoneEdit = (EditText) findViewById(R.id.update_pass_phone_et);
        phoneLayout = (AutoRelativeLayout) findViewById(R.id.update_pass_phone);
        passwordEdit = (EditText) findViewById(R.id.update_pass_servicepw);
        passwordLayout = (AutoRelativeLayout) findViewById(R.id.update_pass_servicepw_rl);
        checkCodeButton = (GwwxVerificationCodeButton) findViewById(R.id.bind_check_code);
        submitButton = (TextView) findViewById(R.id.bind_phone_btn);
        rootView = (AutoRelativeLayout) findViewById(R.id.rootview);
        //设置监听
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        checkCodeButton.setOnClickListener(this);
        bind1Layout = (AutoRelativeLayout) findViewById(R.id.gwwx_phone_bind1_rl); //绑定方式1
        bind1Layout.setOnClickListener(this);
        bind2Layout = (AutoRelativeLayout) findViewById(R.id.gwwx_phone_bind2_rl); //绑定方式2
        bind2Layout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gwwx_phone_bind1_rl: //显示绑定类型
                bindType=1;
                showBindTab(bindType);
                break;
            case R.id.gwwx_phone_bind2_rl: //显示绑定类型
                bindType=2;
                showBindTab(bindType);
                break;
            case R.id.bind_phone_back_name:  //返回
                finish();
                break;
            case R.id.bind_phone_btn://提交绑定
                submitBind();
                break;
            case R.id.bind_check_code: //验证码
                // Code requests are handled only in mode 1; showBindTab hides this button in mode
                // 2. The trimmed check here can still reject input the watcher accepted. For
                // example, ten digits plus a trailing space make 11 characters and enable the
                // button, but trim to 10 and show the toast.
                if(bindType==1) {
                    if (phoneEdit.getText().toString().trim().length() < 11) {
                        Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The countdown is started before the request goes out and is not rolled back
                    // if the request fails.
                    checkCodeButton.startCountdownIfUsable();
                    getCheckCode();
                }
                break;

        }
    }


    /**
     * 显示验证类型标签
     * @param type
     */
    private void showBindTab(int type){
        // Switches the highlighted tab, the underline, the code button's visibility and the hint
        // on the shared input field. Values other than 1 or 2 change nothing.
        if(type == 1){
            bind1Text.setTextColor(getResources().getColor(R.color.gwwx_title_color));
            bind2Text.setTextColor(getResources().getColor(R.color.colorBlack));
            bind1Line.setVisibility(View.VISIBLE);
            bind2Line.setVisibility(View.GONE);
            checkCodeButton.setVisibility(View.VISIBLE);
            passwordEdit.setHint("请输入验证码");
        }else if(type == 2){
            bind2Text.setTextColor(getResources().getColor(R.color.gwwx_title_color));
            bind1Text.setTextColor(getResources().getColor(R.color.colorBlack));
            bind1Line.setVisibility(View.GONE);
            bind2Line.setVisibility(View.VISIBLE);
            checkCodeButton.setVisibility(View.GONE);
            passwordEdit.setHint("请输入服务密码");
        }
    }

    /**
     * 提交绑定
     */
    private void submitBind() {
        String phoneNum = phoneEdit.getText().toString().trim();
        if (phoneNum.length() < 11) {
            Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
        } else {
            String password = passwordEdit.getText().toString().trim();
            // Both modes need at least 6 characters; the toast text depends on the current mode.
            if (password.length() < 6) {
                if(bindType==1) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }else if(bindType==2) {
                    Toast.makeText(this, "请输入服务密码", Toast.LENGTH_SHORT).show();
                }
            } else {
                if(bindType==1){
                    // The typed number must equal the number the code was requested for.
                    // Requesting a code for one number and then editing the field to another makes
                    // this check fail, even if the code is right.
                    if(checkCode.equals(password) && phoneNum.equals(checkCodePhone)){
                        PreferenceStore.getDefault().putBoolean2("move_is_chang_cheng_mombile", true);
                        PreferenceStore.getDefault().putString2("move_mobile_number",phoneNum);
                        Intent intent =new Intent(BindPhoneActivity.this,BindPhoneResultActivity.class);
                        intent.putExtra("result",1);
                        startActivity(intent);
                        // The result is set before finish so that the activity that started this
                        // one receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        DialogUtils.showMealPhoneDialog(dialog, VoiceControllerApplication.getInstance(), "您输入的验证码有误，请重新输入!");
                    }
                }else if(bindType==2){
                    // The loading dialog opened here is closed in both onNext and onError of
                    // verifyServicePassword.
                    DialogManager.getInstance().showDialog();
                    verifyServicePassword();
                }
            }
        }
    }

    private void verifyServicePassword() {
        Map<String, String> verifyMap = new HashMap<>();
        verifyMap.put("phone_number", String.valueOf(phoneEdit.getText().toString().trim()));
        verifyMap.put("service_pw", String.valueOf(passwordEdit.getText().toString().trim()));
        VoiceControllerApplication.getInstance().getDomyShowService().checkServicePw(new SubscriberListener<GwwxResultEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(GwwxResultEntity entity) {
                DialogManager.getInstance().cancelDialog();
                // Code 0 means the password was accepted; any other code shows the server's
                // message. A null entity only closes the loading dialog.
                if (entity != null) {
                    if (entity.getCode() == 0) {
                        HiveLogger.info(TAG, "checkServicePw onNext: " + entity.toString());
                        PreferenceStore.getDefault().putBoolean2("move_is_chang_cheng_mombile", true);
                        PreferenceStore.getDefault().putString2("move_mobile_number",phoneEdit.getText().toString().trim());
                        Intent intent =new Intent(BindPhoneActivity.this,BindPhoneResultActivity.class);
                        intent.putExtra("result",1);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtils.showMealPhoneDialog(dialog, VoiceControllerApplication.getInstance(), entity.getMessage());
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
                // A failed request only closes the loading dialog and logs; the user sees no
                // message.
                HiveLogger.info(TAG, "checkServicePw onError:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), "http://weixin.service.example/wechathall/app/checkServicePw", verifyMap);

    }

    //获取验证码
    public void getCheckCode() {
        // The number is captured when the request is made, so checkCodePhone records the number
        // actually sent, even if the field changes before the reply arrives.
        final String requestPhone = phoneEdit.getText().toString().trim();
        VoiceControllerApplication.getInstance().getDomyShowService().getCheckCode(new SubscriberListener<CheckNumEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(CheckNumEntity entity) {
                if (entity != null) {
                    if (entity.getCode() == 0) {
                        HiveLogger.info(TAG, "getCheckCode onNext: " + entity.toString());
                        // A newer successful reply overwrites the stored code and number, so only
                        // the latest code is valid at submit time.
                        checkCode= entity.getCheckCode();
                        checkCodePhone = requestPhone;
                        passwordEdit.requestFocus();
                    } else {
                        DialogUtils.showMealPhoneDialog(dialog, VoiceControllerApplication.getInstance(), entity.getMessage());
                    }
                }

            }

            @Override
            public void onError(ApiException e) {
                HiveLogger.info(TAG, "getCheckCode onError:" + e.toString());

            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(),
                String.format("http://weixin.service.example/wechathall/app/getCheckCode?phone_number=%s"
                        ,phoneEdit.getText().toString().trim()));
    }

    @Override
    protected void onDestroy() {
        // Resets the code button and clears the stored code so that nothing carries over. Then the
        // shared dialog is released and its field set to null.
        super.onDestroy();
        if (checkCodeButton != null) {
            checkCodeButton.reset();
        }
        checkCode="";
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }
}
