/*
 * A ProgressBar subclass that adds no behaviour; each constructor only passes its arguments to the
 * matching ProgressBar constructor.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条
 */

public class HorizontalProgressBar extends ProgressBar {

    public HorizontalProgressBar(Context context) {
        super(context);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
