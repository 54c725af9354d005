/*
 * Holder for the banner row. It keeps the given view as its root and finds the MZBannerView with
 * id top_banner_normal inside it.
 */
package com.dravazo.voicecontroller.adapter;

import android.view.View;

import com.dravazo.voicecontroller.R;
import com.zhouwei.mzbanner.MZBannerView;

public class LocalBannerViewHolder extends BaseHolder {
    public View rootView;
    public MZBannerView bannerView;
    public LocalBannerViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        bannerView = this.rootView.findViewById(R.id.top_banner_normal);
    }
}
