package com.dravazo.voicecontroller.pulltorefresh.util;

import android.content.Context;

/**
 * dp to pixel conversion by the screen density.
 */
public class PixelAdaptation {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
