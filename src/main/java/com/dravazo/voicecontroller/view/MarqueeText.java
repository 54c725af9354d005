/*
 * A TextView whose reported focus comes from its own flag, so marquee scrolling can run without
 * real input focus, and only when the text is wider than the view. setText caches the text and its
 * measured width. Window focus changes call setTempFocus, which sets the flag and reapplies the
 * text when the width plus 10 exceeds the view width.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义textview->可实现跑马灯效果
 */

public class MarqueeText extends TextView {

    private boolean focused;
    private CharSequence text;//文本内容
    private int textWidth;//占用宽度

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        //计算文本绘制占用宽度
        textWidth = (int) this.getPaint().measureText(this.text.toString());
        super.setText(text, type);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus losses are not forwarded, so the framework never sees this view lose focus.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
        setTempFocus(focused);
    }
    public void setTempFocus(boolean focused) {
        // Example: text 195 pixels wide in a 200 pixel view gives 205 > 200, so the flag is
        // applied; text 185 pixels wide leaves the flag unchanged.
        if ((this.textWidth + 10) > this.getWidth()){
            //判断文本宽度是否大于控件宽度, true -> 文字重复出现效果,采用重复执行requestLayout()
            this.focused = focused;
            this.setText(this.text);
        }
    }

    @Override
    public boolean isLayoutRequested() {//重写此方法,重点, 进入界面自动执行requestLayout()方法,获取当前控件是否重写绘制
        return true;
    }
}
