/*
 * Stand-in for the Tencent X5 (TBS) web kit (not served): decides a page's certificate error;
 * the web view hands it on to android.webkit.SslErrorHandler.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /** Stops loading the page whose certificate failed. */
    void cancel();
}
