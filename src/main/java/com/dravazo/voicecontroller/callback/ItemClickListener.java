package com.dravazo.voicecontroller.callback;

import android.view.View;

/**
 * 列表条目点击回调
 */
public interface ItemClickListener {

    /**
     * @param view     the tapped row
     * @param position the row's adapter position
     */
    void OnItemClick(View view, int position);
}
