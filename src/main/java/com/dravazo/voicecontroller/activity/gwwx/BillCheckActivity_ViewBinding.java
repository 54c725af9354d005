/*
 * Binds the eight views that BillCheckActivity marks with @BindView, looking each one up by id in
 * the inflated layout, and clears them again on unbind.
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

public class BillCheckActivity_ViewBinding<T extends BillCheckActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing or the view has a different type, naming the field in
   * the message, so the layout must hold all eight ids.
   */
  @UiThread
  public BillCheckActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
    target.includeTopTitle = Utils.findRequiredViewAsType(source, R.id.include_top_title, "field 'includeTopTitle'", TextView.class);
    target.billMoneyTxt = Utils.findRequiredViewAsType(source, R.id.bill_money_txt, "field 'billMoneyTxt'", TextView.class);
    target.billGprsTxt = Utils.findRequiredViewAsType(source, R.id.bill_gprs_txt, "field 'billGprsTxt'", TextView.class);
    target.billVoiceTxt = Utils.findRequiredViewAsType(source, R.id.bill_voice_txt, "field 'billVoiceTxt'", TextView.class);
    target.billSmsTxt = Utils.findRequiredViewAsType(source, R.id.bill_sms_txt, "field 'billSmsTxt'", TextView.class);
    target.billRecomTitle = Utils.findRequiredViewAsType(source, R.id.bill_recom_title, "field 'billRecomTitle'", TextView.class);
    target.billRecomRv = Utils.findRequiredViewAsType(source, R.id.bill_recom_rv, "field 'billRecomRv'", RecyclerView.class);
  }

  /**
   * Clears every bound field and the target. A second call throws IllegalStateException because
   * the target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrow = null;
    target.includeTopTitle = null;
    target.billMoneyTxt = null;
    target.billGprsTxt = null;
    target.billVoiceTxt = null;
    target.billSmsTxt = null;
    target.billRecomTitle = null;
    target.billRecomRv = null;

    this.target = null;
  }
}
