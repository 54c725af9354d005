package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * One page of the home app grid. Its cells are GridViewItems that listen to the download and
 * install singletons; release() unregisters them when the page is dropped from the pager.
 */
public class NormalGridView extends GridView {

    public NormalGridView(Context context) {
        super(context);
    }

    public NormalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap-content pager measures its pages with no height limit; the page then shows all
        // of its rows instead of the first one.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 解注册所有格子的监听
     */
    public void release() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof GridViewItem) {
                ((GridViewItem) child).release();
            }
        }
    }
}
