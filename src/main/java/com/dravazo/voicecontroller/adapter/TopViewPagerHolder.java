/*
 * Wraps one row view and keeps it in the public field view.
 */
package com.dravazo.voicecontroller.adapter;

import android.view.View;

public class TopViewPagerHolder extends BaseHolder{

    public View view;

    public TopViewPagerHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

}
