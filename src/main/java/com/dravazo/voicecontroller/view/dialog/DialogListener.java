/*
 * Callbacks DialogManager forwards to show or cancel the loading dialog.
 */
package com.dravazo.voicecontroller.view.dialog;

public interface DialogListener {
    void show();
    void cancel();
}
