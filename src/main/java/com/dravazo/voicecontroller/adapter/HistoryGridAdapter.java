/*
 * Shows play-history entries in a grid. Each cell shows an image loaded by Glide from the entry's
 * picture URL, plus the entry's name. Every list entry is shown, and cells inflated from a layout
 * are reused through a holder stored as the view's tag.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;

import java.util.List;

public class HistoryGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int page;
    private int pageSize;
    List<HistoryPlayerEntity> items;

    public HistoryGridAdapter(Context context, List<HistoryPlayerEntity> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // page and pageSize keep their default of 0 in this class, so the offset is 0 and index i
        // reads items[i].
        return items.get(page * pageSize + i);
    }

    @Override
    public long getItemId(int i) {
        return page * pageSize + i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        HistoryViewHolder holder;
        if (view == null) {
            Log.i("test", " LocalGridViewAdapter " + items.size());
            // The layout is inflated with no parent, so its root gets no layout params from its
            // XML attributes, and the grid supplies defaults.
            view = inflater.inflate(R.layout.history_grid_item, null);

            holder = new HistoryViewHolder();

            holder.imageView = view.findViewById(R.id.item_history_img);
            holder.nameView = (TextView) view.findViewById(R.id.item_history_name);
            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }

        // This uses the same offset as getItem, so with a zero offset the cell at position 5 shows
        // items[5].
        final int pos = position + page * pageSize;
        String url = items.get(pos).getPicUrl();
        RequestOptions options = ImageUtils.getAdjustedRequestOptions(holder.imageView, R.mipmap.video_default);
        // Glide ties the request to the ImageView, so loading into a reused cell replaces the
        // request left over from its earlier position.
        Glide.with(context).load(url)
                .apply(options)
                .into(holder.imageView);
        Log.i("test", "mDatas.get(pos).getPicUrl()");
        Log.i("test", "mDatas.get(pos).getName()" + items.get(pos).getName());
        Log.i("test", "mDatas.get(pos).getTime()" + items.get(pos).getTime());
        holder.nameView.setText(items.get(pos).getName());
        return view;
    }

    class HistoryViewHolder {
        public TextView nameView;
        public ImageView imageView;
    }
}
