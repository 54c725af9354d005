/*
 * Stand-in for AndPermission (com.yanzhenjie.permission, not served): the kinds of request that can
 * be made from one activity or fragment (runtime permissions here).
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class Options {
    final Activity activity;
    final Fragment fragment;

    Options(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(this);
    }
}
