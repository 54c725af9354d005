/*
 * Holder that keeps both the item view and a separately supplied banner view, bignerView, in
 * public fields for callers to reach.
 */
package com.dravazo.voicecontroller.adapter;

import android.view.View;

import com.zhouwei.mzbanner.MZBannerView;

/**
 * 显示Banner
 */
public class TopBannerViewHolder extends BaseHolder {
    public View view;
    public MZBannerView bannerView;

    public TopBannerViewHolder(View itemView, MZBannerView bignerView) {
        super(itemView);
        this.view = itemView;
        this.bannerView = bignerView;
    }
}
