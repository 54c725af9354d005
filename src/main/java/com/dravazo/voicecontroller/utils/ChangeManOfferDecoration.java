/*
 * Item spacing taken from the Rect for every item, except that adapter position 0 gets no top
 * margin, so the first item sits at the list's top edge.
 */
package com.dravazo.voicecontroller.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChangeManOfferDecoration extends RecyclerView.ItemDecoration {
    private Rect spacing;
    private int columns;
    public ChangeManOfferDecoration(Rect spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing.left;
        outRect.right = spacing.right;
        outRect.bottom = spacing.bottom;
        outRect.top = spacing.top;
        if(parent.getChildPosition(view) == 0){
            outRect.top = 0;
        }
    }
}
