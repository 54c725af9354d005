/*
 * Binds the eight view fields of a PurchaseRecordsActivity to views under a given root view, and
 * later clears them again. The constructor looks up each id and casts the view to the type of its
 * field. A missing view or a wrong type makes the lookup throw, and the quoted field name appears
 * in the message. unbind sets every field and the stored target to null, so calling it a second
 * time throws IllegalStateException.
 */
package com.dravazo.voicecontroller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class PurchaseRecordsActivity_ViewBinding<T extends PurchaseRecordsActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public PurchaseRecordsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.addOfferBackName = Utils.findRequiredViewAsType(source, R.id.add_offer_back_name, "field 'addOfferBackName'", Button.class);
        target.recordsPurchas = Utils.findRequiredViewAsType(source, R.id.records_purchas, "field 'recordsPurchas'", TextView.class);
        target.recordsActivate = Utils.findRequiredViewAsType(source, R.id.records_activate, "field 'recordsActivate'", TextView.class);
        target.recordsButton = Utils.findRequiredViewAsType(source, R.id.records_button, "field 'recordsButton'", AutoRelativeLayout.class);
        target.ryRecordsPurchase = Utils.findRequiredViewAsType(source, R.id.ry_records_purchase, "field 'ryRecordsPurchase'", RecyclerView.class);
        target.ryRecordsActivate = Utils.findRequiredViewAsType(source, R.id.ry_records_activate, "field 'ryRecordsActivate'", RecyclerView.class);
        target.puechasLine = Utils.findRequiredViewAsType(source, R.id.puechas_line, "field 'puechasLine'", ImageView.class);
        target.activateLine = Utils.findRequiredViewAsType(source, R.id.activate_line, "field 'activateLine'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.addOfferBackName = null;
        target.recordsPurchas = null;
        target.recordsActivate = null;
        target.recordsButton = null;
        target.ryRecordsPurchase = null;
        target.ryRecordsActivate = null;
        target.puechasLine = null;
        target.activateLine = null;

        // The target is cleared last, after all the fields, which makes each binding instance
        // usable for only one unbind.
        this.target = null;
    }
}
