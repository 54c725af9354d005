/*
 * Holder that exposes its prebuilt item view through the public view field.
 */
package com.dravazo.voicecontroller.adapter;

import android.view.View;

public class TopAppViewHolder extends BaseHolder {
    public View view;
    public TopAppViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }
}
