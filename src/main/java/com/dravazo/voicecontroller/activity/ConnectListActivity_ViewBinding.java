/*
 * Binds the ConnectListActivity layout's views into that activity's fields and sends clicks on the
 * back label to remountBack. The constructor must fill the fields before the activity reads them.
 * unbind then nulls them all and detaches the one listener this binding installed.
 */
package com.dravazo.voicecontroller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.view.DiffuseConnectView;

public class ConnectListActivity_ViewBinding<T extends ConnectListActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listener it placed on the back label.
     */
    private View backNameView;

    @UiThread
    public ConnectListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required view is assigned straight into the activity's field. The quoted text names
        // the field or method for that view.
        target.mDiffuseView = Utils.findRequiredViewAsType(source, R.id.diffuseView, "field 'mDiffuseView'", DiffuseConnectView.class);
        target.tvNet = Utils.findRequiredViewAsType(source, R.id.connect_net, "field 'tvNet'", TextView.class);
        target.tvDevice = Utils.findRequiredViewAsType(source, R.id.connect_device, "field 'tvDevice'", TextView.class);
        target.tvLine3 = Utils.findRequiredViewAsType(source, R.id.connect_line3, "field 'tvLine3'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.connect_title, "field 'tvTitle'", TextView.class);
        target.tvBg = Utils.findRequiredViewAsType(source, R.id.connect_bg, "field 'tvBg'", ImageView.class);
        target.tvWifi = Utils.findRequiredViewAsType(source, R.id.connect_message, "field 'tvWifi'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.connect_listview, "field 'listView'", ListView.class);
        // The back label is both the layoutBack field and the click source for remountBack, so it
        // is looked up once and reused for the field, backNameView and the listener.
        View view = Utils.findRequiredView(source, R.id.connect_back_name, "field 'layoutBack' and method 'remountBack'");
        target.layoutBack = Utils.castView(view, R.id.connect_back_name, "field 'layoutBack'", TextView.class);
        backNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.remountBack();
            }
        });
        target.layoutBg = Utils.findRequiredViewAsType(source, R.id.connect_layout, "field 'layoutBg'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // target is cleared on the first call, so calling unbind again throws instead of clearing
        // twice.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.mDiffuseView = null;
        t.tvNet = null;
        t.tvDevice = null;
        t.tvLine3 = null;
        t.tvTitle = null;
        t.tvBg = null;
        t.tvWifi = null;
        t.listView = null;
        t.layoutBack = null;
        t.layoutBg = null;

        // Only the back label got a listener here, so it is the only one detached.
        backNameView.setOnClickListener(null);
        this.backNameView = null;
    }
}
