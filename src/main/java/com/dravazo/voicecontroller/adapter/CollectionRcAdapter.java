/*
 * Shows a list of collected-history entries in a RecyclerView, each row a cover image loaded by
 * Glide plus a name. The RecyclerView callbacks hand off to public helpers: onCreateViewHolder
 * inflates a row through createItemHolder, onBindViewHolder fills it through bindItem, and
 * onViewRecycled reaches the base class through recycleHolder. The constructor stores the caller's
 * entity list by reference, so the caller's edits show only after the adapter is notified. A row
 * click goes to the optional OnItemClickListener with the row view and its position.
 */
package com.dravazo.voicecontroller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.CollectHistoryEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;

import java.util.List;

public class CollectionRcAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller and indexed directly by bind position; its size is the item count.
     */
    private List<CollectHistoryEntity> entities;

    private static final String logTag = "CollectionRcAdapter";
    private Context context;

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CollectionViewHolder
        // instances.
        bindItem((CollectionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((CollectionViewHolder) holder);
    }

    public CollectionRcAdapter(Context context, List<CollectHistoryEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Optional; it is read at click time, so a listener set after binding still gets clicks, and
     * clicks are dropped while it is null.
     */
    private OnItemClickListener listener;
    
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public CollectionViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new CollectionViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.collection_rec_item, parent, false));
    }

    @SuppressLint("NewApi")
    public void bindItem(final CollectionViewHolder holder, final int position) {
        // Throws IndexOutOfBoundsException for a position past the list, so the list must not
        // shrink without notifying the adapter.
        CollectHistoryEntity entity = entities.get(position);
        // The options are built from the target ImageView with video_default passed along, then
        // applied to this Glide load.
        Glide.with(context).load(entity.getPicUrl())
                .apply(ImageUtils.getAdjustedRequestOptions(holder.imageView, R.mipmap.video_default))
                .into(holder.imageView);
        holder.nameView.setText(entity.getName());
        // The position captured here is the one from this bind; if rows move without a rebind, a
        // click reports that bind-time index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView calls this many times during layout.
        Log.i(logTag, "CollectionRcAdapter size " + entities.size());
        return entities.size();
    }

    /**
     * Forwards to RecyclerView.Adapter.onViewRecycled and does nothing more.
     */
    public void recycleHolder(CollectionViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Looks up the image and name views once per inflated row, so binding does no repeated
     * findViewById calls.
     */
    class CollectionViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        public CollectionViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_collection_img);
            nameView = (TextView) view.findViewById(R.id.item_collection_name);
        }
    }
}
