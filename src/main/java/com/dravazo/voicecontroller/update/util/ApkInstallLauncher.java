/*
 * Opens the system installer for an APK file with an ACTION_VIEW intent typed as a package
 * archive. On Android N and later it passes a FileProvider content URI with read permission
 * granted; before that it uses a plain file URI.
 */
package com.dravazo.voicecontroller.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 打开系统安装界面安装APK（Android 7.0 起通过 FileProvider 授权读取文件）
 */
public final class ApkInstallLauncher {

    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The provider authority is the app's package name, so the manifest's FileProvider
            // must use that same authority.
            uri = FileProvider.getUriForFile(context, context.getPackageName(), apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
