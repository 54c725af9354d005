/*
 * Wires the views of a real-name identification screen into fields of its activity, and clears
 * them again. The constructor looks up each view by its layout id under the given root view and
 * assigns it, type-checked, to the matching target field. unbind later sets the same fields to
 * null and drops the target. The constructor must run before the activity reads any of these
 * fields, and unbind may succeed only once per binding.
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
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Implementing Unbinder lets the activity hold this object and call unbind when its views go away;
 * the type parameter lets one binding serve subclasses of the activity too.
 */
public class RealnameIdentificationActivity_ViewBinding<T extends RealnameIdentificationActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind, so a null value marks a binding
     * that has already been released.
     */
    protected T target;

    @UiThread
    public RealnameIdentificationActivity_ViewBinding(T target, View source) {
        // Stored before the lookups so that unbind can later reach the same object.
        this.target = target;

        // Each lookup fails at once if the id is missing from the inflated layout or the view has
        // another class; the quoted string names the field in that error. Any field added here
        // needs a matching null assignment in unbind.
        target.addOfferBackName = Utils.findRequiredViewAsType(source, R.id.add_offer_back_name, "field 'addOfferBackName'", Button.class);
        target.addOfferTitle = Utils.findRequiredViewAsType(source, R.id.add_offer_title, "field 'addOfferTitle'", TextView.class);
        target.realnameOfferRl = Utils.findRequiredViewAsType(source, R.id.realname_offer_rl, "field 'realnameOfferRl'", AutoRelativeLayout.class);
        target.realEdit = Utils.findRequiredViewAsType(source, R.id.real_edit, "field 'realEdit'", EditText.class);
        target.realnameCheck = Utils.findRequiredViewAsType(source, R.id.realname_check, "field 'realnameCheck'", Button.class);
        target.realnameEdit = Utils.findRequiredViewAsType(source, R.id.realname_edit, "field 'realnameEdit'", AutoRelativeLayout.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tvIdtip1 = Utils.findRequiredViewAsType(source, R.id.tv_idtip1, "field 'tvIdtip1'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.realnameEditName = Utils.findRequiredViewAsType(source, R.id.realname_edit_name, "field 'realnameEditName'", EditText.class);
        target.idName = Utils.findRequiredViewAsType(source, R.id.id_name, "field 'idName'", AutoRelativeLayout.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.realnameEditId = Utils.findRequiredViewAsType(source, R.id.realname_edit_id, "field 'realnameEditId'", EditText.class);
        target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", AutoRelativeLayout.class);
        target.ivIdfront = Utils.findRequiredViewAsType(source, R.id.iv_idfront, "field 'ivIdfront'", ImageView.class);
        target.tvIdtip2 = Utils.findRequiredViewAsType(source, R.id.tv_idtip2, "field 'tvIdtip2'", TextView.class);
        target.ivIdback = Utils.findRequiredViewAsType(source, R.id.iv_idback, "field 'ivIdback'", ImageView.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        target.liveChack = Utils.findRequiredViewAsType(source, R.id.live_chack, "field 'liveChack'", Button.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", AutoLinearLayout.class);
        target.livenessResult = Utils.findRequiredViewAsType(source, R.id.liveness_result, "field 'livenessResult'", ImageView.class);
        target.butonRetry = Utils.findRequiredViewAsType(source, R.id.buton_retry, "field 'butonRetry'", Button.class);
        target.buttonConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the check and all the clearing below use one reference.
        T target = this.target;
        // A second unbind finds the reference already null and throws, rather than silently doing
        // nothing.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling every bound field lets the views be garbage-collected even while the activity
        // object itself is still referenced.
        target.addOfferBackName = null;
        target.addOfferTitle = null;
        target.realnameOfferRl = null;
        target.realEdit = null;
        target.realnameCheck = null;
        target.realnameEdit = null;
        target.tvTip = null;
        target.tvIdtip1 = null;
        target.tvName = null;
        target.realnameEditName = null;
        target.idName = null;
        target.tvNumber = null;
        target.realnameEditId = null;
        target.idNumber = null;
        target.ivIdfront = null;
        target.tvIdtip2 = null;
        target.ivIdback = null;
        target.tvNotice = null;
        target.liveChack = null;
        target.llAll = null;
        target.livenessResult = null;
        target.butonRetry = null;
        target.buttonConfirm = null;

        // Cleared last, so any later unbind call reaches the exception above.
        this.target =null;
    }
}
