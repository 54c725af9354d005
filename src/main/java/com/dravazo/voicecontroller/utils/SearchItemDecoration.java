/*
 * Spacing for a three-column grid. Positions divisible by three, the first column, lose the left
 * margin, and positions 0 to 2, the first row, get a top margin of 125. Example: position 3 gets
 * left 0 and top spacing.top. Every call logs the position.
 */
package com.dravazo.voicecontroller.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchItemDecoration extends RecyclerView.ItemDecoration {
    private Rect spacing;
    private int columns;
    public SearchItemDecoration(Rect spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing.left;
        outRect.right = spacing.right;
        outRect.bottom = spacing.bottom;
        outRect.top = spacing.top;
        LogUtils.log("getItemOffsets =" + parent.getChildPosition(view));
        // 每行第一列不留左边距
        if (parent.getChildPosition(view) % 3 == 0) {
            outRect.left = 0;
        }
        if(parent.getChildPosition(view) == 0 || parent.getChildPosition(view) == 1 || parent.getChildPosition(view) == 2){
            outRect.top = 125;
        }
    }
}
