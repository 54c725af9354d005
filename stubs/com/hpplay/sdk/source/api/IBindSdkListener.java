/*
 * Stand-in for the Lelink (hpplay) casting SDK API (not served): com.hpplay.sdk.source.api.IBindSdkListener.
 */
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
