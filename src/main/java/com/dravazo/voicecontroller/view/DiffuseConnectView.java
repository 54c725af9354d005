/*
 * Animated ripple: rings spread out from a central core and fade as they grow, drawn around a core
 * bitmap if one is set and otherwise around coreRadius. alphas and radii are parallel lists with
 * one entry per ring. Each onDraw advances every ring, adds a ring once the newest has spread far
 * enough and drops the oldest at five. While running, onDraw ends by calling invalidate, which
 * produces the next frame; the invalidate override lets this through only while the window has
 * focus, and regaining focus restarts it. start and stop switch the loop on and off, and stop
 * resets the rings to one.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DiffuseConnectView extends View {
    /**
     * Default colours from app resources. getResources works here because field initialisers run
     * after the View constructor has set the context.
     */
    @ColorInt
    private int diffuseColor = getResources().getColor(R.color.colorAccent);
    @ColorInt
    private int coreColor = getResources().getColor(R.color.colorPrimary);
    /**
     * Used as the base of ring radii only when no core bitmap is set; attribute index 4 can
     * override it.
     */
    private float coreRadius = 150f;   //内核的半径
    private int coreWidth ,coreHeight ,coreLeft ,coreTop;
    /**
     * maxWidth divided by diffuseWidth is how far the newest ring must spread before another
     * starts; with 255 and 3 that is 85, so diffuseWidth must not be 0.
     */
    private int diffuseWidth = 3;
    private Integer maxWidth = 255;
    private int diffuseSpeed = 5;
    private Paint paint;
    private boolean running = false;
    private List<Integer> alphas = new ArrayList<>();
    private List<Integer> radii = new ArrayList<>();
    private float reserveFloat1 = 0f;//预留
    private float reserveFloat2 = 0f;
    private float reserveFloat3 = 0f;
    private float reserveFloat4 = 0f;
    private Bitmap coreBitmap;
    private Bitmap scaledBitmap ,cachedBitmap;


    public DiffuseConnectView(Context context) {
        this(context, null);
    }

    public DiffuseConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DiffuseView, defStyleAttr, 0);
        diffuseColor = array.getColor(0, diffuseColor);
        coreColor = array.getColor(1, coreColor);
        coreRadius = array.getFloat(4, coreRadius);
        diffuseWidth = array.getInt(7, diffuseWidth);
        maxWidth = array.getInt(5, maxWidth);
        diffuseSpeed = array.getInt(6, diffuseSpeed);

        // -1 marks the attribute as absent. coreBitmap then stays null and rings are sized from
        // coreRadius.
        int image = array.getResourceId(3, -1);
        if (image != -1) {
            coreBitmap = BitmapFactory.decodeResource(getResources(), image);
        }
        array.recycle();
    }

    /**
     * Seeds one ring at full alpha and zero spread. onDraw reads the last radii entry, so the
     * lists must never be empty when it runs.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        alphas.add(255);
        radii.add(0);
    }

    /**
     * Blocks every redraw request while the window lacks focus, which pauses the animation loop as
     * well as any other invalidation.
     */
    @Override
    public void invalidate() {
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setColor(diffuseColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        for (int index = 0; index < alphas.size(); index++) {
            Integer alpha = alphas.get(index);
            paint.setAlpha(alpha);
            Integer radius = radii.get(index);
            // When stopped, rings are not drawn, but their state below still advances on each
            // draw.
            if (running) {
                if (coreBitmap!=null){//以图片大小为基准
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, coreBitmap.getWidth()/2+radius-1, paint);
                }else{
                    LogUtils.logDebug("2====="+(coreRadius+radius));
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, coreRadius+radius, paint);//以内核半径为基准
                }
            }

            paint.setColor(diffuseColor);
            paint.setStyle(Paint.Style.STROKE);
            // A ring grows by diffuseSpeed per frame until it reaches maxWidth, while its alpha
            // falls by the same step but never below 1. With the defaults alpha goes 255, 250 … 5,
            // then 1 at radius 255, and the ring stays there.
            if (alpha > 0 && radius < maxWidth) {
                alphas.set(index,alpha - diffuseSpeed > 0 ? alpha - diffuseSpeed : 1);
                radii.set(index,radius + diffuseSpeed);
            }
        }
        // With the defaults a new ring starts every 17 frames, when the newest ring reaches 85.
        if (radii.get(radii.size() - 1) >= maxWidth / diffuseWidth) {
            alphas.add(255);
            radii.add(0);
        }
        // Trims after adding, so at most four rings remain after each frame, the oldest up to
        // about 68 frames old.
        if (radii.size() >= 5) {
            radii.remove(0);
            alphas.remove(0);
        }
        paint.setAlpha(255);
        paint.setColor(coreColor);

        // The core is drawn only when there is a bitmap: a circle outline in coreColor, still
        // using the stroke style set above, then the bitmap centred over it.
        if(coreBitmap!=null){
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, coreBitmap.getWidth()/2-1, paint);
            coreHeight=coreBitmap.getHeight();
            coreWidth=coreBitmap.getWidth();
            coreTop=getHeight()/2-coreBitmap.getHeight()/2;
            coreLeft=getWidth()/2-coreBitmap.getWidth()/2;
            canvas.drawBitmap(coreBitmap,coreLeft ,coreTop , paint);
        }

        // Schedules the next frame. stop clears running, so the loop ends after one more draw.
        if (running) {
            invalidate();
        }
    }
    private OnItemSelectListener itemSelectListener;
    public interface OnItemSelectListener{
        /**
         * 选择点击事件
         * @param position 选中位置
         */
        void onItemSelect(int position,String name);
    }

    public void setOnItemSelectListener(OnItemSelectListener mListener){
        this.itemSelectListener = mListener;
    }

    public void start() {
        running = true;
        LogUtils.logDebug("start=");
        invalidate();
    }

    /**
     * Resets to the single seeded ring so the next start grows from the centre; the final
     * invalidate draws the core without rings.
     */
    public void stop() {
        LogUtils.logDebug("stop=");
        running = false;
        radii.clear();
        alphas.clear();
        alphas.add(255);
        radii.add(0);
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    public void setColor(@ColorInt int diffuseColor) {
        this.diffuseColor = diffuseColor;
    }

    public void setCoreColor(@ColorInt int coreColor) {
        this.coreColor = coreColor;
    }

    public void setCoreImage(@DrawableRes int id) {
        this.coreBitmap = BitmapFactory.decodeResource(getResources(), id);
    }

    public void setCoreRadius(int coreRadius) {
        this.coreRadius = coreRadius;
    }

    /**
     * Read in every onDraw as a divisor. Like the other setters it takes effect on the next frame,
     * since none of them invalidate.
     */
    public void setDiffuseWidth(int diffuseWidth) {
        this.diffuseWidth = diffuseWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setDiffuseSpeed(int diffuseSpeed) {
        this.diffuseSpeed = diffuseSpeed;
    }
    public OnVoiceListener voiceListener;
    public interface OnVoiceListener{
        void onVoiceStart();
        void onVoiceStop();
        void onVoiceCancel();
    }
    public void setOnVoiceListener(OnVoiceListener mListener){
        this.voiceListener = mListener;
    }

}
