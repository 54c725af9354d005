package com.dravazo.voicecontroller.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 异形recycleView，获取焦点的子view最后绘制
 */

public class AlienView extends RecyclerView{
    private Listener listener;
    private final String TAG = "AlienView";
    private ValueAnimator animator = null;
    private int focusedPosition;


    public AlienView(Context context) {
        super(context);
        setupView();
    }

    public AlienView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    private void setupView() {
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setChildrenDrawingOrderEnabled(true);
    }




    @Override
    public void onDraw(Canvas c) {
        // Read once per frame before children are drawn, so getChildDrawingOrder sees the child
        // index of the focused child. With no focused child it is negative, and the order is left
        // unchanged.
        focusedPosition = indexOfChild(getFocusedChild());
        super.onDraw(c);
    }


    /**
     * Swaps the focused child with the last draw slot so it is drawn on top. With 5 children and
     * focus at 2, the slots give 0,1,4,3,2.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        /**
         * 把正在获取焦点的view放到前面绘制，不被其他的view遮挡
         */
        if (focusedPosition < 0)
            return i;

        if (i == childCount - 1) {
            // When the focused position is past the last index, the last slot keeps its own child.
            return focusedPosition > i ? i : focusedPosition;
        }
        if (i == focusedPosition) {
            return childCount - 1;
        }

        return i;
    }

    public interface Listener {
        void onEvent();
    }
}
