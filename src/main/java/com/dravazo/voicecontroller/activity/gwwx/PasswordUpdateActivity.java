/*
 * Collects a phone number, an ID card number, the old password, a new password and its
 * confirmation, then submits a password change. A click on the change button runs validateInput,
 * which stops at the first empty field or at a mismatch between the two new passwords. If every
 * check passes, it opens the loading dialog and calls submitChange. submitChange reads the fields
 * again and sends four of them as form parameters. On a reply it opens a success or failure screen
 * and finishes this page.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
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
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.utils.PopupWindowManager;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 服务密码修改页面
 */
@ParallaxBack
public class PasswordUpdateActivity extends BaseActivity implements View.OnClickListener {


    private AutoRelativeLayout rootLayout;
    private TextView phoneLabel;
    private EditText phoneInput;
    private ImageView phoneIcon;
    private TextView cardLabel;
    private EditText cardInput;
    private ImageView cardIcon;
    private TextView oldPassLabel;
    private EditText oldPassInput;
    private ImageView oldPassIcon;
    private TextView newPassLabel;
    private EditText newPassInput;
    private ImageView newPassIcon;
    private TextView confirmLabel;
    private EditText confirmInput;
    private ImageView confirmIcon;
    private TextView tipText;
    private TextView changePassButton;
    private AutoRelativeLayout rootView;


    private TextView tabBar;
    private Button backButton;
    private TextView titleView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_chanage);

        bindViews();
    }


    private void bindViews() {
        tabBar = (TextView) findViewById(R.id.password_chanage_tabar);
        backButton = (Button) findViewById(R.id.password_chanage_back_name);
        titleView = (TextView) findViewById(R.id.password_chanage_title);
        rootLayout = (AutoRelativeLayout) findViewById(R.id.password_chanage_rl);
        phoneLabel = (TextView) findViewById(R.id.pass_phone1);
        phoneInput = (EditText) findViewById(R.id.pass_phone2);
        phoneIcon = (ImageView) findViewById(R.id.pass_phone3);

        cardLabel = (TextView) findViewById(R.id.pass_card1);
        cardInput = (EditText) findViewById(R.id.pass_card2);
        cardIcon = (ImageView) findViewById(R.id.pass_card3);

        oldPassLabel = (TextView) findViewById(R.id.pass_old1);
        oldPassInput = (EditText) findViewById(R.id.pass_old2);
        oldPassIcon = (ImageView) findViewById(R.id.pass_old3);

        newPassLabel = (TextView) findViewById(R.id.pass_new1);
        newPassInput = (EditText) findViewById(R.id.pass_new2);
        newPassIcon = (ImageView) findViewById(R.id.pass_new3);

        confirmLabel = (TextView) findViewById(R.id.pass_new4);
        confirmInput = (EditText) findViewById(R.id.pass_new5);
        confirmIcon = (ImageView) findViewById(R.id.pass_new6);

        tipText = (TextView) findViewById(R.id.pass_tip);
        changePassButton = (TextView) findViewById(R.id.change_pass_btn);
        rootView = (AutoRelativeLayout) findViewById(R.id.rootview);


        // The ID card field accepts only the digits 0 to 9 and a lowercase 'x'. Other characters,
        // including an uppercase 'X', are filtered out by the key listener.
        cardInput.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x'};
                return numberChars;
            }

            @Override
            public int getInputType() {
                // Asking for the phone input class brings up a numeric-style keyboard for this
                // field.
                return InputType.TYPE_CLASS_PHONE;
            }
        });


        changePassButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the change button are registered here.
        switch (v.getId()) {
            case R.id.password_chanage_back_name:
                finish();
                break;
            case R.id.change_pass_btn:
                // 校验
                validateInput();
                break;
        }
    }

    /**
     * Checks the fields in screen order: phone, ID card, old password, new password, confirmation.
     * Each check trims the text and returns after a toast on the first empty field, so only one
     * message shows per tap. Only emptiness and matching are checked here.
     */
    private void validateInput() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(PasswordUpdateActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String iphoneId = cardInput.getText().toString().trim();
        if (TextUtils.isEmpty(iphoneId)) {
            Toast.makeText(PasswordUpdateActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        String oldPass = oldPassInput.getText().toString().trim();
        if (TextUtils.isEmpty(oldPass)) {
            Toast.makeText(PasswordUpdateActivity.this, "请输入旧密码（6位数）", Toast.LENGTH_SHORT).show();
            return;
        }

        String newPass = newPassInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
            Toast.makeText(PasswordUpdateActivity.this, "请输入新密码（6位数）", Toast.LENGTH_SHORT).show();
            return;
        }

        String newPassAgain = confirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPassAgain)) {
            Toast.makeText(PasswordUpdateActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The comparison uses the trimmed values. " 123456" and "123456 " count as equal, while
        // "123456" and "123457" show the mismatch toast, and no request is sent.
        if (!newPass.equals(newPassAgain)) {
            Toast.makeText(PasswordUpdateActivity.this, "两次输入的密码不一样", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog opens here rather than in submitChange, and both submitChange callbacks close
        // it.
        DialogManager.getInstance().showDialog();
        submitChange();
    }

    /**
     * The values are read and trimmed again from the inputs instead of being passed in from
     * validateInput. The confirmation field is not sent, because it has already been matched.
     */
    private void submitChange() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_number", phoneInput.getText().toString().trim());
        params.put("cert_num", cardInput.getText().toString().trim());
        params.put("old_pass", oldPassInput.getText().toString().trim());
        params.put("new_pass", newPassInput.getText().toString().trim());

        VoiceControllerApplication.getInstance().getDomyShowService()
                .changePassword(new SubscriberListener<GwwxResultEntity>() {
                    @Override
                    public void onNext(GwwxResultEntity entity) {
                        DialogManager.getInstance().cancelDialog();
                        // If the reply is null, only the dialog is closed. No result screen opens
                        // and this page stays open.
                        if (null != entity) {
                            // Code 0 opens the result screen with the success icon and the
                            // server's message, then closes this page.
                            if (entity.getCode() == 0) {
                                HiveLogger.info(TAG, "getChangeOffer onNext: " + entity.toString());
                                PopupWindowManager.getInstance().dismiss();
                                ErrorTipActivity.startErrorTipActivity(PasswordUpdateActivity.this, "密码修改", R.mipmap.order_success, null, entity.getMessage(), R.color.gwwx_title_color);
                                PopupWindowManager.getInstance().dismiss();
                                finish();
                            } else {
                                // Any other code shows the server's message after a fixed prefix
                                // on the error screen. This page also closes, so the user has to
                                // open it again and re-enter everything to retry.
                                String tip = "失败原因：" + entity.getMessage();
                                PopupWindowManager.getInstance().dismiss();
                                ErrorTipActivity.startErrorTipActivity(PasswordUpdateActivity.this, "密码修改", -1, "业务处理异常", tip, android.R.color.black);
                                finish();
                            }
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        DialogManager.getInstance().cancelDialog();
                        HiveLogger.info(TAG, "getChangeOffer onError:" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                }, VoiceControllerApplication.getInstance(), "http://weixin.carrier.example/wechathall/app/changePassword", params);

    }
}
