/*
 * Binds seven views of an inflated layout to fields of an ActivateActivity and later clears them.
 * The constructor looks each view up by id under the given root view and casts it to the field's
 * type. unbind then nulls every field and drops the target, so it must follow construction and can
 * run only once.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;

public class ActivateActivity_ViewBinding<T extends ActivateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ActivateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing under source or the view has
    // another type; the quoted text names the field in that error.
    target.addOfferBackName = Utils.findRequiredViewAsType(source, R.id.add_offer_back_name, "field 'addOfferBackName'", Button.class);
    target.tvPhonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tvPhonenumber'", TextView.class);
    target.activateIdfront = Utils.findRequiredViewAsType(source, R.id.activate_idfront, "field 'activateIdfront'", ImageView.class);
    target.ivIdback = Utils.findRequiredViewAsType(source, R.id.iv_idback, "field 'ivIdback'", ImageView.class);
    target.activateEditName = Utils.findRequiredViewAsType(source, R.id.activate_edit_name, "field 'activateEditName'", EditText.class);
    target.activateEditIdnumber = Utils.findRequiredViewAsType(source, R.id.activate_edit_idnumber, "field 'activateEditIdnumber'", EditText.class);
    target.activateButtonLiveness = Utils.findRequiredViewAsType(source, R.id.activate_button_liveness, "field 'activateButtonLiveness'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the last step below nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addOfferBackName = null;
    target.tvPhonenumber = null;
    target.activateIdfront = null;
    target.ivIdback = null;
    target.activateEditName = null;
    target.activateEditIdnumber = null;
    target.activateButtonLiveness = null;

    this.target = null;
  }
}
