/*
 * Checks on a background thread that a stored license for licenseId exists and has not expired,
 * and downloads a new one from serverUrl when it is missing or expired. The result is posted to
 * handler, which calls onLicenseValid or onLicenseError on the handler's looper thread. start2
 * launches the check, and each call starts a new thread.
 */
package com.dravazo.voicecontroller.videodispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.video.drm.LicenseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LicenseChecker {
    /**
     * MSG_LOG messages carry the expiry as text; handleMessage takes no action on them.
     */
    public static final int MSG_LOG = 1;
    public static final int MSG_LICENSE_OK = 2;
    private static final int MSG_LICENSE_ERROR = 3;

    private final Context context;

    private final String serverUrl;
    private final String channel;
    private final String licenseId;
    private final String deviceId;

    private final LicenseCallback callback;

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the LicenseChecker. DispatchController constructs it while handling a UrlDispatcher
     * main-looper message, so the callbacks land on the main thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (callback == null) return;
            switch (msg.what) {
                case MSG_LICENSE_OK:
                    callback.onLicenseValid();
                    break;
                case MSG_LICENSE_ERROR:
                    callback.onLicenseError();
                    break;
            }
        }
    };

    /**
     * @param context   应用上下文对象
     * @param serverUrl 授权服务地址，比如http://xxx.xxx.xxx/videoPlayServlet
     * @param channel   授权渠道
     * @param licenseId 授权码
     * @param deviceId  设备ID
     */
    public LicenseChecker(final Context context, final LicenseCallback callback,
                          final String serverUrl, final String channel,
                          final String licenseId, final String deviceId) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.channel = channel;
        this.licenseId = licenseId;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    public void start2() {
        if (callback == null) {
            // Without a callback no check runs, and a toast is shown instead.
            Toast.makeText(context, "callback is null ", Toast.LENGTH_LONG).show();
        } else {
            new LicenseCheckThread().start();
        }
    }

    private class LicenseCheckThread extends Thread {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void run() {
            try {
                // -1 means no stored license; any other value is the expiry in milliseconds,
                // compared with the current time.
                long expire = LicenseHelper.readLicenseExpiry(context, licenseId);
                if (expire == -1) {
                    LicenseHelper.downloadLicense(context, serverUrl, channel, licenseId, deviceId, "tvod");
                } else if (expire < System.currentTimeMillis()) {
                    LicenseHelper.downloadLicense(context, serverUrl, channel, licenseId, deviceId, "tvod");
                }
                // Reads the expiry again so the result reflects what was actually stored; if the
                // download stored nothing, -1 leads to onLicenseError.
                expire = LicenseHelper.readLicenseExpiry(context, licenseId);
                if (expire == -1 || expire < System.currentTimeMillis()) {
                    handler.sendEmptyMessage(MSG_LICENSE_ERROR);
                    return;
                }
                handler.obtainMessage(MSG_LOG,
                        "license valid: " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(expire))
                ).sendToTarget();
                handler.sendEmptyMessage(MSG_LICENSE_OK);
            } catch (final Exception e) {
                // Any exception ends the thread without posting a message, so neither callback is
                // called.
                e.printStackTrace();
            }
        }
    }

    public interface LicenseCallback {
        public void onLicenseValid();

        public void onLicenseError();
    }
}
