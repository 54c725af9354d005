/*
 * Lazily created singleton that forwards dialog requests to one listener held in a static field.
 * setListener replaces any earlier listener and removeListener clears it. While none is set,
 * showDialog and cancelDialog do nothing, so requests made before the service registers are
 * dropped.
 */
package com.dravazo.voicecontroller.view.dialog;

import com.dravazo.voicecontroller.utils.LogUtils;

public class DialogManager {
    private static DialogListener listener;
    private static DialogManager instance;

    public void setListener(DialogListener l) {
        LogUtils.log((Object) "setListener");
        listener = l;
    }

    public void removeListener() {
        LogUtils.log((Object) "removeListener");
        listener = null;
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
            LogUtils.log((Object) "getInstances 1");
        }
        LogUtils.log((Object) "getInstances 2");
        return instance;
    }

    public void showDialog() {
        LogUtils.log((Object) "showDialog 1");
        if (listener != null) {
            LogUtils.log((Object) "showDialog 2");
            // Cancels first so a new show never leaves an earlier dialog on screen.
            listener.cancel();
            listener.show();
        }
    }

    public void cancelDialog() {
        LogUtils.log((Object) "cancel 1");
        if (listener != null) {
            LogUtils.log((Object) "cancel 2");
            listener.cancel();
        }
    }
}
