/*
 * Wraps a banner view in a BaseHolder and keeps it in the public bannerView field.
 */
package com.dravazo.voicecontroller.adapter;

import android.view.View;

public class NBannerViewHolder extends BaseHolder {

    public View bannerView;

    public NBannerViewHolder(View baseView) {
        super(baseView);
        this.bannerView = baseView;
    }
}
