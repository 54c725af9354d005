package com.dravazo.voicecontroller.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the app's plain screens (the detail and live screens use BaseDetailActivity). It gives
 * each screen a log tag named after its class and a status bar helper for the screen; nothing is
 * applied to the status bar until a screen configures statusBar and calls init on it, so screens
 * that style their status bar another way keep their own look.
 */
public class BaseActivity extends FragmentActivity {

    //logCat TAG
    protected final String TAG = getClass().getSimpleName();
    protected final String logTag = TAG;

    protected ImmersionBar statusBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBar = ImmersionBar.with(this);
    }
}
