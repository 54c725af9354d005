package com.dravazo.voicecontroller.pulltorefresh.view;

import android.view.View;

/**
 * 下拉刷新的界面
 */
public interface PullRefreshView {

    /**
     * 开始下拉
     */
    void onStart();

    /**
     * 下拉的状态信息
     *
     * @param pullDistance 当前下拉的距离
     * @param refreshHeight 下拉达到后的最大值
     */
    void onPull(float pullDistance, float refreshHeight);

    /**
     * 刷新的时候显示的界面
     */
    void onLoading();

    /**
     * 释放数据
     *
     * @param pullDistance 当前下拉的距离
     * @param refreshHeight 下拉达到后的最大值
     */
    void onRelease(float pullDistance, float refreshHeight);

    /**
     * 刷新完成，重置
     */
    void onReset();

    /**
     * 获取当前刷新ui
     */
    View getView();
}
