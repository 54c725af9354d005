package com.dravazo.voicecontroller.utils;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import java.util.List;

/**
 * Facts about this device and app (version, maker, TV or phone, network) and the app-market
 * jumps.
 */
public class DeviceInfoUtils {

    /**
     * Length of the vibration that confirms a press on the voice button.
     */
    private static final long PRESS_FEEDBACK_MS = 50;

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The phone maker in lower case, e.g. "samsung", which picks the market to open.
     */
    public static String getModel() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }

    public static boolean isTvDevice(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null
                && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Cached HTTP replies are dropped when a network comes up, so fresh data is fetched.
     */
    public static boolean isCacheClearRequired(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * A short vibration when the voice button is pressed.
     */
    public static void pressFeedback() {
        Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(PRESS_FEEDBACK_MS);
        }
    }

    /**
     * Opens packageName's page in an app market; marketPackage, when given, picks which market.
     */
    public static void openAppMarket(Context context, String packageName, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        startMarket(context, intent);
    }

    /**
     * Opens packageName's page in the phone's own app market.
     */
    public static void launchMarket(Context context, String packageName) {
        openAppMarket(context, packageName, "");
    }

    /**
     * Opens the market web page url for packageName; with no url, the market app page.
     */
    public static void launchMarketWithUrl(Context context, String packageName, String url) {
        if (TextUtils.isEmpty(url)) {
            launchMarket(context, packageName);
            return;
        }
        startMarket(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void startMarket(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("未安装应用市场");
        }
    }
}
