/*
 * Backs one section of a vlayout DelegateAdapter with a single view type: it reports a fixed item
 * count, inflates the same layout for every holder, and routes binding to bindViewHolder, which
 * does nothing here. When an item's root view is itself a horizontal RecyclerView with a
 * LinearLayoutManager, detaching saves its first visible position and left offset, and attaching
 * scrolls back there. Those two values sit in fields shared by every holder of this adapter, so
 * the row detached most recently decides where any reattached row is restored.
 */
package com.dravazo.voicecontroller.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 文件名: com.dravazo.voicecontroller.base.BaseDelegateAdapter.
 * 作用:合并型的基类
 */

public class BaseDelegateAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private LayoutHelper layoutHelper;
    private int itemCount = -1;
    private int layoutId = -1;
    private int viewType = -1;
    /**
     * Shared by all holders of this adapter; it starts at 0, so a row attached before any save
     * scrolls to its start.
     */
    private int firstVisiblePosition;//mRecyclerView当前第一个View的位置
    private int firstVisibleOffset;//mRecyclerView当前第一个View相对于左侧的偏移量


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast holds because createBaseViewHolder only ever builds BaseViewHolder instances.
        restoreScrollPosition((BaseViewHolder) holder);
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        saveScrollPosition((BaseViewHolder) holder);
    }

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId
            , int itemCount, int viewType) {
        this.context = context;
        this.itemCount = itemCount;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.viewType = viewType;
    }

    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than the one given to the constructor yields null; getItemViewType
        // always reports that one type.
        return viewType == this.viewType ?
                new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) :
                null;

    }

    public void bindViewHolder(BaseViewHolder holder, int position) {


    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    /**
     * 保存 RecyclerView 当前滚动位置
     */
    public void saveScrollPosition(BaseViewHolder holder) {
        if (holder.itemView instanceof RecyclerView) {
            // Assumes the inner RecyclerView has a LinearLayoutManager; another manager type makes
            // this cast throw ClassCastException.
            LinearLayoutManager manager = (LinearLayoutManager) ((RecyclerView) holder.itemView).getLayoutManager();
            ViewGroup.MarginLayoutParams  layoutParams;
            // If nothing is visible this is RecyclerView.NO_POSITION (-1), findViewByPosition then
            // gives null, and the previous offset is kept.
            firstVisiblePosition = manager.findFirstVisibleItemPosition();
            View view = manager.findViewByPosition(firstVisiblePosition);
            if (view != null) {
                layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // The offset excludes the margin, e.g. left 30 with leftMargin 10 stores 20, which
                // scrollToPositionWithOffset later reapplies.
                firstVisibleOffset = view.getLeft() - layoutParams.leftMargin;
            }

        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * 恢复 RecyclerView 滚动位置
     */
    public void restoreScrollPosition(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemView instanceof RecyclerView) {
            LinearLayoutManager manager = (LinearLayoutManager) ((RecyclerView) holder.itemView).getLayoutManager();
            // Uses whatever the last detach stored, even from a different row.
            manager.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset);
        }
    }
}
