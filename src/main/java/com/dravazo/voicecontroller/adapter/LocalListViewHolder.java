/*
 * Holder for the list row. It keeps the given view as its root and finds the nested RecyclerView
 * with id local_viewpager_container.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;

public class LocalListViewHolder extends BaseHolder {
    public RecyclerView recyclerView;
    public View rootView;
    public TextView headerView;
    public LocalListViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        recyclerView = this.rootView.findViewById(R.id.local_viewpager_container);
    }
}
