/*
 * Shows recommended-list detail entries in a grid. Each cell loads the entry's picture URL through
 * Glide, with options from ImageUtils given the cell's image view and the local_default resource,
 * and shows the entry's content name. All entries are shown, and cells are reused through a holder
 * kept as the view's tag.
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
import com.dravazo.voicecontroller.entity.RecListDetailEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;

import java.util.List;

public class LocalGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int page;
    private int pageSize;
    private List<RecListDetailEntity> items;

    public LocalGridAdapter(Context context, List<RecListDetailEntity> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Gives the list size, so an empty list gives 0.
        return items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // page and pageSize stay at their default of 0 in this class, so index i reads items[i]
        // and the id equals i.
        return items.get(page * pageSize + i);
    }

    @Override
    public long getItemId(int i) {
        return page * pageSize + i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LocalViewHolder holder;
        if (view == null) {
            Log.i("test", " LocalGridViewAdapter " + items.size());
            // No parent is passed, so the root's XML layout params are not applied and the grid
            // gives the cell default ones.
            view = inflater.inflate(R.layout.local_item_gridview, null);

            holder = new LocalViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.local_imageView);
            holder.nameView = (TextView) view.findViewById(R.id.local_textView);
            view.setTag(holder);
        } else {
            holder = (LocalViewHolder) view.getTag();
        }

        final int pos = position + page * pageSize;
        String url = items.get(pos).getPicUrl();
        RequestOptions options = ImageUtils.getAdjustedRequestOptions(holder.imageView, R.mipmap.local_default);
        // Glide replaces any request still attached to a reused image view, so a late image from
        // the cell's old position does not overwrite this one.
        Glide.with(context).load(url)
                .apply(options)
                .into(holder.imageView);
        Log.i("test", "mDatas.get(pos).getPicUrl()");
        holder.nameView.setText(items.get(pos).getContentName());
        return view;
    }

    class LocalViewHolder {
        public TextView nameView;
        public ImageView imageView;
    }
}
