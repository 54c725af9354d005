/*
 * Button for requesting a verification code that locks itself through a 60-second countdown after
 * each request. The idle flag is the guard: while a countdown runs, setUsable and requestCode are
 * ignored, so outside form validation cannot re-enable the button mid-count. The button starts
 * disabled, onFinish restores it, and resetButton cancels a running countdown at once and makes it
 * usable.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.UiUtils;

public class VerificationCodeButton extends AppCompatButton {
    private CountDownTimer countDownTimer;
    /**
     * Cleared on the first timer tick and set again when the timer finishes or is reset.
     */
    private boolean idle = true;

    public VerificationCodeButton(Context context) {
        super(context);
        initView();
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerificationCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Starts disabled; callers enable it with setUsable(true), for example once the input is
        // valid.
        setUsable(false);
    }

    public void setUsable(boolean usable) {
        // While counting down, idle is false and both enable and disable requests are dropped.
        if (idle) {
            if (usable) {
                setEnabled(true);
                setBackgroundResource(R.drawable.login_activity_bt_shape_red_bg);
                setTextColor(Color.WHITE);
            } else {
                setBackgroundResource(R.drawable.login_bt_login_bg_unclickable);
                setTextColor(UiUtils.getResources().getColor(R.color.color_unclickable));
                setEnabled(false);
            }
        }
    }

    public void requestCode() {
        if (idle) {
            startCountDown();
        }
    }

    /**
     * idle is restored only when a timer exists; setUsable(true) then always runs, because idle is
     * true on either path.
     */
    public void resetButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            idle = true;
        }
        setUsable(true);
        setText(UiUtils.getResources().getString(R.string.login_get_verification_code));
    }

    private void startCountDown() {
        setUsable(false);
        // Sixty seconds with one-second ticks; the label shows whole seconds left, truncated, so
        // 59500 ms shows "59s".
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // idle turns false on the first tick rather than at start; setUsable(false) has
                // already disabled the button before the timer begins.
                idle = false;
                int second = (int) (millisUntilFinished / 1000);
                setText(second + "s");
            }

            @Override
            public void onFinish() {
                idle = true;
                setUsable(true);
                setText(UiUtils.getResources().getString(R.string.login_get_verification_code));
            }
        };
        countDownTimer.start();
    }
}
