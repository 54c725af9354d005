/*
 * Stand-in for the Tencent X5 (TBS) web kit (not served): browser-chrome callbacks of an X5 web
 * view (title, JS dialogs, full-screen video, file upload). WebView forwards them from the
 * android.webkit.WebChromeClient of the system WebView underneath.
 */
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /** What a page's file-upload field asks for. */
    public abstract static class FileChooserParams {
        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Returns true when the app shows the alert itself; false lets the web view show it. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** Returns true when the app shows the confirm dialog itself; false lets the web view show it. */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * A page asks for files to upload. By default the request goes to openFileChooser (one file),
     * whose answer is handed back as a one-element array, or null when nothing was chosen.
     */
    public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams params) {
        String[] types = params != null ? params.getAcceptTypes() : null;
        String acceptType = types != null && types.length > 0 && types[0] != null ? types[0] : "";
        String capture = params != null && params.isCaptureEnabled() ? "*" : "";
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        }, acceptType, capture);
        return true;
    }

    /** Picks one file for an upload field; without an app chooser nothing is chosen. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }
}
