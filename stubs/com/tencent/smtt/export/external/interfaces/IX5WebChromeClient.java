/*
 * Stand-in for the Tencent X5 (TBS) web kit (not served): the chrome-client interface that holds
 * the full-screen custom view callback.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    /** Told when the page's full-screen (custom) view has been taken down by the app. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
