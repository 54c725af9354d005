/*
 * Stand-in for the Tencent X5 (TBS) web kit (not served): one resource request of a page, read
 * from android.webkit.WebResourceRequest.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    Map<String, String> getRequestHeaders();
}
