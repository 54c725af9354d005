/*
 * Shows a fixed number of rows that all use one layout, with nothing bound into them. The count,
 * the layout id and a single view type are set in the constructor. getItemViewType always returns
 * that type, so createItemViewHolder always inflates the layout into a BaseViewHolder.
 * bindViewHolder is an empty step that runs for every row.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.voicecontroller.base.BaseViewHolder;

public class HroAdapter extends RecyclerView.Adapter {

    private Context context;
    private int itemCount;
    private int layoutId;
    /**
     * The only view type this adapter reports. The -1 default is replaced in the constructor.
     */
    private int viewType = -1;

    public HroAdapter(Context context, final int itemCount, final int layoutId, final int
            viewType) {
        this.context = context;
        this.itemCount = itemCount;
        this.layoutId = layoutId;
        this.viewType = viewType;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns this same value for every position, so this check matches on
        // every call.
        if (viewType == this.viewType) {
            final View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            BaseViewHolder baseViewHolder = new BaseViewHolder(view);
            return baseViewHolder;
        }
        return null;
    }

    @Override
    public int getItemViewType(final int position) {
        return this.viewType;
    }

    /**
     * Has an empty body, so rows show the inflated layout unchanged.
     */
    public void bindViewHolder(final BaseViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns BaseViewHolder instances.
        bindViewHolder((BaseViewHolder) holder, position);
    }
}
