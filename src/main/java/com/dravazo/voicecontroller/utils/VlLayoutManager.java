/*
 * VirtualLayoutManager with a scale factor for scrolling. A vertical scroll request is multiplied
 * by scaleFactor and passed to the superclass's horizontal scroll. When the whole scaled amount is
 * consumed, the original dy is reported back; otherwise the amount actually consumed is.
 */
package com.dravazo.voicecontroller.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public class VlLayoutManager extends VirtualLayoutManager {
    public VlLayoutManager(@NonNull Context context) {
        super(context);
    }

    public VlLayoutManager(@NonNull Context context, int orientation) {
        super(context, orientation);
    }

    public VlLayoutManager(@NonNull Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Stays 0.0 until setScaleFactor is called, so every scaled distance is zero until then.
     */
    private double scaleFactor;

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The cast truncates toward zero. Example: factor 0.5 and dy -3 give -1.5, which becomes
        // -1.
        int ret = super.scrollHorizontallyBy((int) (scaleFactor * dy), recycler, state);
        // Example: factor 2 and dy 10 request 20. If all 20 are consumed, 10 is returned; if only
        // 12 are consumed, 12 is returned.
        if (ret != (int) (scaleFactor * dy))
            return ret;
        return dy;
    }

    /***
     * 设置手指移动距离与RecyclerView滚动距离的缩放因子
     *
     * @param scaleFactor 设置缩放因子。
     *                    1.0：表示RecyclerView滚动距离等于手指移动距离；
     *                    2.0：表示RecyclerView滚动距离等于手指移动距离的2倍；
     *                    0.5：表示RecyclerView滚动距离等于手指移动距离的1/2.
     */
    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
