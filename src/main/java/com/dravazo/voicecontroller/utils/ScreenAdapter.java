/*
 * Scales lengths laid out on a 750 x 1334 design to the current screen, using per-axis ratios
 * computed once in the constructor from the display size. In landscape the design axes are
 * swapped, so the longer side is still compared with 1334. The instance methods read the metrics
 * captured at construction. dpToPx and the getReal methods read the application's metrics again on
 * each call.
 */
package com.dravazo.voicecontroller.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

public class ScreenAdapter {
    private static final String TAG = ScreenAdapter.class.getSimpleName();

    public static final int DESIGN_WIDTH = 750;
    public static final int DESIGN_HEIGHT = 1334;

    /**
     * Captured once in the constructor and not updated if the display size changes later, unlike
     * getRealScreenWidth.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private float widthScale = 1;
    private float heightScale = 1;
    private float densityDpi;
    private float scaledDensity;

    private static final float BASE_DENSITY = 160f;
    private static final float FONT_SCALE_BASE = 1.5f;

    private float baseScale;

    public static DisplayMetrics displayMetrics=new DisplayMetrics();

    /**
     * 初始化屏幕适配器
     */
    public ScreenAdapter(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.d(TAG,"deviceWidth="+screenWidth+",deviceHeight="+screenHeight);
        //DENSITY_DEFAULT(mdpi密度的手机)=DisplayMetrics.DENSITY_DEFAULT=160;
        densityDpi = dm.densityDpi;//mdpi 160;hdpi240;xhdpi 320;xxhdpi 480;
        scaledDensity = dm.scaledDensity;//字体的大小

        // Landscape example: 1920 x 1080 gives widthScale 1920/1334 ≈ 1.439 and heightScale
        // 1080/750 = 1.44. A square screen takes the portrait branch.
        if (screenWidth > screenHeight) {
            widthScale = screenWidth / 1334f;
            heightScale = screenHeight / 750f;
        } else {
            widthScale = screenWidth / 750f;
            heightScale = screenHeight / 1334f;
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int dpToPxWidth(float dp) {
        // The density factor is divided out and multiplied back, so the result is dp * widthScale
        // truncated: 100 at widthScale 1.44 gives 144.
        return (int) (dp / (densityDpi / (BASE_DENSITY)) * (densityDpi / BASE_DENSITY) * widthScale);
    }

    /**
     * A length on the 750 x 1334 design scaled to this screen's width (dpToPxWidth).
     */
    public int scaleWidth(float size) {
        return dpToPxWidth(size);
    }

    /**
     * Same as scaleWidth, so sizes follow the width ratio, not the height ratio.
     */
    public int scaleSize(float size) {
        return dpToPxWidth(size);
    }

    public int getDisplayWidth() {
        return screenWidth;
    }

    public int getDisplayHeight() {
        return screenHeight;
    }

    public float getHorizontalScale() {
        return widthScale;
    }

    public float getVerticalScale() {
        return heightScale;
    }

    public int scaleHeight(float size) {
        return dpToPxHeight(size);
    }

    public int dpToPxHeight(float dp) {
        return (int) (dp / (densityDpi / (BASE_DENSITY)) * (densityDpi / BASE_DENSITY) * heightScale);
    }

    public int spToPx(float fontSize) {
        // Reduces to fontSize / (1.5 * scaledDensity) * widthScale, truncated. For example, 30
        // with scaledDensity 3 and widthScale 1.44 gives 30 / 4.5 * 1.44 = 9.6, so 9.
        return (int) (fontSize / scaledDensity * (scaledDensity / FONT_SCALE_BASE) / scaledDensity * widthScale);
    }

    public int toPxByDpi(float dp) {
        // dp is truncated to a whole number before scaling and then rounded: 10.7 at 480 dpi gives
        // 10 * 3 + 0.5 = 30.5, so 30.
        return (int) ((int) dp * (densityDpi / BASE_DENSITY) + 0.5);
    }

    public int pxToDp(Context context, float px) {
        // px is scaled by the base density so that dividing by densityDpi gives dp.
        px = px * BASE_DENSITY;
        // The scaled px is truncated to int before the float division and then rounded: 90 px at
        // 480 dpi gives 14400 / 480 + 0.5 = 30.5, so 30.
        return (int) ((int) px / densityDpi + 0.5);
    }

    public static int dpToPx(float dpValue) {
        final float scale = VoiceControllerApplication.getInstance().getResources().getDisplayMetrics().density;
        // Uses the live density rather than densityDpi and adds 0.5 to round: 10 at density 3
        // gives 30.
        return (int) (dpValue * scale + 0.5f);
    }


    public int getRealScreenHeight(){
        // Overwrites the shared static displayMetrics on each call, so every instance sees the
        // latest metrics object.
        displayMetrics = VoiceControllerApplication.getInstance().getResources().getDisplayMetrics();
        int RealScreenHeight=displayMetrics.heightPixels;
        return RealScreenHeight;
    }

    public int getRealScreenWidth() {
        displayMetrics = VoiceControllerApplication.getInstance().getResources().
                getDisplayMetrics();
        int RealScreenWidth = displayMetrics.widthPixels;
        return RealScreenWidth;
    }
}
