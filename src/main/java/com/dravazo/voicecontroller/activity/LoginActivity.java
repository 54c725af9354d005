/*
 * Collects a phone number and a verification code and passes each button press to a LoginPresenter
 * built over the LoginRepository singleton. The presenter reports back through the
 * LoginContract.LoginView methods here, and those callbacks drive the UI. They control a loading
 * spinner that also locks the login button, toasts, the background image from fetchBackground, a
 * 60-second lock on the code button, and finishActivity to close the screen. The countdown timer
 * is the one piece of state shared by startCountDown, stopCountDown and onDestroy.
 */
package com.dravazo.voicecontroller.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.contract.LoginContract;
import com.dravazo.voicecontroller.data.login.PassportClient;
import com.dravazo.voicecontroller.data.login2.LoginRepository;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.entity.LoginBgentity;
import com.dravazo.voicecontroller.presenter.LoginPresenter;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.ToastUtils;

/**
 * 登录: phone number and SMS code. "Get code" first checks the number (LoginPresenter.checkAccount),
 * which sends the code; "log in" checks the code and stores the user, then returns RESULT_OK to the
 * screen that started it.
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView, View.OnClickListener {

    /**
     * Sets how long the code button stays locked after a code is requested, with the label updated
     * on ticks every 1000 ms.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private ImageView backgroundView;
    private ImageView backButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button loginButton;
    private ProgressBar loadingView;
    private CountDownTimer countDownTimer;

    private LoginContract.LoginPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        backgroundView = (ImageView) findViewById(R.id.login_bg);
        backButton = (ImageView) findViewById(R.id.login_back);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        codeEdit = (EditText) findViewById(R.id.login_code);
        codeButton = (Button) findViewById(R.id.login_get_code);
        loginButton = (Button) findViewById(R.id.login_button);
        loadingView = (ProgressBar) findViewById(R.id.login_loading);
        backButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        presenter = new LoginPresenter(LoginRepository.getInstance(
                PassportClient.getInstance(),
                UserResultStore.getInstance(AppContext.getContext())), this);
        presenter.fetchBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_get_code:
                // Both inputs are trimmed before they reach the presenter, so leading or trailing
                // spaces never get through.
                presenter.checkAccount(phoneEdit.getText().toString().trim());
                break;
            case R.id.login_button:
                presenter.login(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Only the login button is disabled while loading. The code button keeps whatever state
        // the countdown has given it.
        loadingView.setVisibility(active ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!active);
    }

    @Override
    public void showLoginSuccessfullyMessage() {
        ToastUtils.getInstance().show(getString(R.string.login_success));
    }

    @Override
    public void showLoginFailMessage(String message) {
        ToastUtils.getInstance().show(message);
    }

    @Override
    public void showLoginBg(LoginBgentity loginBgentity) {
        // The image is loaded only when a URL is present and the screen is not finishing. The
        // response can arrive after the user has left, and Glide refuses to load into a destroyed
        // activity.
        if (loginBgentity.getData() != null && !TextUtils.isEmpty(loginBgentity.getData().getImageUrl())
                && !isFinishing()) {
            Glide.with(this).load(loginBgentity.getData().getImageUrl()).into(backgroundView);
        }
    }

    @Override
    public void finishActivity() {
        // RESULT_OK tells the caller that the login went through. Leaving with the back button
        // keeps the default cancelled result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void startCountDown() {
        // Any running timer is cancelled first, so a second request never leaves two timers
        // writing to the same button.
        stopCountDown();
        codeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down; for example, 45300 ms remaining shows as
                // 45s.
                codeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // When the minute is over, the button is re-enabled and its original label is
                // restored.
                stopCountDown();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        codeButton.setEnabled(true);
        codeButton.setText(R.string.login_get_verification_code);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled here without going through stopCountDown, so no tick or finish
        // callback touches the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
