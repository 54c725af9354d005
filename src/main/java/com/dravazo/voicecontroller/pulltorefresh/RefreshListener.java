package com.dravazo.voicecontroller.pulltorefresh;

/**
 * Callbacks of {@link PullToRefreshLayouta}. Only onRefresh and onLoadMore must be written; the
 * others are optional notices.
 */
public interface RefreshListener {

    /**
     * 下拉到位后松开，开始刷新
     */
    void onRefresh();

    /**
     * 上拉到位后松开，开始加载更多
     */
    void onLoadMore();

    /**
     * 开始下拉
     */
    default void onPullDown() {
    }

    /**
     * 刷新结束，头部已收起
     */
    default void onRefreshFinished() {
        onRefreshFinish();
    }

    /**
     * Same notice as onRefreshFinished, under the name some screens implement.
     */
    default void onRefreshFinish() {
    }

    /**
     * 加载更多结束，底部已收起
     */
    default void onLoadMoreFinished() {
    }
}
