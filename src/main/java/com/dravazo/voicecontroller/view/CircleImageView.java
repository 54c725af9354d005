/*
 * Image view that measures itself as a square. The side is 100dp when the parent gives an AT_MOST
 * width, and otherwise the width the parent specifies; the height spec never changes the result.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class CircleImageView extends AppCompatImageView {
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Set in each constructor to 100dp in pixels, which is 275 at density 2.75.
     */
    private int defaultSize = 0;
    public CircleImageView(Context context) {
        super(context);
        defaultSize = dipToPx(100);
    }
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultSize = dipToPx(100);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultSize = dipToPx(100);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽为AT_MOST时使用默认大小，否则使用测量宽度
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // 高为AT_MOST时使用默认大小，否则使用测量高度
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY and UNSPECIFIED both fall to the else branch and take the spec size, which under
        // UNSPECIFIED may be 0.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            measuredWidth = defaultSize;
        }else{
            measuredWidth = widthSpecSize;
        }

        if (heightSpecMode == MeasureSpec.AT_MOST) {
           measuredHeight =defaultSize;
        }else{
            measuredHeight =heightSpecSize;
        }
        // 宽高都取测量宽度，保持正方形
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 100dp at density 1.5 gives
     * 150.5, returned as 150.
     */
    public int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
