/*
 * Makes a CommonDialog's window background transparent, dims the screen behind it, and offers a
 * dismiss that still works after the host has saved its state.
 */
package com.dravazo.voicecontroller.activity.ble.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dravazo.voicecontroller.activity.ble.view.dialog.BaseDialogFragment;
import com.dravazo.voicecontroller.activity.ble.view.dialog.CommonDialog;
import com.dravazo.voicecontroller.activity.ble.view.dialog.DialogListener;

public class AddDevicesDialog extends CommonDialog {
    protected final String TAG = AddDevicesDialog.class.getSimpleName();

    public static AddDevicesDialog newInstance() {
        AddDevicesDialog dialog = new AddDevicesDialog();
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before the parent's setup; a colour of 0 is fully transparent, so only the dialog's
        // own layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void convert(DialogListener listener, BaseDialogFragment dialog) {
        super.convert(listener, dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog window exists; a dim amount of 0.8 darkens the outside
        // area to 80%.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.8f;//对话框区域外背景变暗
        window.setAttributes(attributes);
    }

    public void dismissDialog() {
        Log.i(TAG, "dismissDialog");
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host has
        // saved its state.
        this.dismissAllowingStateLoss();
    }

}
