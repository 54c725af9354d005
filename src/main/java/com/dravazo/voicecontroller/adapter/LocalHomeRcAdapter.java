/*
 * Drives a home screen of exactly two rows: a banner row at position 0 and a list row at position
 * 1. Both rows reuse container views passed to the constructor rather than inflating new ones.
 * Binding hands the row position to the holder's setData and logs the view type. The attach and
 * detach callbacks cast to BaseHolder and pass on to the default adapter behaviour.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.entity.RecDetailEntity;
import com.dravazo.voicecontroller.entity.RecListDetailItemEntity;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.List;

public class LocalHomeRcAdapter extends RecyclerView.Adapter {

    private Context context;
    private View bannerContainer;
    private View listContainer;
    private List<RecListDetailItemEntity> listItems;
    private List<RecDetailEntity> recDetails;
    /**
     * Set to 4 here and not changed anywhere in this class.
     */
    private int cardCount = 4;
    private int cachedCount;
    private int currentPosition = 0;
    private MZBannerView banner;
    private List<View> viewList;
    private List<RecListDetailItemEntity> itemList;
    private ViewPager viewPager;
    private TextView titleView;

    public LocalHomeRcAdapter(Context context, List<RecListDetailItemEntity> listItems,
                         List<RecDetailEntity> recDetails, View bannerCon, MZBannerView banner,
                         View listContainer, ViewPager viewPager, TextView titleView) {
        this.context = context;
        this.bannerContainer = bannerCon;
        this.listContainer = listContainer;
        this.banner = banner;
        this.recDetails = recDetails;
        this.listItems = listItems;
        this.viewPager = viewPager;
        this.titleView = titleView;
    }

    public void setItems(List<RecListDetailItemEntity> itemLists) {
        this.itemList = itemLists;
    }


    /**
     * View type 1 wraps the banner container and type 2 wraps the list container, both given to
     * the constructor. The parent is not used.
     */
    public BaseHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new LocalBannerViewHolder(this.bannerContainer);
        }
        if (viewType == 2) {
            return new LocalListViewHolder(this.listContainer);
        }
        return null;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseHolder)holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1 (banner) and position 1 gets type 2 (list). Any other position
        // gets -1, but getItemCount limits positions to 0 and 1.
        if (position == 0) {
            return 1;
        }
        if (position == 1) {
            return 2;
        }
        return -1;
    }


    @Override
    public int getItemCount() {
        // The count is fixed at two: the banner row and the list row.
        return 2;
    }

    public void bindItem(final BaseHolder holder, int position) {
        // Filling the row is left to the holder's setData. The type checks that follow only log.
        holder.setData(position);
        if (holder.getItemViewType() == 1) {
            Log.i("test", "getItemViewType "+holder.getItemViewType());
        } else if (holder.getItemViewType() == 2) {
            Log.i("test", "getItemViewType "+holder.getItemViewType());
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The cast is possible because every holder this adapter creates extends BaseHolder.
        detachHolder((BaseHolder) holder);
    }

    public void detachHolder(BaseHolder holder) {
        // Runs the base RecyclerView.Adapter behaviour and adds nothing to it.
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BaseHolder) holder);
    }

    public void attachHolder(BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
