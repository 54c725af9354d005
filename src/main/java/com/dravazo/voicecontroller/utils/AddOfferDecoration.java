/*
 * Spacing for a two-column grid. Each item gets the Rect's margins. Even positions, the first
 * column, lose the left margin, and positions 0 and 1, the first row, lose the top margin.
 * Example: position 4 gets left 0 and top spacing.top.
 */
package com.dravazo.voicecontroller.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AddOfferDecoration extends RecyclerView.ItemDecoration {
    private Rect spacing;
    private int columns;
    public AddOfferDecoration(Rect spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing.left;
        outRect.right = spacing.right;
        outRect.bottom = spacing.bottom;
        outRect.top = spacing.top;
        // 每行第一列不留左边距
        if (parent.getChildPosition(view) % 2 == 0) {
            outRect.left = 0;
        }
        if(parent.getChildPosition(view) == 0 || parent.getChildPosition(view) == 1){
            outRect.top = 0;
        }
    }
}
