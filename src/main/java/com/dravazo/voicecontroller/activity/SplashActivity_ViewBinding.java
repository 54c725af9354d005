/*
 * Butter Knife binding for SplashActivity: the constructor finds five required views in source and
 * stores them in the target's fields. unbind() sets those fields and the saved target to null.
 */
package com.dravazo.voicecontroller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong view type; the quoted
    // field name appears in that error message.
    target.startSkipCountDown = Utils.findRequiredViewAsType(source, R.id.start_skip_count_down, "field 'startSkipCountDown'", TextView.class);
    target.startFinishButton = Utils.findRequiredViewAsType(source, R.id.start_finish_button, "field 'startFinishButton'", TextView.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    target.startSkip = Utils.findRequiredViewAsType(source, R.id.start_skip, "field 'startSkip'", FrameLayout.class);
    target.startFinish = Utils.findRequiredViewAsType(source, R.id.start_finish, "field 'startFinish'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind must be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.startSkipCountDown = null;
    target.startFinishButton = null;
    target.ivAd = null;
    target.startSkip = null;
    target.startFinish = null;

    this.target = null;
  }
}
