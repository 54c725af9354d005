/*
 * Spacing for four items per row. Positions 0 to 3 get a top margin of 18 and keep the Rect's left
 * margin. Later positions that are multiples of four get a left margin of 74. Example: position 8
 * gets left 74 and top spacing.top; position 5 uses the Rect unchanged.
 */
package com.dravazo.voicecontroller.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChanneIItemDecoration extends RecyclerView.ItemDecoration {
    private Rect spacing;
    private int columns;
    public ChanneIItemDecoration(Rect spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing.left;
        outRect.right = spacing.right;
        outRect.bottom = spacing.bottom;
        outRect.top = spacing.top;
        if(parent.getChildPosition(view) == 0 || parent.getChildPosition(view) == 1|| parent.getChildPosition(view) == 2||
                parent.getChildPosition(view) == 3){
            outRect.top = 18;
        } else if (parent.getChildPosition(view) % 4 == 0) {
            outRect.left = 74;
        }
    }
}
