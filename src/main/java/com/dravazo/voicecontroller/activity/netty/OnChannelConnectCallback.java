/*
 * Listener contract for connection results, with one method for success and one for failure.
 */
package com.dravazo.voicecontroller.activity.netty;

public interface OnChannelConnectCallback {
    public void onConnectSucceed();

    public void onConnectFailed();
}
