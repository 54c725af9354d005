/*
 * Floating image the user drags around the screen by changing its translation, and which reports a
 * tap when the finger lifts almost where it went down. Positions are raw screen coordinates, so
 * each move adds the finger's change since the previous event to the current translation.
 * setmHeight supplies the vertical margin that limits where dragging is applied, and
 * setmOnClickListener supplies the tap callback.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.nineoldandroids.view.ViewHelper;

public class CustomView extends AppCompatImageView {

    /**
     * Raw position from the previous event of any kind, so the first move is measured from the
     * down point.
     */
    private int lastX, lastY;
    private int screenWidth, screenHeight;
    private OnViewClickListener clickListener;
    private float downX;
    private float downY;
    /**
     * Zero until setmHeight is called.
     */
    private int topBound;

    public CustomView(Context context) {
        this(context, null);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = VoiceControllerApplication.getResolutionUtil().getScreenWidth();
        screenHeight = VoiceControllerApplication.getResolutionUtil().getScreenHeight();
    }

    public void setmHeight(int mHeight) {
        this.topBound = mHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int tempX = (int) event.getRawX();
        int tempY = (int) event.getRawY();
        int deltaX, deltaY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX=tempX;
                downY=tempY;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = tempX - lastX;
                deltaY = tempY - lastY;
                Log.i("TouchDebug", "move:tempX:" + tempX + ",tempY:" + tempY);
                Log.i("TouchDebug", "move:deltaX:" + deltaX + ",deltaY:" + deltaY);

                int translationX = (int) (deltaX + ViewHelper.getTranslationX(this));
                int translationY = (int) (deltaY + ViewHelper.getTranslationY(this));
                LogUtils.log("translationX=" + translationX + " translationY=" + translationY);
                // 只在纵向允许范围内拖动
                if (tempY > topBound && tempY < (screenHeight-topBound/2)) {
                    ViewHelper.setTranslationX(this, translationX);

                    ViewHelper.setTranslationY(this, translationY);
                }
                break;
            case MotionEvent.ACTION_UP:
                float offsetX=tempX-downX;
                float offsetY=tempY-downY;
                Log.i("ACTION_UP","X:"+offsetX+",Y:"+offsetY);
                // 移动距离很小时视为点击
                if(Math.abs(offsetX)<5f&&Math.abs(offsetY)<5f){
                    if (clickListener!=null){
                        clickListener.onClick();
                    }
                }
                break;
        }
        lastX = tempX;
        lastY = tempY;
        // Consuming every event keeps the whole gesture coming to this view, including the later
        // moves and the up.
        return true;
    }
    public void setmOnClickListener(OnViewClickListener mListener){
        this.clickListener = mListener;
    }
    public interface OnViewClickListener{
        public void onClick();
    }

    public void clearListener() {
        clickListener=null;
    }
}
