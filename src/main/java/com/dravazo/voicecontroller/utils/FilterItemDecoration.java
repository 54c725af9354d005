/*
 * Gives every item the same four margins from the Rect, whatever its position, so neighbours are
 * separated by one item's right margin plus the next item's left margin.
 */
package com.dravazo.voicecontroller.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FilterItemDecoration extends RecyclerView.ItemDecoration {
    private Rect spacing;
    private int columns;
    public FilterItemDecoration(Rect spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing.left;
        outRect.right = spacing.right;
        outRect.bottom = spacing.bottom;
        outRect.top = spacing.top;
    }
}
