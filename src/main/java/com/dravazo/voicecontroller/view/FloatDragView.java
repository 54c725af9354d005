/*
 * A RelativeLayout holding one image that reports drag positions and taps to listeners instead of
 * moving itself. Touch y is measured from the screen top minus the status bar height. On down, the
 * finger's offset inside the view is remembered. Each move reports the top-left position that
 * keeps that offset, and a release within 5 pixels of the down point on both axes counts as a
 * click. The drag listener is responsible for repositioning the view.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravazo.voicecontroller.R;

/**
 * 可移动的自定义ImageView
 */

public class FloatDragView extends RelativeLayout {

    /**
     * Finger position inside this view at the down event, subtracted from screen coordinates to
     * give the view's top-left.
     */
    private float touchOffsetX;  // 开始触摸时的坐标横坐标
    private float touchOffsetY;
    /**
     * Screen position at the down event, compared on release to tell a tap from a drag.
     */
    private float downRawX;
    private float downRawY;
    private Context context;
    private ImageView imageView;

    public FloatDragView(Context context) {
        // The chained constructor already runs initView, which adds the image view only once.
        this(context, null);
        this.context = context;
        initView();
    }

    public FloatDragView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initView();
    }

    public FloatDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        if (imageView != null) return;
        imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.ic_category_1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(imageView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取相对于屏幕的坐标，即以屏幕左上角为原点
        float rawX = event.getRawX();
        // Subtracting the status bar height means the top values reported to the drag listener are
        // measured from the bottom of the status bar.
        float rawY = event.getRawY() - getStatusBarHeight(getContext());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取相对于View的坐标，即以此View左上角为原点
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = rawX;
                downRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                if(scrollListener!=null){
                    // Example: a touch 20 pixels into the view at screen x 300 reports left 280,
                    // so the same spot of the image stays under the finger.
                    scrollListener.onDrag((int)(rawX - touchOffsetX),(int)(rawY - touchOffsetY));
                }
                break;
            case MotionEvent.ACTION_UP:
                touchOffsetY = 0;
                touchOffsetX = 0;
                // Both axes must move less than 5 pixels, so a release 4 pixels across and 6
                // pixels down is not a click.
                if (Math.abs(rawX-downRawX)<5f&&Math.abs(rawY-downRawY)<5f&&clickListener!=null){
                    clickListener.onClick();
                }
                break;
        }
        // Consuming every event keeps the whole gesture here and bypasses View's own click
        // handling, so clicks arrive only through the drag click listener.
        return true;
    }
    private OnDragScrollListener scrollListener;//拖动监听

    public void setOnScrollListener(OnDragScrollListener dragClickListener){
        this.scrollListener = dragClickListener;
    }
    public interface OnDragScrollListener {
        void onDrag(int left, int top);

    }
    private OnDragClickListener clickListener;//点击监听

    /**
     * Overloads View.setOnClickListener rather than overriding it, because the parameter type
     * differs.
     */
    public void setOnClickListener(OnDragClickListener dragClickListener){
        this.clickListener = dragClickListener;
    }
    public interface OnDragClickListener {
        void onClick();
    }

    /**
     * @Description : 设置图片资源
     */
    public void setImageResource(int res){
        imageView.setImageResource(res);
    }

    // 获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform dimen by name; this runs on every touch event.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

}
