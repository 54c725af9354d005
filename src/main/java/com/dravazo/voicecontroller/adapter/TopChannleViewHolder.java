/*
 * Holder that exposes its prebuilt channel item view through the public view field.
 */
package com.dravazo.voicecontroller.adapter;

import android.view.View;

/**
 * 显示频道
 */
public class TopChannleViewHolder extends BaseHolder {
    public View view;

    public TopChannleViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }
}
