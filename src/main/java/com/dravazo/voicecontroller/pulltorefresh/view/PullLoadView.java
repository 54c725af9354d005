package com.dravazo.voicecontroller.pulltorefresh.view;

import android.view.View;

/**
 * 上拉加载的界面
 */
public interface PullLoadView {

    /**
     * 开始上拉
     */
    void onStart();

    /**
     * 上拉的状态信息
     *
     * @param pullDistance  当前上拉的距离
     * @param refreshHeight 上拉达到后的最大值
     */
    void onPull(float pullDistance, float refreshHeight);

    /**
     * 当加载更多的时候显示的界面
     */
    void onLoading();

    /**
     * 释放数据
     *
     * @param pullDistance  当前上拉的距离
     * @param refreshHeight 上拉达到后的最大值
     */
    void onRelease(float pullDistance, float refreshHeight);

    /**
     * 加载完成，重置
     */
    void onReset();

    /**
     * 获取当前加载ui
     */
    View getView();
}
