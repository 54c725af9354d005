/*
 * Wraps the caller's adapter so that position 0 is the refresh header when pull refresh is on and
 * the last position is the load-more footer when loading more is on. Vertical drags at the top of
 * the list grow or shrink the header instead of scrolling; releasing hands control to the header.
 * Coming to rest with the last row visible starts a load through the listener, and loadingMore
 * blocks further loads until loadMoreComplete is called.
 */
package com.dravazo.voicecontroller.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView with a pull-down {@link RefreshHead} as its first row and a {@link LoadMoreView}
 * as its last row, both added around the adapter given to setAdapter. Each can be switched off.
 */
public class PullToRefreshRecyclerView extends RecyclerView {
    /**
     * The wrapped adapter's own view types must differ from these two values, or its rows would be
     * built as header or footer.
     */
    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_LOAD_MORE_FOOTER = -10002;

    private RefreshHead refreshHead;
    private LoadMoreView loadMoreView;
    private WrapAdapter wrapAdapter;
    private PullToRefreshListener pullToRefreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    /**
     * -1 means no reference point yet. Raw screen coordinates are used so that the list moving as
     * the header grows does not distort the delta.
     */
    private float lastY = -1;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHead = new RefreshHead(context);
        loadMoreView = new LoadMoreView(context);
        loadMoreView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter is wrapped, so positions seen by the layout manager and by scrolling are
        // shifted by the header row.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // The flag changes headerCount(), which shifts every position and the item count, so the
        // whole list must be rebound.
        pullRefreshEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadMoreView.setVisibility(GONE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        pullToRefreshListener = listener;
        refreshHead.setPullToRefreshListener(listener);
    }

    /**
     * 刷新结束，收起头部
     */
    public void refreshComplete() {
        refreshHead.onRefreshSuccess();
    }

    /**
     * 加载更多结束，显示提示后收起底部
     */
    public void loadMoreComplete() {
        // Cleared before finishing so that the next idle stop at the bottom can start another
        // load.
        loadingMore = false;
        loadMoreView.finishLoadMore(this);
    }

    private boolean isHeaderAtTop() {
        // The header counts as at the top only while its row is attached and the list cannot
        // scroll further up.
        return refreshHead.getParent() != null && !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Covers a gesture whose DOWN was not seen here, so the first delta is zero rather than
        // measured from -1.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // Moving the finger down opens the header; once it is open, moving up shrinks it
                // again. Drags are ignored while a refresh is running.
                if (pullRefreshEnabled && isHeaderAtTop()
                        && refreshHead.getRefreshState() != RefreshHead.STATE_REFRESHING
                        && (deltaY > 0 || refreshHead.getVisibleHeight() > 0)) {
                    // Half of the finger's travel opens the header, as a drag resistance.
                    refreshHead.onPullMove((int) (deltaY / 2));
                    if (refreshHead.getVisibleHeight() > 0) {
                        // Skipping super.onTouchEvent while the header shows keeps the list from
                        // scrolling under the same drag.
                        return false;
                    }
                }
                break;
            default:
                // Every other action, including a second finger going down or up, counts as a
                // release and resets the reference point.
                lastY = -1;
                if (pullRefreshEnabled && isHeaderAtTop()) {
                    refreshHead.onRelease();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A load starts only once scrolling has stopped, when enabled, when none is running, and
        // when there is a listener and an adapter.
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || loadingMore
                || pullToRefreshListener == null || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Checks the last wrapped position: with 20 items, header and footer the count is 22, so
        // position 21 must be visible. Other layout manager types never trigger a load.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 1
                && refreshHead.getRefreshState() != RefreshHead.STATE_REFRESHING) {
            loadingMore = true;
            loadMoreView.setVisibility(VISIBLE);
            loadMoreView.startLoading();
            pullToRefreshListener.onLoadMore();
        }
    }

    /**
     * Puts the header and footer rows around the caller's adapter and passes its changes on.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Each inner change is shifted by headerCount(), so an insert at inner position 0 with
            // the header on is reported at 1.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount());
                }
            });
        }

        private int headerCount() {
            // Read live from the outer flags, which is why the setters call notifyDataSetChanged
            // after changing them.
            return pullRefreshEnabled ? 1 : 0;
        }

        private int footerCount() {
            return loadingMoreEnabled ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return headerCount() + adapter.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_REFRESH_HEADER;
            }
            if (position >= headerCount() + adapter.getItemCount()) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            // Inner positions start after the header, so position 1 becomes inner position 0 when
            // the header is on.
            return adapter.getItemViewType(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Each fixed type wraps the single view created in the constructor rather than
                // inflating a new one.
                return new FixedViewHolder(refreshHead);
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new FixedViewHolder(loadMoreView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed rows manage their own content, so there is nothing to bind.
            if (holder instanceof FixedViewHolder) {
                return;
            }
            adapter.onBindViewHolder(holder, position - headerCount());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Lifecycle callbacks reach the inner adapter only for its own holders, which keeps
            // its casts to its holder type valid.
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // Fixed rows span the list's full width and take their own height.
            itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
