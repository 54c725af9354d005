/*
 * Callbacks a pull-to-refresh list raises to refresh or to load more items.
 */
package com.dravazo.voicecontroller.view.recyclerview;

/**
 * 下拉刷新监听器
 */
public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
