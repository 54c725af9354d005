/*
 * Stand-in for the Tencent X5 (TBS) web kit (not served): the certificate error of a page,
 * wrapping android.net.http.SslError.
 */
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    final android.net.http.SslError platformError;

    public SslError(android.net.http.SslError platformError) {
        this.platformError = platformError;
    }
}
