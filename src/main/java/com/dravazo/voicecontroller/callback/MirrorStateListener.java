package com.dravazo.voicecontroller.callback;

/**
 * 投屏（镜像）状态回调，由 LelinkCastManager 通知
 */
public interface MirrorStateListener {

    /**
     * 设备选择弹窗关闭
     */
    void onPopupDismiss();

    /**
     * 镜像已连接
     */
    void onMirrorConnected();

    /**
     * 镜像已断开
     */
    void onMirrorDisconnected();

    /**
     * 连接出错
     */
    void onConnectError();
}
