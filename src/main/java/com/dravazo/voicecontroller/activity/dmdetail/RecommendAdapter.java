/*
 * RecyclerView adapter for recommended videos, where each row shows a title and a poster loaded
 * with Glide. The caller sets the list with setRecommendations and learns of clicks through
 * OnItemClickListener with the clicked position, which it can pass to getItem.
 */
package com.dravazo.voicecontroller.activity.dmdetail;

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
import com.dravazo.voicecontroller.adapter.BaseHolder;
import com.dravazo.voicecontroller.entity.DetailRecommendListEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter  {
    private static final String TAG = RecommendAdapter.class.getSimpleName();
    private OnItemClickListener itemClickListener;
    private Context context;
    /**
     * Replaced whole by setRecommendations, which makes no notify call, so the caller has to
     * refresh the adapter itself.
     */
    private List<DetailRecommendListEntity> recommendations = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates a RecommendHolder.
        bindViewHolder((RecommendHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createRecommendHolder(viewGroup, viewType);
    }

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setRecommendations(List<DetailRecommendListEntity> recommendations) {
        this.recommendations = recommendations;
    }

    public RecommendHolder createRecommendHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend, viewGroup, false);
        return new RecommendHolder(view);
    }

    public void bindViewHolder(final RecommendHolder recommendHolder, final int position) {
        Log.i(TAG, "onBindViewHolder Type:" + recommendHolder.getItemViewType());

        recommendHolder.title.setText(recommendations.get(position).getName());
        //根据厂商添加处理后缀
        String picUrl = !TextUtils.isEmpty(recommendations.get(position).getPicUrl()) ? recommendations.get(position).getPicUrl() : "";
        // Reads the source query parameter of the URL, which is null when the parameter is absent.
        String p = StringUtils.isNullString(picUrl) ? "" : Uri.parse(picUrl).getQueryParameter("source");
        // Only when source equals that exact value does ImageUtils add a size suffix to the URL;
        // every other source uses picUrl unchanged. Despite its name, the variable partner holds
        // the final image URL.
        String partner = !TextUtils.isEmpty(p)&&p.equals("Qiyi")?ImageUtils.appendSizeSuffix(recommendations.get(position).getPicUrl(), true):picUrl;
        // The request options come from ImageUtils, built for this ImageView with the
        // video_default mipmap passed in.
        Glide.with(context).load(partner).apply(ImageUtils.getAdjustedRequestOptions(recommendHolder.poster, R.mipmap.video_default)).into(recommendHolder.poster);
        // Each bind replaces the click listener, which reports the position captured at bind time.
        recommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(recommendHolder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return recommendations == null ? 0 : recommendations.size();
    }

    public DetailRecommendListEntity getItem(int position) {
        // Reads the same list that rows are bound from, so an adapter position maps onto it
        // directly.
        return recommendations.get(position);
    }

    public class RecommendHolder extends BaseHolder {
        public ImageView poster;
        public TextView title;

        public RecommendHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.item_recommend_iv);
            title = (TextView) itemView.findViewById(R.id.item_recommend_tv);
        }
    }



}
