/*
 * Applies fixed offsets to each item, dropping the top offset for the first item and the left
 * offset for every fifth position.
 */
package com.dravazo.voicecontroller.utils.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerServiceItemDecoration extends RecyclerView.ItemDecoration {
    private Rect offsets;

    public DividerServiceItemDecoration(Rect offsets) {
        this.offsets = offsets;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = offsets.left;
        outRect.right = offsets.right;
        outRect.bottom = offsets.bottom;
        outRect.top = offsets.top;

        if(parent.getChildPosition(view)==0){
            outRect.top =0;
        }

        //子view是5 的倍数 并且是行首
        if(parent.getChildPosition(view) % 5==0){
            outRect.left =0;
        }
    }
}
