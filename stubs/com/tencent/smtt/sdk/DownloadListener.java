/*
 * Stand-in for the Tencent X5 (TBS) web kit (not served): told when the page wants a file
 * downloaded; fed from android.webkit.DownloadListener.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                         long contentLength);
}
