/*
 * Draws a five-tab bottom bar entirely on a canvas: a thin stroke line, a white background that
 * rises into a hump under the selected tab, and an icon and title for each tab. A touch or
 * selectTab picks a tab, notifies the OnTabClickListener, and starts a one-second bounce animation
 * from 0 to 2. Each animation frame stores its value in animationFraction and triggers a redraw.
 * onDraw reads that value in two phases. Below 1, a circle grows behind the selected icon on a
 * flat background. From 1 to 2, the icon lifts inside a drop-shaped bubble and the hump forms.
 * Titles, icon ids and bitmaps are index-aligned, so their lengths must match.
 */
package com.dravazo.voicecontroller.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.LogUtils;

/**
 * 首页底部导航栏
 */
public class TabView extends View {

    /**
     * 切换标签的时间
     */
    private static final int DURATION = 1000;

    /**
     * Handle-length factor that lets a cubic Bézier approximate a quarter circle; used for both
     * the hump and the bubble curves.
     */
    private static float KAPPA = 0.55194F;

    private ValueAnimator animator;

    private OnTabClickListener clickListener;

    /**
     * The array length sets the number of tabs and the width each tab gets.
     */
    private String[] tabTitles = {"首页", "分类", "会员", "语音", "我的"};

    private int[] unselectedIcons = {
            R.mipmap.tab_home_unselected,
            R.mipmap.tab_channel_unselected,
            R.mipmap.tab_vip_selected,
            R.mipmap.tab_voice_unselected,
            R.mipmap.tab_personal_unselected};

    private int[] selectedIcons = {
            R.mipmap.tab_home_selected,
            R.mipmap.tab_channel_selected,
            R.mipmap.tab_vip_selected,
            R.mipmap.tab_voice_selected,
            R.mipmap.tab_personal_selected};

    /**
     * Base spacing of 8dp; every vertical position and curve offset is a multiple of it.
     */
    private float unit;

    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    private int selectedIndex = 0;

    /**
     * 2.0 is the rest state, so the first draw shows the finished bubble and hump before any
     * animation runs.
     */
    private float animationFraction = 2.0F;

    private Path bubblePath = new Path();
    private Path wavePath = new Path();
    private Path baselinePath = new Path();

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Bitmaps are decoded once here and reused on every draw.
     */
    private Bitmap[] unselectedBitmaps = new Bitmap[unselectedIcons.length];
    private Bitmap[] selectedBitmaps = new Bitmap[selectedIcons.length];

    private int bitmapHeight;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < unselectedIcons.length; i++) {
            unselectedBitmaps[i] = BitmapFactory.decodeResource(getResources(), unselectedIcons[i]);
        }
        for (int i = 0; i < selectedIcons.length; i++) {
            selectedBitmaps[i] = BitmapFactory.decodeResource(getResources(), selectedIcons[i]);
        }
        // The first icon's height sizes the layout for all tabs, and horizontal centring also uses
        // it, so icons are placed as if they were square.
        this.bitmapHeight = unselectedBitmaps[0].getHeight();
        fillPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextSize(toSp(12));
        fillPaint.getFontMetrics(fontMetrics);
        unit = toDp(8);
        strokePaint.setColor(getResources().getColor(R.color.tab_unselect));
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    private float toSp(int textSize) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize,
                getResources().getDisplayMetrics());
    }

    private float toDp(int leftPadding) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftPadding,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is the icon, plus 3 units above it and 2 below, plus one text line; with unit 8
        // and a 48 px icon that gives 88 px plus the text height.
        int height = (int) (bitmapHeight + 3 * unit + unit * 2 // 标签距离上下的边距
                + fontMetrics.descent - fontMetrics.ascent);
        // Width is taken from the spec size whatever its mode; only the height is computed.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * The six-float Path.addArc overload used for the bubble requires API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The separator line and the flat edge of the background sit at rectTop + 1.5 unit, that
        // is 3.5 units from the top.
        float margin = 2 * unit;

        float rectTop = margin;
        float rectBottom = getHeight();

        fillPaint.setColor(Color.WHITE);

        // 计算选中的Tab的surface控制点
        float selectedIconRadius = bitmapHeight / 2 + unit / 2;
        // Width of one tab: with width 1080 and 5 tabs it is 216, so tab 2 centres at 2 * 216 +
        // 108 = 540.
        float onedivided = 1f * getWidth() / unselectedIcons.length;
        // At fraction 2 this is 0, so the hump peaks at 1.5 unit, two units above the line; at
        // fraction 1 it is one unit, so the hump reaches only 2.5 unit.
        float animVal = (1 - (animationFraction - 1)) * unit;

        float selectedCenterX = selectedIndex * onedivided + onedivided / 2;
        float selectedRadius = unit + selectedIconRadius;
        // The hump stays flat until one unit outside the bubble radius, then two Béziers meet at
        // the tab centre.
        float ctrlPointLeft0x = selectedCenterX - selectedRadius - unit;
        float ctrlPointLeft1x = selectedCenterX - selectedRadius;
        float ctrlPointLeft2x = selectedCenterX - KAPPA * selectedRadius;
        float ctrlPointRight0x = selectedCenterX + KAPPA * selectedRadius;
        float ctrlPointRight1x = selectedCenterX + selectedRadius;
        float ctrlPointRight2x = selectedCenterX + selectedRadius + unit;

        baselinePath.reset();
        baselinePath.moveTo(0, rectTop + unit * 1.5f);
        baselinePath.lineTo(getWidth(), rectTop + unit * 1.5f);
        baselinePath.close();
        canvas.drawPath(baselinePath, strokePaint);

        // 画底部背景
        if (animationFraction < 1.0F) {
            canvas.drawRect(0, rectTop + unit * 1.5f, getWidth(), rectBottom, fillPaint);
        } else {

            wavePath.reset();
            wavePath.moveTo(0, rectTop + unit * 1.5f);
            wavePath.lineTo(ctrlPointLeft0x, rectTop + unit * 1.5f);
            wavePath.cubicTo(ctrlPointLeft1x, rectTop + unit * 1.5f,
                    ctrlPointLeft2x, 1.5f * unit + animVal,
                    selectedCenterX, 1.5f * unit + animVal);
            wavePath.cubicTo(ctrlPointRight0x, 1.5f * unit + animVal,
                    ctrlPointRight1x, rectTop + unit * 1.5f,
                    ctrlPointRight2x, rectTop + unit * 1.5f);
            wavePath.lineTo(getWidth(), rectTop + unit * 1.5f);
            wavePath.lineTo(getWidth(), rectBottom);
            wavePath.lineTo(0, rectBottom);
            wavePath.close();
            canvas.drawPath(wavePath, fillPaint);
        }

        // 画图标和文本
        for (int i = 0; i < unselectedIcons.length; i++) {
            float selectedCenxterX = i * onedivided + onedivided / 2;
            float topY = 3 * unit;
            float centerY = bitmapHeight / 2 + topY;

            // Title baselines sit 1.4 unit plus the descent above the bottom edge, the same for
            // every tab.
            float bottomY = getHeight() - 1.4f * unit - fontMetrics.descent;
            float startX = selectedCenxterX - bitmapHeight / 2;

            if (i == selectedIndex) {
                fillPaint.setColor(Color.WHITE);
                if (animationFraction < 1.0F) {
                    // The circle radius grows from 0 to selectedIconRadius as the fraction goes
                    // from 0 to 1.
                    canvas.drawCircle(selectedCenxterX, centerY, animationFraction * selectedIconRadius, fillPaint);
                    canvas.drawBitmap(selectedBitmaps[i], startX, topY + 1.2f * unit, null);
                } else {
                    // animVal is reused here for the second phase, 0 to 1, and it raises the icon
                    // and bubble by up to one unit.
                    animVal = animationFraction - 1;
                    centerY = centerY - animVal * unit;
                    topY = topY - animVal * unit;
                    // Makes a triangle wave: the bubble's bottom point stretches up to 0.5 unit at
                    // fraction 1.5 and returns to 0 at both 1 and 2.
                    if (animVal < 0.5f) {
                        animVal = animVal * unit;
                    } else {
                        animVal = 0.5f - (animVal - 0.5f);
                        animVal = animVal * unit;
                    }
                    bubblePath.reset();
                    // The upper half is a 180° arc from the left side to the right side; two
                    // Béziers then close the shape down to a point animVal below the circle,
                    // forming a drop.
                    bubblePath.moveTo(selectedCenxterX - selectedIconRadius, centerY);
                    bubblePath.addArc(selectedCenxterX - selectedIconRadius, centerY - selectedIconRadius,
                            selectedCenxterX + selectedIconRadius, centerY + selectedIconRadius,
                            180f, 180f);

                    bubblePath.cubicTo(selectedCenxterX + selectedIconRadius, centerY + KAPPA * selectedIconRadius,
                            selectedCenxterX + KAPPA * selectedIconRadius, centerY + selectedIconRadius + animVal,
                            selectedCenxterX, centerY + selectedIconRadius + animVal);
                    bubblePath.cubicTo(selectedCenxterX - KAPPA * selectedIconRadius, centerY + selectedIconRadius + animVal,
                            selectedCenxterX - selectedIconRadius, centerY + KAPPA * selectedIconRadius,
                            selectedCenxterX - selectedIconRadius, centerY);
                    canvas.drawPath(bubblePath, fillPaint);
            
                    canvas.drawBitmap(selectedBitmaps[i], startX, 1.2f * unit + topY, null);
                }
                // fillPaint is shared by the shapes and the text, so its colour must be reset for
                // the title after the white shapes are drawn.
                fillPaint.setColor(getResources().getColor(R.color.tab_select));
                canvas.drawText(tabTitles[i], selectedCenxterX, bottomY, fillPaint);
            } else {
                canvas.drawBitmap(unselectedBitmaps[i], startX, topY + 1.2f * unit, null);
                fillPaint.setColor(getResources().getColor(R.color.tab_unselect));
                canvas.drawText(tabTitles[i], selectedCenxterX, bottomY, fillPaint);
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            LogUtils.log("onTouchEvent x = "+ x +" ; y = "+y+" padding="+toDp(8)*3.5);
            // Touches higher than 3.5 units, the hump area above the separator line, are rejected;
            // returning false on ACTION_DOWN means the rest of that gesture is not delivered to
            // this view.
            if (y < toDp(8) * 3.5) {
                return false;
            }
            // Truncating division gives the tab index: with tab width 216, x = 700 yields 3.
            int onedivided = (int) (x / (1f * getWidth() / unselectedIcons.length));
            // Tapping the tab that is already selected neither notifies the listener nor animates.
            if (onedivided == selectedIndex) {
                return false;
            }
            selectedIndex = onedivided;
            if(clickListener != null)
                clickListener.onClick(selectedIndex);
            // A running animation is cancelled, so the new one always restarts from 0 for the
            // newly selected tab.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
                animator = null;
            }

            animator = ValueAnimator.ofFloat(0.0F, 2.0F);
            animator.setDuration(DURATION);
            animator.setInterpolator(new BounceInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animationFraction = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });

                animator.start();

            return true;
        }
        // Every other action is consumed, so the move and up events of an accepted press stay with
        // this view.
        return true;
    }

    public OnTabClickListener getOnClickListener() {
        return clickListener;
    }


    public void setOnClickListener(OnTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does the same as a tap without the hit test, including notifying the listener, so a caller
     * reacting in onClick must not call this again for the same index.
     */
    public void selectTab(int i){
        if(i == selectedIndex){
          return;
        }
        selectedIndex = i;
        if(clickListener != null)
            clickListener.onClick(selectedIndex);
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(0.0F, 2.0F);
        animator.setDuration(DURATION);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });

        animator.start();
    }

    public interface OnTabClickListener {
        void onClick(int pos);
    }

}
