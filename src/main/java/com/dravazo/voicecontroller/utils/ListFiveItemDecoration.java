/*
 * Margins for a single row whose edge items depend on layoutType. For types 6 and 7, the first
 * item gets no left margin and the last no right margin. For other types, the last item gets a
 * right margin of 25. The last position comes from setItemCount.
 */
package com.dravazo.voicecontroller.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListFiveItemDecoration extends RecyclerView.ItemDecoration {
    private Rect spacing;
    private int layoutType;
    private int itemCount;
    public ListFiveItemDecoration(int layoutType, Rect spacing){
        this.spacing = spacing;
        this.layoutType = layoutType;
    }
     /**
      * Must be kept in step with the adapter. While it is 0, no position equals itemCount - 1,
      * which is -1, so the last-item rule never applies.
      */
     public void setItemCount(int itemCount){
        this.itemCount = itemCount;
     }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing.left;
        outRect.right = spacing.right;
        outRect.bottom = spacing.bottom;
        outRect.top = spacing.top;
        if(parent.getChildPosition(view) == 0 && (layoutType == 6 || layoutType == 7)){
            outRect.left = 0;

        }
        if(parent.getChildPosition(view) == itemCount-1){
            if(layoutType == 6|| layoutType == 7) {
                outRect.right = 0;
            }else {
                outRect.right = 25;
            }
        }

    }

}
