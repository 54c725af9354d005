package com.dravazo.voicecontroller.video;

import android.content.Context;

import com.dravazo.voicecontroller.videodispatch.LicenseChecker;

/**
 * One licence approval for one asset: the licence stored on the phone is checked and, when it is
 * missing or expired, fetched again from the licence server; the outcome goes to the listener on
 * the thread that created the approver.
 */
public class VideoApprover {

    public interface ApproveListener {
        void onApproveSuccess();

        void onApproveFail();
    }

    private final LicenseChecker checker;

    public VideoApprover(Context context, String serverUrl, String user, String asset, String deviceId,
                         final ApproveListener listener) {
        checker = new LicenseChecker(context, new LicenseChecker.LicenseCallback() {
            @Override
            public void onLicenseValid() {
                listener.onApproveSuccess();
            }

            @Override
            public void onLicenseError() {
                listener.onApproveFail();
            }
        }, serverUrl, user, asset, deviceId);
    }

    public void approve() {
        checker.start2();
    }
}
