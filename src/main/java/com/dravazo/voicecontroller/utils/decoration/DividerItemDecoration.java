/*
 * Gives every RecyclerView item the same fixed left, top, right and bottom offsets.
 */
package com.dravazo.voicecontroller.utils.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Rect offsets;

    /**
     * The Rect is stored by reference, so later changes to it apply to subsequent layouts.
     */
    public DividerItemDecoration(Rect offsets) {
        this.offsets = offsets;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = offsets.left;
        outRect.right = offsets.right;
        outRect.bottom = offsets.bottom;
        outRect.top = offsets.top;
    }
}
