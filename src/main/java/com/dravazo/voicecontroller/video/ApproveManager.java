package com.dravazo.voicecontroller.video;

import android.content.Context;

import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.videodispatch.PlayUrlUtils;

/**
 * Licence approval for protected partner videos on the detail screen. The asset id of a video is
 * its file name without extension; it names the licence stored on the phone and is what
 * LicenseHelper.buildStreamUrl takes to build the local stream address.
 */
public class ApproveManager {

    private static final String LICENSE_SERVER = "http://vod.example/videoPlayServlet";
    private static final String SUBSCRIBER = "dp";

    private final Context context;
    private final String deviceId;

    public ApproveManager(Context context) {
        this.context = context.getApplicationContext();
        this.deviceId = DateUtils.getDeviceId2(this.context);
    }

    /**
     * Checks (and if needed fetches) the licence of the video at url; call on the main thread.
     */
    public void requestApprove(String url, VideoApprover.ApproveListener listener) {
        String asset = getLocalPath(url);
        if (asset == null) {
            listener.onApproveFail();
            return;
        }
        new VideoApprover(context, LICENSE_SERVER, SUBSCRIBER, asset, deviceId, listener).approve();
    }

    /**
     * @return the asset id of the video at url (the name of its local licence), or null
     */
    public String getLocalPath(String url) {
        return PlayUrlUtils.getFileName(url);
    }
}
