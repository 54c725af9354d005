/*
 * Stand-in for the Tencent X5 (TBS) web kit (not served): a one-value answer (e.g. the files the
 * user chose for an upload field).
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
