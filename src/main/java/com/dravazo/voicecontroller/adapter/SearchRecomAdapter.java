/*
 * Shows recommended videos as cards of an image plus a title, and opens a video's detail screen
 * when a card is clicked. One style number, fixed at construction, becomes the view type of every
 * item; only style 3 inflates a layout and binds data, and the other styles produce a null holder.
 * Binding loads the picture with Glide, sets the title, stores the entity as the card's tag, and
 * attaches a focus listener and the adapter itself as click listener. onClick reads the tag back
 * to launch the detail.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.dravazo.voicecontroller.entity.SearchRecomListEntity;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐 搜索 适配
 */
public class SearchRecomAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * A private copy filled in the constructor, so later changes to the caller's list are not
     * seen; the list passed in must not be null.
     */
    private List<SearchRecomListEntity> entities = null;
    private Context context;
    private final String logTag = "AlienViewAdapter";
    private int viewType;// 样式

    public SearchRecomAdapter(Context context, List<SearchRecomListEntity> list, int viewType) {
        super();
        entities = new ArrayList<SearchRecomListEntity>();
        entities.addAll(list);
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Style 3 inflates search_view_item with the parent's layout parameters but does not attach it
     * (false). Styles 1 and 2 and the value -1 return null.
     */
    public RecomViewHolder createHolder(ViewGroup parent, int viewType) {
        RecomViewHolder holder = null;
        if (viewType == 1) {

        } else if (viewType == 2) {

        } else if (viewType == 3) {
            View v = LayoutInflater.from(context).inflate(R.layout.search_view_item, parent, false);

            holder = new RecomViewHolder(v);
        }
        return holder;
    }

    public void bindHolder(RecomViewHolder holder, int position) {
        SearchRecomListEntity alienViewLogicInfo = entities.get(position);
        if (holder.getItemViewType() == 1) {
        } else if (holder.getItemViewType() == 2) {

        } else if (holder.getItemViewType() == 3) {
            // The picture URL stays as it is unless it has a source query parameter equal to one
            // particular value, in which case ImageUtils.appendSizeSuffix rewrites it. A null or
            // empty URL gives an empty source and skips the parse.
            String imageUrl = alienViewLogicInfo.getPicUrl();
            String imgSourse;
            if (StringUtils.isNullString(imageUrl)){
                imgSourse ="";
            }else {
                Uri uri = Uri.parse(alienViewLogicInfo.getPicUrl());
                imgSourse = uri.getQueryParameter("source");
            }
            if(!TextUtils.isEmpty(imgSourse)){
                if("Qiyi".equals(imgSourse)){
                    imageUrl= ImageUtils.appendSizeSuffix(alienViewLogicInfo.getPicUrl(),true);
                }
            }
            // Glide loads into the image view with request options that ImageUtils builds from the
            // image view and the video_default drawable.
            Glide.with(context)
                    .load(imageUrl).apply(ImageUtils.getAdjustedRequestOptions(holder.imageView, R.mipmap.video_default))
                    .into(holder.imageView);
            holder.titleView.setText(alienViewLogicInfo.getName());
            // onClick reads this tag back, so it must be set before the shared click listener
            // fires.
            holder.rootView.setTag(alienViewLogicInfo);
            holder.rootView.setOnFocusChangeListener(new FocusListener(this, holder));
            holder.rootView.setOnClickListener(this);
        }
    }

    /**
     * Holds the adapter only weakly, so the listener attached to a card view does not by itself
     * keep the adapter reachable.
     */
    private static class FocusListener implements View.OnFocusChangeListener {
        private WeakReference<SearchRecomAdapter> adapterRef;
        private RecomViewHolder holder;
        private FocusListener(SearchRecomAdapter adapter, RecomViewHolder holder) {
            this.adapterRef = new WeakReference<>(adapter);
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            SearchRecomAdapter adapter = adapterRef.get();
            if (adapter != null) {
                if (hasFocus) {
                }
            }
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecomViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        // For an empty list this logs and returns -1. Otherwise styles 1 to 3 pass through, and
        // any other style gives -1.
        if (entities != null && entities.size() == 0) {
            Log.e(logTag, "get grouplist is null or size is zero");
        } else {
            if (this.viewType == 1) {
                viewType = 1;
            } else if (this.viewType == 2) {
                viewType = 2;
            } else if (this.viewType == 3) {
                viewType = 3;
            }
        }
        return viewType;
    }


    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null) {
            SearchRecomListEntity tag = (SearchRecomListEntity) v.getTag();
            // The numeric id is turned into text by string concatenation and passed along with the
            // picture URL.
            ContentLauncher.openVideoDetail(context, tag.getId() + "", tag.getPicUrl());
        }
    }

    class RecomViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView imageView;
        private TextView titleView;
        public RecomViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) rootView.findViewById(R.id.search_view_img);
            titleView = (TextView) rootView.findViewById(R.id.search_view_title);
        }
    }

}
