/*
 * A button labelled with the login string that starts disabled. setUsable switches between two
 * states: enabled with the login background and white text, or disabled with the unclickable
 * background and text colour.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.UiUtils;

public class LoginButton extends AppCompatButton {

    public LoginButton(Context context) {
        super(context);
        initView();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        setText(UiUtils.getResources2().getString(R.string.login_activity_tv_login));
        this.setUsable(false);
    }

    public void setUsable(boolean usable) {
        // Enabling and restyling happen in the same call, so the look always matches whether
        // clicks are accepted.
        if (usable) {
            this.setEnabled(true);
            this.setBackgroundResource(R.mipmap.login_button_back);
            setTextColor(Color.WHITE);
        } else {
            this.setBackgroundResource(R.drawable.login_bt_login_bg_clickable);
            setTextColor(UiUtils.getResources2().getColor(R.color.color_unclickable));
            this.setEnabled(false);
        }
    }

}
