/*
 * Stand-in for AndPermission (com.yanzhenjie.permission, not served): entry point of the
 * runtime-permission requests, made from an activity or a support fragment.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class AndPermission {

    private AndPermission() {
    }

    public static Options with(Activity activity) {
        return new Options(activity, null);
    }

    public static Options with(Fragment fragment) {
        return new Options(fragment.getActivity(), fragment);
    }
}
