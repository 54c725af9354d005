/*
 * Shows album cards in a RecyclerView, optionally preceded by one full-width header row. setData
 * stores the list and a mode that picks which album fields feed each card; in mode 0 the header
 * occupies position 0 and album indexes shift by one. setHeaderView loads the header image and
 * keeps the view, and on attachment a grid layout manager gets a span lookup that widens the
 * header to the full row. Card taps go to the ItemClickListener with the row's layout position.
 */
package com.dravazo.voicecontroller.adapter;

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
import com.dravazo.voicecontroller.callback.ItemClickListener;
import com.dravazo.voicecontroller.entity.AlbumListEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;

import java.util.List;

public class AlbumListAdater extends RecyclerView.Adapter {
    private Context context;
    private List<AlbumListEntity> albums;
    private View headerView;
    private RecyclerView recyclerView;
    private ItemClickListener itemClickListener;
    /**
     * The two view type codes only need to differ; getItemViewType returns one or the other and
     * createHolder branches on it.
     */
    private int albumItemType = 1000;
    private int headerItemType = 1001;
    /**
     * Selects the binding branch: 0 reads through getVideoSetVo with a header offset, 2 and 3 read
     * album fields directly, and any other value leaves the image and name null.
     */
    private int mode;

    public AlbumListAdater(Context context) {
        this.context = context;
    }


    /**
     * Needs setData to have stored a non-empty list first, because albums starts as null.
     */
    public void addAlbums(List<AlbumListEntity> list) {
        if (list != null && list.size() > 0) {
            // Appends into the list object that setData stored, so the caller's list grows as
            // well.
            albums.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<AlbumListEntity> albums, int mode) {
        this.mode = mode;
        // A null or empty list is ignored and the previous albums stay; mode is updated either
        // way, and nothing here notifies the RecyclerView, so the caller must trigger a refresh.
        if (albums != null && albums.size() > 0) {
            this.albums = albums;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlbumViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlbumViewHolder) holder, position);

    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is treated as the header whenever a header view is set, whatever the mode,
        // while getItemCount adds the extra row only in mode 0.
        return isHeaderPosition(position) ? headerItemType : albumItemType;
    }


    @Override
    public int getItemCount() {
        // In mode 0 the header takes the first row and is counted on top of the albums.
        return albums == null ? 0 : albums.size() + (mode == 0 && hasHeader() ? 1 : 0);
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView coverImage;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_album_name);
            coverImage = itemView.findViewById(R.id.item_album_img);

        }
    }

    /**
     * Header rows reuse the single view given to setHeaderView; its children lack the album ids,
     * so the holder fields stay null for it.
     */
    public AlbumViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == headerItemType) {
            return new AlbumViewHolder(headerView);
        }
        AlbumViewHolder holder = new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_albumlist, parent, false));
        return holder;
    }

    public void bindHolder(final AlbumViewHolder holder, final int position) {
        if (getItemViewType(position) != headerItemType) {
            String uri = null;
            String name = null;
            // mode 0 时第 0 位为头部，数据下标需减一
            if (mode == 0) {
                // Example: mode 0 with a header and five albums gives six rows, and row 3 reads
                // albums.get(2); row 0 never reaches here because it is the header.
                uri = albums.get(position - 1).getVideoSetVo().getAlbumHbPic();
                name = albums.get(position - 1).getVideoSetVo().getAlbumName();
            } else if (mode == 2) {
                uri = albums.get(position).getBigBackPic();
                name = albums.get(position).getAlbumName();
            } else if (mode == 3) {
                uri = albums.get(position).getAlbumHbPic();
                name = albums.get(position).getAlbumName();
            }
            if (!TextUtils.isEmpty(uri)) {
                Uri parse = Uri.parse(uri);
                // Only URIs whose source query parameter equals the literal below are rewritten by
                // ImageUtils.appendSizeSuffix; others load unchanged, and an empty URI skips the
                // parsing.
                String source = parse.getQueryParameter("source");
                if (!TextUtils.isEmpty(source)) {
                    if ("Qiyi".equals(source)) {
                        uri = ImageUtils.appendSizeSuffix(uri, true);
                    }
                }
            }
            Glide.with(context).load(uri)
                    .apply(ImageUtils.getAdjustedRequestOptions(holder.coverImage, R.mipmap.video_default))
                    .into(holder.coverImage);
            holder.nameText.setText(name);
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getLayoutPosition is read at tap time, so in mode 0 the listener gets
                        // the row index including the header, one more than the album's index in
                        // the list.
                        itemClickListener.OnItemClick(view, holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    public void setHeaderView(View headView, String headView_img) {
        Log.d("albumdbg", "addHeaderView_img == " + headView_img);
        // Only one header is allowed; a second call throws before touching the new view.
        if (hasHeader()) {
            throw new IllegalStateException("hearview has already exists!");
        }
        // The view must contain an ImageView with id head_img, which receives the header image.
        ImageView head_img = headView.findViewById(R.id.head_img);
        Glide.with(this.context).load(headView_img)
                .apply(ImageUtils.getAdjustedRequestOptions(head_img, R.mipmap.carouse_defalut))
                .into(head_img);
        // No notify happens here, so the extra header row appears only on the next refresh of the
        // RecyclerView.
        headerView = headView;
    }

    // 网格布局下让头部占满整行
    private void updateSpanSizeLookup() {
        if (recyclerView != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Other layout managers get no lookup, and the header then sizes like any other row.
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                gridManager.getSpanSizeLookup();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // With a span count of 3, position 0 takes all 3 spans when a header
                        // exists and every other position takes 1; hasHeader is checked on each
                        // call, so a header set later is still widened.
                        return isHeaderPosition(position) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Only the first RecyclerView attached is stored; a later attachment leaves it in
            // place, and updateSpanSizeLookup then works on that stored one.
            if (this.recyclerView == null && this.recyclerView != recyclerView) {
                this.recyclerView = recyclerView;
            }
            // The span lookup is installed only here, so the grid layout manager must be set on
            // the RecyclerView before the adapter is attached.
            updateSpanSizeLookup();

        } catch (Exception e) {
            // Any exception from storing the view or installing the lookup is printed, and
            // attachment continues.
            e.printStackTrace();

        }
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

}
