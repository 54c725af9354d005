/*
 * Binds the seven view fields of ErrorTipActivity by looking each one up by id in the source view
 * and casting it to the field's type. unbind sets each field to null and clears the stored target,
 * so a second call throws IllegalStateException.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;

/**
 * The type parameter lets the same binding fill the fields of an ErrorTipActivity subclass.
 */
public class ErrorTipActivity_ViewBinding<T extends ErrorTipActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ErrorTipActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every view is required; the description string names the field in the error that Utils
        // reports when the id is missing or has the wrong type.
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.titleTop = Utils.findRequiredViewAsType(source, R.id.include_top_title, "field 'titleTop'", TextView.class);
        target.errorClose = Utils.findRequiredViewAsType(source, R.id.error_close, "field 'errorClose'", Button.class);
        target.errorIcon = Utils.findRequiredViewAsType(source, R.id.error_icon, "field 'errorIcon'", ImageView.class);
        target.errorIconBig = Utils.findRequiredViewAsType(source, R.id.error_icon_big, "field 'errorIconBig'", ImageView.class);
        target.errorContentTitle =Utils.findRequiredViewAsType(source,R.id.error_content_title,"field 'errorContentTitle'",TextView.class);
        target.errorContent = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'errorContent'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind has already run, so calling it again fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backArrow = null;
        target.titleTop =null;
        target.errorClose = null;
        target.errorIcon = null;
        target.errorIconBig = null;
        target.errorContentTitle = null;
        target.errorContent = null;

        // Dropping the reference releases the activity and makes any later unbind call fail the
        // check above.
        this.target = null;
    }
}
