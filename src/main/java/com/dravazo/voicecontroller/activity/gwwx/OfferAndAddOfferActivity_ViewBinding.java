/*
 * Connects the four annotated fields of OfferAndAddOfferActivity to their views by id when bound,
 * and sets them back to null on unbind. A binding instance can be unbound only once.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;

public class OfferAndAddOfferActivity_ViewBinding<T extends OfferAndAddOfferActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OfferAndAddOfferActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.orderTopRl = Utils.findRequiredViewAsType(source, R.id.order_top, "field 'orderTopRl'", RelativeLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.includeTopTitle = Utils.findRequiredViewAsType(source, R.id.include_top_title, "field 'includeTopTitle'", TextView.class);
    target.orderContentRecycle = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'orderContentRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the last line clears it after
    // the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderTopRl = null;
    target.backArrow = null;
    target.includeTopTitle = null;
    target.orderContentRecycle = null;

    this.target = null;
  }
}
