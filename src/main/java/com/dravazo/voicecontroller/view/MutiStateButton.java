/*
 * A button whose label, text colour and left icon are set together from one of six state
 * constants. The starting state comes from the first styled attribute of
 * R.styleable.MutiStateButton, defaulting to STATE_PAUSE. It is applied in the constructor before
 * the gravity and icon padding are set. setState stores any value, but only the six constants
 * change the appearance. Pause, install, update and continue use red text; delete and open use
 * black.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.UiUtils;

/**
 * 多状态按钮，可以根据不同的状态设置不同的属性和状态.
 */
public class MutiStateButton extends AppCompatButton {

    /**
     * 暂停
     */
    public static final int STATE_PAUSE = 0x00;

    /**
     * 删除
     */
    public static final int STATE_DELETE = 0x01;

    /**
     * 继续
     */
    public static final int STATE_CONTINUE = 0x02;

    /**
     * 升级
     */
    public static final int STATE_UPDATE = 0x03;

    /**
     * 打开
     */
    public static final int STATE_OPEN = 0x04;

    /**
     * 安装
     */
    public static final int STATE_INSTALL = 0x05;

    /**
     * Holds the last value passed to setState, including values with no matching case.
     */
    int state;

    public MutiStateButton(Context context) {
        this(context, null);
    }

    public MutiStateButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutiStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MutiStateButton);
        // A missing attribute gives 0x00, which is STATE_PAUSE.
        state = typedArray.getInt(0, 0x00);
        Log.i("MutiStateButton", "currentState:" + state);
        typedArray.recycle();
        //设置文字垂直居中
        this.setState(state);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Gap in pixels between the left icon and the label.
        this.setCompoundDrawablePadding(15);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public int getState() {
        return state;
    }

    /**
     * 设置文字，文字颜色，左侧图标，以达到一键改变ui风格的舒适体验。
     *
     * @param state
     */
    public void setState(int state) {
        this.state = state;
        // Values outside 0 to 5 match no case and leave the text, colour and icon as they were
        // while still being stored.
        switch (state) {
            case STATE_PAUSE: {
                this.setText(UiUtils.getResources2().getString(R.string.pause));
                this.setTextColor(Color.RED);
                Drawable drawable = UiUtils.getResources2().getDrawable(R.mipmap.app_manager_item_bt_pause);
                // setCompoundDrawables draws with the bounds the drawable already has, so each
                // case sets them to its minimum size first, for example 0, 0, 48, 48 for a 48 by
                // 48 icon.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.setCompoundDrawables(drawable, null, null, null);
                // Schedules a redraw after the text, colour and icon change.
                this.postInvalidate();
                break;
            }
            case STATE_DELETE: {
                this.setText(UiUtils.getResources2().getString(R.string.delete));
                this.setTextColor(Color.BLACK);
                Drawable drawable = UiUtils.getResources2().getDrawable(R.mipmap.app_manager_item_bt_delete);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.setCompoundDrawables(drawable, null, null, null);
                this.postInvalidate();
                break;
            }
            case STATE_OPEN: {
                this.setText(UiUtils.getResources2().getString(R.string.open));
                this.setTextColor(Color.BLACK);
                Drawable drawable = UiUtils.getResources2().getDrawable(R.mipmap.app_manager_item_bt_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.setCompoundDrawables(drawable, null, null, null);
                this.postInvalidate();
                break;
            }
            case STATE_INSTALL: {
                this.setText(UiUtils.getResources2().getString(R.string.install));
                this.setTextColor(Color.RED);
                Drawable drawable = UiUtils.getResources2().getDrawable(R.mipmap.app_manager_item_bt_install);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.setCompoundDrawables(drawable, null, null, null);
                this.postInvalidate();
                break;
            }
            case STATE_UPDATE: {
                this.setText(UiUtils.getResources2().getString(R.string.upate));
                this.setTextColor(Color.RED);
                Drawable drawable = UiUtils.getResources2().getDrawable(R.mipmap.app_manager_item_bt_update);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.setCompoundDrawables(drawable, null, null, null);
                this.postInvalidate();
                break;
            }
            case STATE_CONTINUE: {
                this.setText(UiUtils.getResources2().getString(R.string.countinu));
                this.setTextColor(Color.RED);
                Drawable drawable = UiUtils.getResources2().getDrawable(R.mipmap.app_manager_item_bt_start);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.setCompoundDrawables(drawable, null, null, null);
                this.postInvalidate();
                break;
            }
        }
    }
}
