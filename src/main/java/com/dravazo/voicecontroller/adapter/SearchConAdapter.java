/*
 * Shows one or two prebuilt suggestion views in a RecyclerView, and uses the list of integers only
 * for its size. getItemViewType picks which stored view each position shows, createHolder wraps
 * that view in a TopAppViewHolder, and bindHolder passes the position to the holder's setData.
 * setItems swaps the list and redraws everything, and clearViews drops both view references.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 显示搜索联想
 */
public class SearchConAdapter extends RecyclerView.Adapter {

    private static final String TAG = SearchConAdapter.class.getSimpleName();
    private Context context;
    private List<Integer> items;
    public View firstView;
    public View secondView;

    public SearchConAdapter(Context context, List<Integer> items,View firstView,View secondView) {
        this.context = context;
        this.firstView = firstView;
        this.secondView = secondView;
        this.items = items;
    }

    /**
     * Stores the given list itself, not a copy, then calls notifyDataSetChanged so every row is
     * rebuilt for the new size.
     */
    public void setItems(List<Integer> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Both types wrap the one View object stored for that type rather than inflating a new one; an
     * unknown type gives null.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            return new TopAppViewHolder(firstView);
        }else if(viewType == 1){
            return new TopAppViewHolder(secondView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // With two items, position 0 shows firstView (type 0) and position 1 shows secondView
        // (type 1). With one item, position 0 shows secondView (type 1). Any other size or
        // position yields -1.
        if(items.size()==2) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            }
        }else if(items.size()==1){
            if (position == 0) {
                return 1;
            }
        }
        return -1;
    }

    public void bindHolder(BaseHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder Type:"+holder.getItemViewType());
        holder.setData(position);
        if (holder.getItemViewType() == 0) {

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    public void onHolderDetached(BaseHolder holder) {
        if (holder.getItemViewType() == 0) {

        } else if (holder.getItemViewType() == 1) {

        }
        super.onViewDetachedFromWindow(holder);
    }

    public void onHolderAttached(BaseHolder holder) {
        if (holder.getItemViewType() == 0) {

        } else if (holder.getItemViewType() == 1) {

        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((BaseHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((BaseHolder) holder);
    }

    /**
     * After this call, createHolder passes null to TopAppViewHolder; holders created earlier keep
     * their own view reference.
     */
    public void clearViews(){
        firstView=null;
        secondView=null;
    }
}
