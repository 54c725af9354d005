/*
 * Feeds a RecyclerView exactly two fixed rows: position 0 shows the banner view and position 1
 * shows the row view, both built by the caller and passed in. getItemViewType maps each position
 * to a view type, createHolder wraps the matching stored View in a holder, and bindHolder passes
 * the position to the holder's setData. The framework callbacks for bind, recycle, attach and
 * detach each cast to BaseHolder and forward to a public method, which calls the superclass and
 * logs.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * 显示Banner 和 图标 . 单行显示Recyclerview
 */
public class RowRecyclerViewAdapter extends RecyclerView.Adapter {

    private static final String TAG = RowRecyclerViewAdapter.class.getSimpleName();

    private Context context;
    private View bannerView;
    private View rowView;


    public RowRecyclerViewAdapter(Context context, View bannerView, View rowView) {
        this.bannerView = bannerView;
        this.context = context;
        this.rowView = rowView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Each call wraps the same View instance given to the constructor instead of inflating a new
     * one. View type 0 gives the banner holder, 1 gives the row holder, and any other type gives
     * null.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder");
        if (viewType == 0) {
            return new NBannerViewHolder(bannerView);
        } else if (viewType == 1) {
            return new RowRecyclerViewHolder(rowView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 0 and position 1 to type 1, and getItemCount keeps positions
        // within these two.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        }
        return -1;
    }

    public void bindHolder(BaseHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder Type:, position: " + position);
        holder.setData(position);
        if (holder.getItemViewType() == 0) {

        } else if (holder.getItemViewType() == 1) {

        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns BaseHolder subclasses.
        bindHolder((BaseHolder) holder, position);
    }

    public void onHolderRecycled(BaseHolder holder) {
        super.onViewRecycled(holder);
        // After recycling, getAdapterPosition can report -1 (no position), so the logged value is
        // not always a valid index.
        Log.i(TAG, "onViewRecycled :, position: " + holder.getAdapterPosition());
    }

    public void onHolderDetached(BaseHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i(TAG, "onViewDetachedFromWindow :, position: " + holder.getAdapterPosition());
    }

    public void onHolderAttached(BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i(TAG, "onViewAttachedToWindow :, position: " + holder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onHolderRecycled((BaseHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((BaseHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((BaseHolder) holder);
    }

}
