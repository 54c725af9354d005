/*
 * Drives a RecyclerView with exactly four rows, each backed by a view the caller builds and passes
 * in: banner, app area, channel area and view pager. The position picks a view type, and the view
 * type picks which holder class wraps which of those views. Binding hands the position to the
 * holder's setData and tags the row view with it. The group list is only checked for emptiness and
 * logged, and the attach and detach of a row end in the base RecyclerView.Adapter calls.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.voicecontroller.entity.HomeGroupEntity;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;

public class TopHomeoRVAdapter extends RecyclerView.Adapter {
    // 标识
    private static final String TAG = TopHomeoRVAdapter.class.getSimpleName();
    // View
    public View bannerView;
    public View appView;
    public View  channelView;
    public View viewPagerView;
    // 数据来源
    private ArrayList<HomeGroupEntity> groupList;
    // 上下文
    private Context context;

    private MZBannerView banner;




    /**
     * Takes the four row views already built, plus the banner widget that is handed to the banner
     * holder. No views are inflated here.
     */
    public TopHomeoRVAdapter(Context context, ArrayList<HomeGroupEntity> grouplist, View banner, MZBannerView mzBanner,View App, View channel, View viewPager) {
        this.context = context;
        this.groupList = grouplist;
        this.bannerView = banner;
        this.appView = App;
        this.channelView = channel;
        this.viewPagerView = viewPager;

        this.banner =mzBanner;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder. viewType comes from getItemViewType, so it is 1 to 4 for the
        // four positions.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds only BaseHolder subclasses.
        bindHolder((BaseHolder)holder, position);
    }

    /**
     * Returns null for any view type other than 1 to 4.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        if (viewType == 1) {
            holder = new TopBannerViewHolder(bannerView, banner);
        } else if (viewType == 2) {
            holder = new TopAppViewHolder(appView);
        } else if (viewType == 3) {
            holder = new TopChannleViewHolder(channelView);
        } else if (viewType == 4) {
            holder = new TopViewPagerHolder(viewPagerView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at four rows whatever the group list holds, so RecyclerView asks only
        // for positions 0 to 3.
        return 4;
    }

    /**
     * Positions run 0 to 3 and are mapped here to types 1 to 4.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // A null list does not take this branch; only a non-null empty list is logged.
        if (groupList != null && groupList.size() == 0) {
            Log.e(TAG, "get grouplist is null or size is zero");
        }

            if (position == 0){
                type = 1;
            } else  if (position == 1){
                type = 2;
            } else if (position == 2){
                type = 3;
            } else if (position == 3){
                type = 4;
            }

        return type;
    }

    public void bindHolder(BaseHolder holder, int position){
        Log.i(TAG,"onBindViewHolder Type:"+holder.getItemViewType());
        // setData runs first, and then the row view's tag is set to the position, 0 to 3.
        holder.setData(position);
        // Each branch casts to the holder class that createHolder made for that type and sets the
        // tag on its view.
        if (holder.getItemViewType() == 1) {
            ((TopBannerViewHolder) holder).view.setTag(position);
        } else if (holder.getItemViewType() == 2) {
            ((TopAppViewHolder) holder).view.setTag(position);
        } else if (holder.getItemViewType() == 3) {
            ((TopChannleViewHolder) holder).view.setTag(position);
        } else if (holder.getItemViewType() == 4) {
            ((TopViewPagerHolder) holder).view.setTag(position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((BaseHolder)holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BaseHolder)holder);
    }

    public void detachHolder(BaseHolder holder){
        if (holder.getItemViewType() == 1) {
        }
        else if (holder.getItemViewType() == 2)
        {
        }
        else if (holder.getItemViewType() == 3)
        {
        }
        else if (holder.getItemViewType() == 4)
        {
        }
        // For every type, a detach ends in the base adapter's own callback.
        super.onViewDetachedFromWindow(holder);
    }

    public void attachHolder(BaseHolder holder){
        if (holder.getItemViewType() == 1) {
        }
        else if (holder.getItemViewType() == 2)
        {
        }
        else if (holder.getItemViewType() == 3)
        {
        }
        else if (holder.getItemViewType() == 4)
        {
        }
        // For every type, an attach ends in the base adapter's own callback.
        super.onViewAttachedToWindow(holder);
    }


}
