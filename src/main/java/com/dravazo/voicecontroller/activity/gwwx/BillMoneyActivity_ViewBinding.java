/*
 * Connects the five layout views to BillMoneyActivity's fields by resource id, and clears them
 * again on unbind.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;

public class BillMoneyActivity_ViewBinding<T extends BillMoneyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillMoneyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must find a view of the given class at that id; the field name string is used in
    // the failure message.
    target.billMoneyBackName = Utils.findRequiredViewAsType(source, R.id.bill_money_back_name, "field 'billMoneyBackName'", Button.class);
    target.billMoneyMonth = Utils.findRequiredViewAsType(source, R.id.bill_money_month, "field 'billMoneyMonth'", RecyclerView.class);
    target.billMoneyTxt = Utils.findRequiredViewAsType(source, R.id.bill_money_txt, "field 'billMoneyTxt'", TextView.class);
    target.billMoneyDetail = Utils.findRequiredViewAsType(source, R.id.bill_money_detail, "field 'billMoneyDetail'", RecyclerView.class);
    target.billDetailNoData = Utils.findRequiredViewAsType(source, R.id.bill_detail_no_data, "field 'billDetailNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so unbinding works only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.billMoneyBackName = null;
    target.billMoneyMonth = null;
    target.billMoneyTxt = null;
    target.billMoneyDetail = null;
    target.billDetailNoData = null;

    this.target = null;
  }
}
