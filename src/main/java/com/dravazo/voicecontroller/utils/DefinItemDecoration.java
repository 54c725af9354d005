/*
 * Applies the Rect's four margins to every item, except that the item at adapter position 0 gets a
 * top margin of zero.
 */
package com.dravazo.voicecontroller.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefinItemDecoration extends RecyclerView.ItemDecoration {
    private Rect spacing;
    private int columns;
    public DefinItemDecoration(Rect spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing.left;
        outRect.right = spacing.right;
        outRect.bottom = spacing.bottom;
        outRect.top = spacing.top;
        if(parent.getChildPosition(view) ==0){
            outRect.top = 0;
        }
    }
}
