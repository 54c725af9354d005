/*
 * Stand-in for AndPermission (com.yanzhenjie.permission, not served): asks the platform for the
 * permissions of the request that are not held yet (checkSelfPermission / requestPermissions).
 */
package com.yanzhenjie.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    private static final int REQUEST_CODE = 0x4150;

    private final Options options;
    private final String[] permissions;

    PermissionRequest(Options options, String[] permissions) {
        this.options = options;
        this.permissions = permissions;
    }

    /** Shows the system request for the missing permissions; nothing happens when all are held. */
    public void start() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || options.activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(options.activity, permission)
                    != PackageManager.PERMISSION_GRANTED && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        if (options.fragment != null && options.fragment.isAdded()) {
            options.fragment.requestPermissions(ask, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(options.activity, ask, REQUEST_CODE);
        }
    }
}
