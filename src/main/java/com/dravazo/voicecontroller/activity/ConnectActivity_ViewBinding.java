/*
 * Binds the views of a ConnectActivity layout to that activity's fields, and sends clicks on the
 * scan view to voiceSettings and clicks on the back view to remountBack. The constructor fills
 * every field before the activity uses them. unbind later nulls those fields and removes both
 * click listeners, and it may run only once.
 */
package com.dravazo.voicecontroller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;

public class ConnectActivity_ViewBinding<T extends ConnectActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the click listener it owns; scanView below is kept for the
     * same reason.
     */
    private View layoutBackView;

    private View scanView;

    @UiThread
    public ConnectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.connect_viewpager, "field 'viewPager'", ViewPager.class);
        target.dotLayout = Utils.findRequiredViewAsType(source, R.id.connect_pointgroup, "field 'dotLayout'", LinearLayout.class);
        target.tvNet = Utils.findRequiredViewAsType(source, R.id.connect_net, "field 'tvNet'", TextView.class);
        // One lookup gives the view that is both the tvScan field and the click source for
        // voiceSettings, so the same reference becomes the typed field, scanView and the listener
        // owner.
        view = Utils.findRequiredView(source, R.id.connect_scan, "field 'tvScan' and method 'voiceSettings'");
        target.tvScan = Utils.castView(view, R.id.connect_scan, "field 'tvScan'", TextView.class);
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.voiceSettings();
            }
        });
        // Same pattern as the scan view: one view is the layoutBack field, is stored in
        // layoutBackView, and routes clicks to remountBack.
        view = Utils.findRequiredView(source, R.id.connect_layout_back, "field 'layoutBack' and method 'remountBack'");
        target.layoutBack = Utils.castView(view, R.id.connect_layout_back, "field 'layoutBack'", RelativeLayout.class);
        layoutBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.remountBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // target is nulled on the first call, so a second unbind ends here with
        // IllegalStateException.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.viewPager = null;
        t.dotLayout = null;
        t.tvNet = null;
        t.tvScan = null;
        t.layoutBack = null;

        scanView.setOnClickListener(null);
        this.scanView = null;
        layoutBackView.setOnClickListener(null);
        this.layoutBackView = null;
    }
}
