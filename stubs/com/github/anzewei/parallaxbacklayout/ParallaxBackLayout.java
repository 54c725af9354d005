/*
 * Stand-in for ParallaxBackLayout (com.github.anzewei.parallaxbacklayout, not served): holds an
 * activity's content. A drag from the left edge slides the content right while the activity
 * below is drawn behind it, shifted by a third of the gap (parallax) and dimmed; released past a
 * third of the width, or flung right, the activity finishes, otherwise the content slides back.
 */
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ParallaxBackLayout extends FrameLayout {
    private static final int MAX_SCRIM_ALPHA = 0x99;

    private final Activity activity;
    private final ParallaxHelper helper;
    private final ViewDragHelper dragHelper;
    private int contentLeft;
    private boolean finishing;

    ParallaxBackLayout(Activity activity, ParallaxHelper helper) {
        super(activity);
        this.activity = activity;
        this.helper = helper;
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    private boolean canSwipe() {
        return !finishing && helper.getActivityBelow(activity) != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (contentLeft > 0 && child == getChildAt(0)) {
            Activity below = helper.getActivityBelow(activity);
            if (below != null) {
                View belowDecor = below.getWindow().getDecorView();
                int save = canvas.save();
                canvas.clipRect(0, 0, contentLeft, getHeight());
                canvas.translate((contentLeft - getWidth()) / 3f, 0);
                belowDecor.draw(canvas);
                canvas.restoreToCount(save);
            }
            float progress = 1f - (float) contentLeft / getWidth();
            int alpha = Math.round(MAX_SCRIM_ALPHA * progress);
            canvas.save();
            canvas.clipRect(0, 0, contentLeft, getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (getChildCount() > 0) {
                dragHelper.captureChildView(getChildAt(0), pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            invalidate();
            if (left >= getWidth() && !finishing) {
                finishing = true;
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean close = xvel > dragHelper.getMinVelocity() * 4 || contentLeft > getWidth() / 3;
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
