/*
 * Stand-in for the Tencent X5 (TBS) web kit (not served): the answer handle of a JavaScript
 * alert/confirm, handing on to android.webkit.JsResult.
 */
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    final android.webkit.JsResult platformResult;

    public JsResult(android.webkit.JsResult platformResult) {
        this.platformResult = platformResult;
    }
}
