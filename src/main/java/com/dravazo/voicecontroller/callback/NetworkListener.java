package com.dravazo.voicecontroller.callback;

/**
 * 网络与盒子连接状态回调，通过 NetworkListenerRegistry 注册
 */
public interface NetworkListener {

    /**
     * 连上 wifi
     */
    void onNetWifi();

    /**
     * wifi 断开
     */
    void onNoNetWifi();

    /**
     * 与盒子的连接已建立
     */
    void onNetConnect();

    /**
     * 与盒子的连接断开
     */
    void onNetConnectLost();
}
