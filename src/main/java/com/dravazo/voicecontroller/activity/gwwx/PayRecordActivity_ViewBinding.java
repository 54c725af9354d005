/*
 * Binds PayRecordActivity with ButterKnife: it finds the three views by id in the source view,
 * writes them into the activity's fields, and sets them back to null on unbind.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;

public class PayRecordActivity_ViewBinding<T extends PayRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.includeTopTitle = Utils.findRequiredViewAsType(source, R.id.include_top_title, "field 'includeTopTitle'", TextView.class);
    target.payRecordRv = Utils.findRequiredViewAsType(source, R.id.pay_record_rv, "field 'payRecordRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.includeTopTitle = null;
    target.payRecordRv = null;

    this.target = null;
  }
}
