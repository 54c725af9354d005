/*
 * Grid adapter for album entries with an optional header view at adapter position 0, so with a
 * header every item sits one position after its index in items. setData supplies the list and
 * pictureType, which decides both the picture field loaded in bindViewHolder and the id onClick
 * opens. The bound entity travels from bind to click as the root view's tag.
 * onAttachedToRecyclerView makes the header span the whole grid row.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.AlbumListEntity;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 加了headerview的recycleViewAdapter
 */

public class AlienViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private final String logTag = "AlienViewAdapter";

    private int columns;//列数
    private Context context;
    /**
     * Null until setData; getItemCount reports no item rows while it is null.
     */
    private List<AlbumListEntity> items = null;
    private View headerView;

    /**
     * 1 selects getBigBackPic and getContentId, 2 selects getAlbumHbPic and getProgramsetId; any
     * other value binds an empty url and makes clicks do nothing.
     */
    private int pictureType;



    public AlienViewAdapter(Context context,int columns) {
        this.context = context;
        this.columns = columns;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reports the header as a row inserted at position 0, which moves every item down by one.
        notifyItemInserted(0);
    }

    public void addData(List<AlbumListEntity> data) {
        if (data != null && data.size() > 0) {
            // Appends after the existing rows, so items must already exist from setData. With 10
            // items and a header, adding 5 gives a count of 16, and the insertion starts at 16 - 5
            // = 11, the first position after header 0 and items 1..10.
            items.addAll(data);
            // The rows just added are the last data.size() rows.
            notifyItemRangeInserted(getItemCount() - data.size(), data.size());
            LogUtils.logDebug((Object) "AlbumListEntity=addData");
        }
    }

    public void setData(List<AlbumListEntity> content,int pictureType ) {
        this.pictureType = pictureType;
        // A fresh list is made on each call, so later changes to the caller's list are not seen
        // here; addData appends to this copy. content must be non-null.
        items = new ArrayList<>();

        items.addAll(content);

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, position 0 is an ordinary item, so every position gets VIEW_TYPE_ITEM.
        if (headerView == null) {
            return  VIEW_TYPE_ITEM;
        }
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return  VIEW_TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.getSpanSizeLookup();
            // The header returns the full span count so it fills its row; each item takes one
            // column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == VIEW_TYPE_HEADER) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemHolder) holder, position);
    }

    public ItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Log.d("AlienViewAdapter", "onCreateViewHolder" + viewType);
        ItemHolder holder = null;

        // The header view is wrapped as it is rather than inflated, and ItemHolder leaves its
        // fields null for it.
        if (headerView != null && viewType == VIEW_TYPE_HEADER) {
            holder = new ItemHolder(headerView);
        } else {
            View view = LayoutInflater.from(context).
                    inflate(R.layout.alien_view_item, parent, false);
            holder = new ItemHolder(view);
        }

        return holder;
    }

    public void bindViewHolder(ItemHolder holder, int position) {

        Log.i(logTag, "onBindViewHolder Type:" + holder.getItemViewType() +
                ", position: " + position);

        // Header rows have nothing to bind, and their holder has no picture or title.
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return;
        }
        AlbumListEntity banner;
        // Maps adapter position to list index: with a header, position 3 reads items.get(2).
        if (headerView != null) {
            position -= 1;
        }
        banner = items.get(position);
        String url = "";
        if(pictureType == 1) {
            url = banner.getBigBackPic();
        } else if(pictureType == 2){
            url = banner.getAlbumHbPic();
        }
        String source;
        // A missing url skips URI parsing, so source stays empty and no size suffix is added.
        if(StringUtils.isNullString(url)){
            source = "";
        } else {
            Uri uri = Uri.parse(url);
            //获取图片片源
            source = uri.getQueryParameter("source");
        }
        //根据不同片源拼接不同的字符串
        String handledUrl = url;
        // Only a source query value of exactly Qiyi changes the url; any other source loads the
        // url unchanged.
        if(!TextUtils.isEmpty(source) && "Qiyi".equals(source)){
            //奇艺的图片需要做特殊处理
             handledUrl = ImageUtils.appendSizeSuffix(url, true);
        }
        Glide.with(context).load(handledUrl).apply(ImageUtils.getAdjustedRequestOptions(holder.picture,
                R.mipmap.video_default)).into(holder.picture);
        holder.title.setText(banner.getAlbumName());
        // onClick reads this entity back, because this adapter is the one click handler shared by
        // all rows.
        holder.rootView.setTag(banner);
        holder.rootView.setOnFocusChangeListener(new FocusListener(this, holder));
        holder.rootView.setOnClickListener(this);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Casts to ItemHolder and delegates to the overload below, which only logs; every holder
        // this adapter creates is an ItemHolder.
        onViewRecycled((ItemHolder) holder);
    }

    public void onViewRecycled(ItemHolder holder) {
        super.onViewRecycled(holder);
        Log.i(logTag, "onViewRecycled :" + holder.getItemViewType() +
                ", position: " + holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow((ItemHolder) holder);
    }

    public void onViewDetachedFromWindow(ItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i(logTag, "onViewDetachedFromWindow :" + holder.getItemViewType() +
                ", position: " + holder.getAdapterPosition());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((ItemHolder) holder);
    }

    public void onViewAttachedToWindow(ItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i(logTag, "onViewAttachedToWindow :" + holder.getItemViewType() +
                ", position: " + holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {

        int length = 0;
        // A null list, as before setData, counts as zero rows, so the count is then just the
        // header if one is set.
        if(items == null || items.size() ==0){
            length = 0;
        } else {
            length = items.size();
        }

        if (headerView == null) {
            return length;
        } else {
            return length + 1;
        }
    }

    private static class FocusListener implements View.OnFocusChangeListener {
        private WeakReference<AlienViewAdapter> adapterRef;
        private ItemHolder holder;

        private FocusListener(AlienViewAdapter adapter, ItemHolder holder) {
            adapterRef = new WeakReference<>(adapter);
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Held weakly, so the listener on a row does not by itself keep the adapter reachable.
            AlienViewAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            if (hasFocus) {

            }
        }
    }

    @Override
    public void onClick(View view) {
        // A null view or a view with no entity tag is ignored.
        if(view == null || view.getTag() == null){
            return;
        }
        AlbumListEntity entity = (AlbumListEntity) view.getTag();
        if(pictureType == 1) {
            ContentLauncher.openVideoDetail(context,entity.getContentId(),entity.getBigBackPic());
        } else if(pictureType == 2){
            ContentLauncher.openVideoDetail(context, entity.getProgramsetId(),entity.getAlbumHbPic());
        }
    }

    /**
     * Holder
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView picture;
        private TextView title;

        public ItemHolder(View itemView) {
            super(itemView);
            // The header holder keeps rootView, picture and title null; bindViewHolder returns
            // before touching them.
            if (itemView == headerView) {
                return;
            }
            rootView = itemView;
            picture = (ImageView) itemView.findViewById(R.id.alien_view_img);
            title = (TextView) itemView.findViewById(R.id.alien_view_title);
        }

    }

}
