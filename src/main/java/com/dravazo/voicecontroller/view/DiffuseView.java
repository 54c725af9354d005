/*
 * Draws a core bitmap centred in the view and, while running, stroked rings around it that grow
 * and fade, and turns a press on that core into voice start, stop and cancel callbacks. onDraw
 * paints the rings and also advances their state, which is held in the parallel alphaList and
 * radiusList. It records the core bitmap's bounds and invalidates itself again while running, so
 * the animation is a self-driven redraw loop. onTouchEvent hit-tests against the bounds from the
 * most recent draw. start() and stop() flip the running flag, and stop() also resets the rings to
 * a single seed.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.DeviceInfoUtils;
import com.dravazo.voicecontroller.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电波效果View
 */
public class DiffuseView extends View {

    private Paint paint;
    private Bitmap currentImage;
    private Bitmap pressedImage;
    private Bitmap normalImage;
    /**
     * Fallbacks passed to TypedArray.getColor, so they stay in effect only when the layout leaves
     * the attribute unset.
     */
    private int diffuseColor = getResources().getColor(R.color.colorAccent);
    private int coreColor = getResources().getColor(R.color.colorPrimary);
    /**
     * Written in onDraw whenever a core bitmap is drawn and read by onTouchEvent as the hit box;
     * they stay 0 until the first such draw.
     */
    private int coreLeft, coreTop; // 中心左、上位置
    private int coreBitmapWidth, coreBitmapHeight;// 中心宽高
    /**
     * Base ring radius used only when there is no core bitmap; with a bitmap the rings start at
     * half the bitmap width instead.
     */
    private float coreRadius = 150;
    /**
     * Not a stroke width here: onDraw divides maxWidth by it to decide how far the newest ring
     * must grow before another is spawned.
     */
    private int diffuseWidth = 3;
    private Integer maxWidth = 255;
    /**
     * Pixels of radius gained and alpha lost by each ring on every frame.
     */
    private int diffuseSpeed = 5;
    private boolean running = false;

    /**
     * Parallel lists with one entry per ring: index i of alphaList is the alpha of the ring whose
     * growth is at index i of radiusList, so entries are always added and removed in both
     * together.
     */
    private List<Integer> alphaList = new ArrayList<Integer>();
    private List<Integer> radiusList = new ArrayList<Integer>();

    private float touchX = 0.0f;
    private float touchY = 0.0f;

    private float downX = 0.0f;
    private float downY = 0.0f;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);

        initPaint();

        // Attributes are read by position in R.styleable.DiffuseView: 0 ring colour, 1 core
        // colour, 2 pressed bitmap, 3 normal bitmap, 4 core radius, 5 max width, 6 speed, 7
        // diffuse width; any that are missing keep the field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiffuseView, defAttr, 0);
        diffuseColor = typedArray.getColor(0, diffuseColor);
        coreColor = typedArray.getColor(1, coreColor);
        coreRadius = typedArray.getFloat(4, coreRadius);
        diffuseWidth = typedArray.getInt(7, diffuseWidth);
        maxWidth = typedArray.getInt(5, maxWidth);
        diffuseSpeed = typedArray.getInt(6, diffuseSpeed);
        // -1 marks an absent resource attribute, so a missing bitmap leaves its field null.
        int normalImageId = typedArray.getResourceId(3, -1);
        int pressedImageId = typedArray.getResourceId(2, -1);

        if (normalImageId != -1) {
            normalImage = BitmapFactory.decodeResource(getResources(), normalImageId);
        }
        if (pressedImageId != -1) {
            pressedImage = BitmapFactory.decodeResource(getResources(), pressedImageId);
        }
        // Starts with the unpressed bitmap; if no normal bitmap was given this is null, onDraw
        // skips the core, and the hit box is never set.
        currentImage = normalImage;
        typedArray.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

        // Seeds the first ring at full opacity and zero growth; onDraw reads the last radius
        // without a size check, so the lists must not be empty when it runs.
        alphaList.add(255);
        radiusList.add(0);
    }

    @Override
    public void invalidate() {
        // Redraws are skipped while the window lacks focus, which also pauses the
        // self-invalidating animation loop in onDraw.
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Restarts drawing when focus returns, because invalidations requested without focus were
        // dropped.
        if (hasWindowFocus) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(diffuseColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);//设置画笔宽度
        // A ring is drawn only while running, but its growth and fade advance on every draw,
        // running or not.
        for (int i = 0; i < alphaList.size(); i++) {
            Integer alpha = alphaList.get(i);
            paint.setAlpha(alpha);
            Integer radius = radiusList.get(i);
            if (running){
                if (currentImage != null) {
                    // With a bitmap the ring radius is half the bitmap width plus the ring's
                    // growth, less 1 pixel.
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, currentImage.getWidth() / 2 + radius - 1, paint);
                } else {
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, coreRadius + radius, paint);
                }
            }

            paint.setColor(diffuseColor);
            paint.setStyle(Paint.Style.STROKE);
            // Alpha is floored at 1 rather than 0 below, so a ring stops changing only once its
            // radius reaches maxWidth; with the defaults that takes 51 frames, alpha falling 250,
            // 245, ... 5 and then being floored to 1.
            if (alpha > 0 && radius < maxWidth) {
                alpha = alpha - diffuseSpeed > 0 ? alpha - diffuseSpeed : 1;
                alphaList.set(i, alpha);

                radius = radius + diffuseSpeed;
                radiusList.set(i, radius);
            }
        }

        // A new ring is spawned once the newest has grown to maxWidth / diffuseWidth in integer
        // division; with the defaults that is 255 / 3 = 85, reached after 17 frames at speed 5.
        if (radiusList.get(radiusList.size() - 1) >= maxWidth / diffuseWidth) {
            alphaList.add(255);
            radiusList.add(0);
        }
        // When a fifth ring has just been added the oldest is dropped, so at most four remain
        // after each draw.
        if (radiusList.size() >= 5) {
            radiusList.remove(0);
            alphaList.remove(0);
        }

        paint.setAlpha(255);

        paint.setColor(coreColor);
        // The paint is still in stroke mode, so the core is an outline circle behind the bitmap,
        // and the bitmap's bounds are saved as the touch hit box.
        if (currentImage != null) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, currentImage.getWidth() / 2 - 1, paint);
            coreBitmapHeight = currentImage.getHeight();
            coreBitmapWidth = currentImage.getWidth();
            coreTop = getHeight() / 2 - currentImage.getHeight() / 2;
            coreLeft = getWidth() / 2 - currentImage.getWidth() / 2;
            canvas.drawBitmap(currentImage, coreLeft, coreTop, paint);
        }

        // Keeps the frame loop going; once stopped, the view is drawn one last time and afterwards
        // only on an outside invalidate.
        if (running) {
            invalidate();
        }

    }

    private OnItemSelectListener itemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, String string);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for the handled actions keeps this view receiving the rest of the gesture
        // even when the press misses the core.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Switches to the pressed bitmap on any press, while the hit test below still uses
                // the bounds recorded on the last draw.
                currentImage = pressedImage;
                touchX = event.getX();
                touchY = event.getY();
                downX = touchX;
                downY = touchY;
                // Only a press inside the core bitmap starts the animation and reports
                // onVoiceStart.
                if (coreLeft <= touchX && touchX <= coreLeft + coreBitmapWidth && coreTop <= touchY && touchY <= coreTop + coreBitmapHeight) {
                    DeviceInfoUtils.pressFeedback();
                    start();
                    if(voiceListener!=null){//监听开始
                        voiceListener.onVoiceStart();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getRawX();
                touchY = event.getRawY();

                float moveDistanceX = Math.abs(touchX - downX);//计算X方向移动的距离
                float moveDistanceY = Math.abs(touchY - downY);//计算Y方向移动的距离
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = event.getX();
                touchY = event.getY();

                moveDistanceX = Math.abs(touchX - downX);//计算X方向移动的距离
                moveDistanceY = Math.abs(touchY - downY);//计算Y方向移动的距离

                // After a start, ends in the core bounds report onVoiceCancel; ends outside report
                // onVoiceStop.
                currentImage = normalImage;
                // Captured before stop() clears running, so releasing after a press that missed
                // the core reports nothing.
                boolean wasRunning = running;
                stop();
                if(coreLeft <=this.touchX && this.touchX <=coreLeft+ coreBitmapWidth && coreTop <=this.touchY && this.touchY <=coreTop+ coreBitmapHeight){
                    if(voiceListener!=null && wasRunning){//监听取消发送
                        voiceListener.onVoiceCancel();
                    }
                    LogUtils.debug("取消发送cancle");
                }else {
                    if(voiceListener!=null && wasRunning){//监听取消发送
                        LogUtils.debug("取消发送stop");
                        voiceListener.onVoiceStop();
                    }
                }
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    public void start() {
        this.running = true;
        LogUtils.debug("start=");
        invalidate();
    }

    public void stop() {
        LogUtils.debug("stop=");
        this.running = false;
        // Resets to the single seed ring, so the next start grows from the core outward and the
        // lists stay non-empty as onDraw requires.
        radiusList.clear();
        alphaList.clear();
        alphaList.add(255);
        radiusList.add(0);
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * These setters only change fields; they take effect on the next draw, which while stopped
     * needs a separate invalidate.
     */
    public void setColor(int color) {
        this.diffuseColor = color;
    }

    public void setCoreColor(int coreColor) {
        this.coreColor = coreColor;
    }

    /**
     * Replaces only the current bitmap; the next press or release switches to the pressed or
     * normal bitmap again.
     */
    public void setCoreImage(int resource) {
        this.currentImage = BitmapFactory.decodeResource(getResources(), resource);
    }

    public void setCoreRadius(int radius) {
        this.coreRadius = radius;
    }

    public void setDiffuseWidth(int width) {
        this.diffuseWidth = width;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setDiffuseSpeed(int speed) {
        this.diffuseSpeed = speed;
    }

    public OnVoiceListener voiceListener;//中心点是否按下的监听

    public void setOnVoiceListener(OnVoiceListener dragClickListener){
        this.voiceListener = dragClickListener;
    }
    /**
     * Callbacks for a press on the core: onVoiceStart on press, then onVoiceCancel or onVoiceStop on release
     * depending on where the finger lifts.
     */
    public interface OnVoiceListener {
        public abstract void onVoiceStart();
        public abstract void onVoiceStop();
        public abstract void onVoiceCancel();

    }
}
