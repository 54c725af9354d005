/*
 * Stand-in for OpenInstall (com.fm.openinstall, not served): told the parameters of the link that
 * woke the app.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
