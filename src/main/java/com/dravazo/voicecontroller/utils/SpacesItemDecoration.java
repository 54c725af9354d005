/*
 * Gives each item the Rect's four margins, except that the item at adapter position 0 gets no left
 * margin, so the row starts at its edge.
 */
package com.dravazo.voicecontroller.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private Rect spacing;
    private int columns;
    public SpacesItemDecoration(Rect spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing.left;
        outRect.right = spacing.right;
        outRect.bottom = spacing.bottom;
        outRect.top = spacing.top;
        // 第一项不留左边距
        if (parent.getChildPosition(view) == 0) {
            outRect.left = 0;
        }
    }
}
