/*
 * Callback with one method, run when a dialog is dismissed.
 */
package com.dravazo.voicecontroller.activity.ble.view.dialog;

public interface DialogCallback {
    void onDismiss();
}
