/*
 * A text button for requesting a verification code. Once started, it counts down 60 seconds
 * showing the remaining seconds and will not restart until the countdown ends or reset() is
 * called. The usable field gates both restyling in setUsable and starting in
 * startCountdownIfUsable. Timer ticks clear it, and onFinish and reset set it again.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.UiUtils;

public class GwwxVerificationCodeButton extends AppCompatTextView {

    private CountDownTimer countDownTimer;
    private boolean usable = true;

    public GwwxVerificationCodeButton(Context context) {
        super(context);
        initView();
    }

    public GwwxVerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GwwxVerificationCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The field starts true, so this applies the disabled text colour while still allowing the
        // first countdown.
        setUsable(false);
    }

    /**
     * Restyles only while the usable field is true and never changes that field; both styles share
     * the background and differ only in text colour.
     */
    public void setUsable(boolean usable) {
        if (this.usable) {
            if (usable) {
                setBackgroundResource(R.drawable.bg_orange_corners);
                setTextColor(UiUtils.getResources2().getColor(R.color.colorWhite));
            } else {
                setBackgroundResource(R.drawable.bg_orange_corners);
                setTextColor(UiUtils.getResources2().getColor(R.color.color_unclickable));
            }
        }
    }

    public void startCountdownIfUsable() {
        if (usable) {
            startCountdown();
        }
    }

    public void reset() {
        if ( countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
            // The field is set true before setUsable(true) below; otherwise an interrupted
            // countdown would leave the style unchanged.
            usable=true;
        }
        this.setUsable(true);
        this.setText(UiUtils.getResources2().getString(R.string.login_get_verification_code));
    }

    private void startCountdown() {
        setUsable(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                usable=false;
                // Truncates to whole seconds, so a tick with 59,980 ms left shows "59s".
                int progress = (int) (millisUntilFinished / 1000);
                GwwxVerificationCodeButton.this.setText(progress+"s");
            }
            @Override
            public void onFinish() {
                // The field must be true before setUsable(true) can restyle, so the order of these
                // two lines matters.
                usable=true;
                GwwxVerificationCodeButton.this.setUsable(true);
                GwwxVerificationCodeButton.this.setText(UiUtils.getResources2().getString(R.string.login_get_verification_code));
            }
        };
        countDownTimer.start();
    }
}
