/*
 * Spaces the cells of a grid or staggered-grid RecyclerView with column gaps of dividerWidth and
 * row gaps of dividerHeight, and fills bands with a paint. For each item, getItemOffsets uses its
 * layout position, the adapter's item count and the span count to decide whether it sits in the
 * last row or last column. It then reserves space only on the right and bottom sides that have a
 * neighbour. onDraw paints bands to the right of and below every visible child.
 */
package com.dravazo.voicecontroller.utils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    /**
     * 列间距
     */
    private int dividerWidth;
    /**
     * 行间距
     */
    private int dividerHeight;

    /**
     * Read from the platform's transparent color resource; nothing here changes it after
     * construction.
     */
    private int color;

    public DividerGridItemDecoration(Context context, int dividerWidth, int dividerHeight) {
        this.color = context.getResources().getColor(android.R.color.transparent);
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //分别绘制水平和垂直分割线
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    /**
     * 获取每行显示的个数
     */
    private int getSpanCount2(RecyclerView parent) {
        // The span count is the column count in a vertical grid and the row count in a horizontal
        // one.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * 绘制横向分割线
     */
    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
            //分割线绘制距离
            //此处留出的间隔用于绘制竖直方向的分割线
            int left = childView.getLeft() - params.leftMargin;
            int right = childView.getRight() + params.rightMargin;
            int top = childView.getBottom() + params.bottomMargin;
            // The band is dividerHeight tall and as wide as the child plus its side margins.
            int bottom = top + dividerHeight;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * 绘制竖向分割线
     */
    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
            //分割线绘制距离
            //此处留出的间隔用于绘制横向方向的分割线
            int top = childView.getTop() - params.topMargin;
            // Extending the band down by dividerHeight fills the corner where it meets the
            // horizontal band below the same child.
            int bottom = childView.getBottom() + params.bottomMargin + dividerHeight;
            int left = childView.getRight() + params.rightMargin;
            int right = left + dividerWidth;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * 判断是否为最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The test counts positions row by row: with 3 spans, positions 2, 5 and 8 each end a
            // row.
            if ((pos + 1) % spanCount == 0) {//如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A horizontal staggered grid fills columns top to bottom, so the last column is the
            // final group of up to spanCount items.
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {//如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // With 10 items and 3 spans the cut is 9, so position 9 counts as the last column;
                // with 9 items the cut is 6, so positions 6 to 8 count.
                int remainder = childCount % spanCount;
                childCount = childCount - (remainder == 0 ? spanCount : remainder);
                if (pos >= childCount)//如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With 10 items and 3 spans only position 9 counts; when the count is a multiple, for
            // example 9, the cut is 6, so positions 6 to 8 form the last row.
            int remainder = childCount % spanCount;
            childCount = childCount - (remainder == 0 ? spanCount : remainder);
            if (pos >= childCount)//如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                int remainder = childCount % spanCount;
                childCount = childCount - (remainder == 0 ? spanCount : remainder);
                if (pos >= childCount)//如果是最后一行，则不需要绘制底部
                    return true;
            } else {
                // In a horizontal staggered grid each spanCount-th position ends a column, which
                // puts it on the bottom row. Example: with 3 spans, positions 2 and 5.
                if ((pos + 1) % spanCount == 0) {//如果是最后一行，则不需要绘制底部
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 绘制item的位置偏移
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanCount = getSpanCount2(parent);
        //获得RecyclerView中Item的总数
        int childCount = parent.getAdapter().getItemCount();
        //获得viewPosition
        int viewPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Example with 3 spans and 7 items: position 6 is in the last row but not the last column,
        // so it gets only a right gap. Position 5 is in the last column but not the last row, so
        // it gets only a bottom gap. Position 4 gets both.
        if (isLastRow(parent, viewPosition, spanCount, childCount))//如果是最后一行，则不需要绘制底部
        {
            if (isLastColumn(parent, viewPosition, spanCount, childCount))//如果是最后一列，则不需要绘制右边
            {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, dividerWidth, 0);
            }
        } else if (isLastColumn(parent, viewPosition, spanCount, childCount))//如果是最后一列，则不需要绘制右边
        {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerWidth, dividerHeight);
        }
    }
}
