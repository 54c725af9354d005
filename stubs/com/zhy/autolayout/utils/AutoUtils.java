/*
 * Stand-in for AutoLayout (com.zhy.autolayout, not served): scales a view's pixel sizes from the
 * design size to the screen. The design size is read from the application meta-data
 * "design_width" / "design_height"; without it sizes stay as laid out.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {
    private static int designWidth = -1;
    private static int designHeight = -1;
    /** Views already scaled, so a recycled row bound again is not scaled twice. */
    private static final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private AutoUtils() {
    }

    /**
     * Scales the width and height of the view's layout params (fixed pixel sizes only; match/wrap
     * stay) by screen width / design width and screen height / design height, once per view.
     */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || scaled.contains(view)) {
            return;
        }
        Context context = view.getContext();
        readDesignSize(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean changed = false;
        if (designWidth > 0 && params.width > 0) {
            params.width = Math.round(params.width * (float) metrics.widthPixels / designWidth);
            changed = true;
        }
        if (designHeight > 0 && params.height > 0) {
            params.height = Math.round(params.height * (float) metrics.heightPixels / designHeight);
            changed = true;
        }
        if (changed) {
            scaled.add(view);
            view.setLayoutParams(params);
        }
    }

    private static synchronized void readDesignSize(Context context) {
        if (designWidth != -1) {
            return;
        }
        designWidth = 0;
        designHeight = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidth = meta.getInt("design_width", 0);
                designHeight = meta.getInt("design_height", 0);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no design size: nothing is scaled
        }
    }
}
