/*
 * Connects AlbumListActivity's view fields to the views in its layout and disconnects them again.
 * The constructor looks up each view by id in source and assigns it to the matching field, failing
 * if a required view is missing or has another type. unbind then sets every field back to null.
 * Because the fields are assigned directly, they must stay non-private in the activity.
 */
package com.dravazo.voicecontroller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.view.AlbumListRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

public class AlbumListActivity_ViewBinding<T extends AlbumListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AlbumListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AlbumListRecyclerView.class);
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", AutoRelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
        target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", AutoRelativeLayout.class);
        target.toast_no_data = Utils.findRequiredViewAsType(source, R.id.toast_no_data, "field 'toast_no_data'", TextView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.error_reload = Utils.findRequiredViewAsType(source, R.id.error_reload, "field 'error_reload'", Button.class);
        // layout_error is bound without a type check because the activity declares it as a plain
        // View.
        target.layout_error = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works only once: the target is cleared at the end, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.rl_title = null;
        target.tv_title = null;
        target.rootview = null;
        target.toast_no_data = null;
        target.img_back = null;
        target.error_reload = null;
        target.layout_error = null;

        this.target = null;
    }
}
