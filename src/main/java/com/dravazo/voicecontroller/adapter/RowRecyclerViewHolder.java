/*
 * Holder that wraps a single prebuilt cell view and exposes it through the public view field.
 */
package com.dravazo.voicecontroller.adapter;

import android.view.View;

/**
 * 只有一个View，显示cell
 */
public class RowRecyclerViewHolder extends BaseHolder {
    public View view;

    public RowRecyclerViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }
}
