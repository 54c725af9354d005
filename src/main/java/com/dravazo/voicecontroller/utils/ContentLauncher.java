package com.dravazo.voicecontroller.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dravazo.voicecontroller.activity.HomeFragment;
import com.dravazo.voicecontroller.entity.CarouselimageEntity;
import com.dravazo.voicecontroller.entity.HomeAppEntity;

/**
 * Opens content from the home page, lists and links: web pages, the video detail screen,
 * carousel items, home-grid apps and installed packages. Pages and detail go through JumpUtils.
 */
public class ContentLauncher {

    /**
     * Home-grid entry kinds (HomeAppEntity.applicationUrlType): a web page, an app the user is
     * sent to through the leave-the-app dialog, and an APK this app downloads and installs.
     */
    private static final int APP_URL_TYPE_WEB = 1;
    private static final int APP_URL_TYPE_DOWNLOAD = 3;

    public static void openBrowser(Context context, String url) {
        JumpUtils.openBrowser(context, url);
    }

    /**
     * Video detail screen for a video set, reached by its implicit action.
     */
    public static void openVideoDetail(Context context, String videosetId, String videosetBgImg) {
        JumpUtils.startVideoDetail(context, videosetId, videosetBgImg);
    }

    /**
     * A carousel item opens what it carries: an app action, else an app package, else a web
     * address, else the video set with its id.
     */
    public static void openCarousel(Context context, CarouselimageEntity entity) {
        if (!TextUtils.isEmpty(entity.getAndroidAction())) {
            JumpUtils.startAppByAction(context, entity.getAndroidAction());
        } else if (!TextUtils.isEmpty(entity.getCarouselContentPackageName())) {
            launchPackage(context, entity.getCarouselContentPackageName());
        } else if (!TextUtils.isEmpty(entity.getCarouselUrlAddress())) {
            openBrowser(context, entity.getCarouselUrlAddress());
        } else if (!TextUtils.isEmpty(entity.getCarouselContentId())) {
            openVideoDetail(context, entity.getCarouselContentId(), entity.getCarouselImageUrl());
        }
    }

    /**
     * A web entry opens its address; a download entry opens the app when installed, otherwise
     * starts or toggles its download through callback; any other entry asks first with the
     * leave-the-app dialog (its confirm opens the app or its market page).
     */
    public static void openHomeApp(Activity activity, HomeAppEntity entity,
                                   HomeFragment.AppDialogCallback callback) {
        String address = entity.getApplicationAndroidAddress();
        if (entity.getApplicationUrlType() == APP_URL_TYPE_WEB) {
            openBrowser(activity, address);
        } else if (entity.getApplicationUrlType() == APP_URL_TYPE_DOWNLOAD) {
            if (PackageUtils.isPackageInstalled(activity, address)) {
                launchPackage(activity, address);
            } else {
                callback.onDownload(entity);
            }
        } else {
            callback.onShowAppDialog(entity.getApplicationName(), address,
                    entity.getApplicationThirdGuideImg());
        }
    }

    /**
     * Starts an installed app at its launcher screen.
     */
    public static void launchPackage(Context context, String packageName) {
        Intent intent = packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.showShortToast("未安装应用");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
