/*
 * Binds VoiceSettingActivity's annotated views and click handlers. The constructor looks up each
 * view by id, assigns it to the target's fields and attaches debouncing click listeners that call
 * the target's methods. It keeps the clicked views so that unbind can detach the listeners and
 * clear every field it set. unbind may run only once.
 */
package com.dravazo.voicecontroller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class VoiceSettingActivity_ViewBinding<T extends VoiceSettingActivity> implements Unbinder {
  protected T target;

  private View remountView;

  private View updateVersionView;

  private View shakeStateView;

  @UiThread
  public VoiceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup pairs an id with a description naming the field or method it serves.
    target.setting_imageview = Utils.findRequiredViewAsType(source, R.id.setting_shake_statu, "field 'setting_imageview'", ImageView.class);
    View view;
    // The back view is both assigned to settingBack and used for the remountBack click handler.
    view = Utils.findRequiredView(source, R.id.setting_top_remount, "field 'settingBack' and method 'remountBack'");
    target.settingBack = Utils.castView(view, R.id.setting_top_remount, "field 'settingBack'", TextView.class);
    remountView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap does
    // not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remountBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_update_layout, "method 'updateVersion'");
    updateVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_shake_layout, "method 'updateShakeState'");
    shakeStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateShakeState();
      }
    });
    // The lists are built in the order the ids appear in the @BindViews annotations.
    target.setting_textview = Utils.listOf(new TextView[]{Utils.findRequiredViewAsType(source, R.id.setting_top_remount, "field 'setting_textview'", TextView.class), Utils.findRequiredViewAsType(source, R.id.setting_update_state, "field 'setting_textview'", TextView.class)});
    target.setting_layout = Utils.listOf(new AutoRelativeLayout[]{Utils.findRequiredViewAsType(source, R.id.setting_update_layout, "field 'setting_layout'", AutoRelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.setting_shake_layout, "field 'setting_layout'", AutoRelativeLayout.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails, because the target reference is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.setting_imageview = null;
    target.settingBack = null;
    target.setting_textview = null;
    target.setting_layout = null;

    // Listeners are removed so the stored views stop calling into the released activity.
    remountView.setOnClickListener(null);
    remountView = null;
    updateVersionView.setOnClickListener(null);
    updateVersionView = null;
    shakeStateView.setOnClickListener(null);
    shakeStateView = null;

    this.target = null;
  }
}
