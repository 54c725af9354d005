/*
 * Binds the four views that BillCallSmsNetActivity marks with @BindView, looking each one up by id
 * in the inflated layout, and clears them again on unbind. ButterKnife.bind(this) in the activity
 * creates this binder.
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

public class BillCallSmsNetActivity_ViewBinding<T extends BillCallSmsNetActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws if an id is missing from the layout or has a different view
     * type; the quoted field name is used in that error.
     */
    @UiThread
    public BillCallSmsNetActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.billCallBackName = Utils.findRequiredViewAsType(source, R.id.bill_call_back_name, "field 'billCallBackName'", Button.class);
        target.billCallMonth = Utils.findRequiredViewAsType(source, R.id.bill_call_month, "field 'billCallMonth'", RecyclerView.class);
        target.billCallDetailRv = Utils.findRequiredViewAsType(source, R.id.bill_call_detail_rv, "field 'billCallDetailRv'", RecyclerView.class);
        target.billDetailNoData = Utils.findRequiredViewAsType(source, R.id.bill_detail_no_data, "field 'billDetailNoData'", TextView.class);
    }

    /**
     * Nulls every bound field and the target; a second call throws because the target is already
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.billCallBackName = null;
        target.billCallMonth = null;
        target.billCallDetailRv = null;
        target.billDetailNoData = null;
        this.target = null;
    }
}
