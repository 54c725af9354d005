/*
 * Round progress indicator drawn as a filled pie rather than a ring. Its status picks one of three
 * looks: a playing pie covering the share of the disc still to go, a full disc, or a full disc
 * with a pause bitmap scaled inside it. Colour, max, progress and bitmap inset come from
 * RingProgressBar attributes in the constructor. setProgress and setStatus can change state from
 * any thread and request a redraw with postInvalidate, and onDraw reads the current status each
 * time. Measurement forces a square whose side is the width, while onDraw takes the radius from
 * the height.
 */
package com.dravazo.voicecontroller.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.LogUtils;

public class CircleProgressBar extends View {

    /**
     * 第一步获取View的宽高
     */
    //自定义View默认宽高
    private int defaultSize=0;
    //获得View的宽高
    private int viewWidth;
    private int viewHeight;
    //状态常量
    public static final int STATUS_PAUSE = 0;//暂停
    public static final int STATUS_PLAYING = 1;//播放
    public static final int STATUS_FULL = 2;//满
    /**
     * Starts as STATUS_PLAYING, so a new bar draws the progress pie until setStatus changes it.
     */
    private int status=1;//当前状态
    Context mContext;
    /**
     * 第二步声明画笔Paint
     */
    //声明画笔工具
    private Paint progressPaint;  //扇形画笔
    private Paint pausePaint;  //暂停按钮外 面的扇形
    //暂停的图片
    Bitmap pauseBitmap;
    //设置pauseBitmap 距离边框的边距
    private int padding=30;
    /**
     * 第三步，声明绘制的圆的半径，扇形的颜色，进度条背景颜色，扇形进度条的颜色
     */
    //声明圆的半径
    private int centerRadius;
    //进度条颜色
    private int ringColor;
    //进度条背景颜色
    private int ringProgressColor;

    /**
     * 第四步，设置进度条的最大值，和当前值
     */
    private int max;
    private int progress;
    int applicationId;

    public CircleProgressBar(Context context) {
        this(context,null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
        progressPaint=new Paint();
        pausePaint=new Paint();
        pauseBitmap= BitmapFactory.decodeResource(context.getResources(), R.mipmap.tab_home_item_pause);
        /**
         * 设置view 的默认大小
         */
        defaultSize=dipToPx(100);

        /**
         * 获取自定义属性
         */
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.RingProgressBar);
        // The numbers are positions in the RingProgressBar styleable array. Here 0 is read as
        // padding, 1 as max, 2 as progress, 3 as ringColor and 5 as ringProgressColor, and each
        // uses its default when unset.
        ringColor=typedArray.getColor(3, Color.BLACK);
        ringProgressColor=typedArray.getColor(5,context.getResources().getColor(R.color.color_home_progress_bg));
        max=typedArray.getInteger(1,100);
        progress=typedArray.getInteger(2,0);
        padding=typedArray.getInteger(0,30);
        typedArray.recycle();


    }
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the height. With the square measure this is half the width, and
        // odd sizes lose a pixel: height 275 gives radius 137 and a 274-pixel disc.
        centerRadius=getHeight()/2;

        // Any status other than 0 or 2 falls through to the progress pie.
        if(getStatus()== STATUS_PAUSE){
            drawPause(canvas);
        }else if(getStatus()== STATUS_FULL){
            drawFullRing(canvas);
        }else{
            drawProgress(canvas);
        }
    }
    /**
     * 画满圆
     * @param canvas
     */
    private void drawFullRing( Canvas canvas) {
        //扇形
        progressPaint.setColor(ringProgressColor);//一般应用中圆环的颜色都是一样的所以在这里直接设置颜色
        RectF mRectF = new RectF(0,0,centerRadius*2,centerRadius*2);// 这里必须要使用RectF类的对象，不能是Rect类的对象
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置填充
        progressPaint.setStrokeCap(Paint.Cap.ROUND);//设置笔触为圆形
        // 第一个参数为扇形的外接矩形，第二个参数为扇形的起始角度，
        // 第三个参数为扇形弧的绘制角度， 第四个参数为是否将扇形的圆心计算入绘制的区域，
        // 第五个参数为选择的画笔
        canvas.drawArc(mRectF, (-90), 360, true, progressPaint);//-90从12点的位置开始画

    }
    /**
     * 画暂停状态：满圆加暂停图片
     * @param canvas
     */
    private void drawPause(Canvas canvas) {
        //扇形
        pausePaint.setColor(ringProgressColor);//一般应用中圆环的颜色都是一样的所以在这里直接设置颜色
        pausePaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置填充
        pausePaint.setStrokeCap(Paint.Cap.ROUND);//设置笔触为圆形
        // 第一个参数为扇形的外接矩形，第二个参数为扇形的起始角度，
        // 第三个参数为扇形弧的绘制角度， 第四个参数为是否将扇形的圆心计算入绘制的区域，
        // 第五个参数为选择的画笔
        Rect src=new Rect(0,0,pauseBitmap.getWidth(),pauseBitmap.getHeight());
        // The bitmap is scaled into the disc's bounding square, inset by padding on every side.
        // With height 300 and padding 30 it fills 30..270, a 240-pixel square. A padding of
        // centerRadius or more leaves an empty or inverted rectangle.
        Rect desc=new Rect(padding,padding,centerRadius*2-padding,centerRadius*2-padding);
        RectF mRectF = new RectF(0,0,centerRadius*2,centerRadius*2);
        //画扇形
        canvas.drawArc(mRectF, (-90), 360, true, pausePaint);//-90从12点的位置开始画

       //画图片
        canvas.drawBitmap(pauseBitmap,src,desc,null);
    }

    /**
     * 扇形进度
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        //扇形
        RectF mRectF = new RectF(0,0,centerRadius*2,centerRadius*2);// 这里必须要使用RectF类的对象，不能是Rect类的对象

        progressPaint.setColor(ringProgressColor);//一般应用中圆环的颜色都是一样的所以在这里直接设置颜色
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置填充
        progressPaint.setStrokeCap(Paint.Cap.ROUND);//设置笔触为圆形
        // 第一个参数为扇形的外接矩形，第二个参数为扇形的起始角度，
        // 第三个参数为扇形弧的绘制角度， 第四个参数为是否将扇形的圆心计算入绘制的区域，
        // 第五个参数为选择的画笔
        float temp=((max-progress)*(-360)/max);
        canvas.drawArc(mRectF, (-90), temp, true, progressPaint);//-90从12点的位置开始画
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽为AT_MOST时使用默认大小，否则使用测量宽度
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // 高为AT_MOST时使用默认大小，否则使用测量高度
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.AT_MOST) {
            viewWidth =defaultSize;
        }else{
            viewWidth =widthSpecSize;
        }

        if (heightSpecMode == MeasureSpec.AT_MOST) {
            viewHeight =defaultSize;
        }else{
            viewHeight =heightSpecSize;
        }
        LogUtils.log("CircleProgressBar  height = "+viewHeight+" width = "+viewWidth);
        // 宽高都取测量宽度，保持正方形
        setMeasuredDimension(viewWidth, viewWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces the sizes stored by onMeasure with the size the parent actually assigned.
        this.viewWidth=w;
        this.viewHeight=h;

    }
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度条的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Only negative values are rejected. The new max shows on the next redraw, since nothing
        // is invalidated here.
        if (max < 0) {
            throw new IllegalArgumentException("The max progress of 0");
        }
        this.max = max;
    }
    //获得进度条的当前进度
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative values are dropped with no redraw and no callback.
        if (progress < 0) {
            return;
        }
        // Clamped, so setProgress(150) with max 100 stores 100 and reports completion.
        if (progress > max) {
            progress = max;
        }

        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

        // Fires on every call that lands on max, including repeats and clamped values. It runs on
        // the caller's thread while this object's lock is held.
        if(progress == max){//完成
            if (null!=progressListener){
                progressListener.onComplete();
            }
        }
    }
    public int getRingColor() {
        return ringColor;
    }
    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }
    public int getRingProgressColor() {
        return ringProgressColor;
    }
    /**
     * Takes effect on the next redraw; nothing is invalidated here.
     */
    public void setRingProgressColor(int ringProgressColor) {
        this.ringProgressColor = ringProgressColor;
    }

    public int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Redraws only when the status actually changes; setting the same value twice does nothing.
     */
    public void setStatus(int status) {
        if(status!=this.status){
            this.status = status;
            postInvalidate();
        }
    }
    public int getStatus() {
        return status;
    }

    /**
     * Holds a single listener. While it is null, completion goes unreported, and a later setter
     * call replaces the earlier listener.
     */
    private OnProgressListener progressListener;
    public interface OnProgressListener{
        void onComplete();
    }
    public void setOnProgressListener(OnProgressListener mListener){
        this.progressListener = mListener;
    }

}
