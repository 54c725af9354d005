/*
 * Shows history as a vertical list of grids. Each outer row takes one inner list of history
 * entries and shows them in a MyGridView through a HistoryGridAdapter. Tapping a grid cell opens
 * the video detail for that entry's id and picture address. setData swaps the outer list and
 * refreshes the grid adapter made most recently.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.view.MyGridView;

import java.util.List;

public class HistoryRecycleViewAdapter extends RecyclerView.Adapter<HistoryRecycleViewAdapter.HistoryItemHolder> {
    private static final String TAG = "HistoryRecycleViewAdapter";
    /**
     * Outer list of rows. Each inner list fills one grid.
     */
    private List<List<HistoryPlayerEntity>> viewlist=null;
    /**
     * Only the grid adapter from the latest bind is kept. Earlier rows keep their own adapters in
     * their grid views.
     */
    private HistoryGridAdapter gridAdapter;
    private Context mContext;

    public HistoryRecycleViewAdapter(Context context,List<List<HistoryPlayerEntity>> viewlist) {
        this.mContext = context;
        this.viewlist = viewlist;
        // The constructor logs the whole list, so the list passed in must not be null.
        Log.d(TAG, "data="+viewlist.toString());
    }

    /**
     * Replaces the outer list and then notifies the most recently bound grid adapter. It logs the
     * first entry of the first row, so the new list needs at least one row that has one entry.
     */
    public void setData(List<List<HistoryPlayerEntity>> viewlist){
        this.viewlist=viewlist;
        Log.i("test", "HistoryRecycleViewAdapter  time"+viewlist.get(0).get(0).getTime());
        Log.i("test", "HistoryRecycleViewAdapter  name"+viewlist.get(0).get(0).getName());
        gridAdapter.notifyDataSetChanged();
    }

    public HistoryItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .history_gridview
                    , parent, false);
            return new HistoryItemHolder(view);
    }

    @Override
    public int getItemCount() {
        // One outer row per inner list.
        return viewlist.size();
    }

    public void bindItem(final HistoryItemHolder holder, final int position) {
        //绘制gridview的内容
        gridAdapter = new HistoryGridAdapter(mContext,viewlist.get(position));
        ViewGroup.LayoutParams layoutParams =holder.gridView.getLayoutParams();
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // The outer index comes from the bind, and position1 is the cell inside the grid.
                // viewlist is read at click time, so after setData the click uses the new list.
                ContentLauncher.openVideoDetail(mContext, viewlist.get(position).get(position1).getId(), viewlist.get(position).get(position1).getPicUrl());

            }
        });
        holder.gridView.setAdapter(gridAdapter);
    }

    @Override
    public HistoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HistoryItemHolder holder, final int position) {
            bindItem(holder, position);
    }


    class HistoryItemHolder extends RecyclerView.ViewHolder {
        public MyGridView gridView;

        public HistoryItemHolder(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.history_gridView);
        }
    }

}
