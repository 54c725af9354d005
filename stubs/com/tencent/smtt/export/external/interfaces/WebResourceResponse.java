/*
 * Stand-in for the Tencent X5 (TBS) web kit (not served): a response the app may give instead of
 * the network; it is an android.webkit.WebResourceResponse, so the web view hands it on as is.
 */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
