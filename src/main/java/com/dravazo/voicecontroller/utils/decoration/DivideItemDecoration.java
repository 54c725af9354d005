/*
 * Draws a thin divider under each RecyclerView item whose following item shares its group key, so
 * rows inside one group are separated and group boundaries get none. groupKeys holds one key per
 * adapter position and must cover the adapter's items; with no keys set, the decoration adds
 * nothing. getItemOffsets reserves dividerHeight pixels below each such item, and onDraw paints
 * into that space with the shared paint.
 */
package com.dravazo.voicecontroller.utils.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravazo.voicecontroller.utils.DeviceInfoUtils;

import java.util.List;

public class DivideItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Height in pixels of both the reserved gap and the drawn rectangle.
     */
    private int dividerHeight = 2;
    private Paint paint;
    private List<String> groupKeys;

    public DivideItemDecoration() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#44333333"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (DeviceInfoUtils.isEmpty(groupKeys)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Horizontal linear lists get no offsets; other layout managers pass this check and are
        // handled like vertical ones.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            //如果不是垂直显示
            if (LinearLayoutManager.VERTICAL != linearLayoutManager.getOrientation()) {
                return;
            }
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // The last key has no successor, so the last item never gets a gap. Example: keys [a, a,
        // b] give position 0 a gap, and positions 1 and 2 get none.
        if (DeviceInfoUtils.isEmpty(groupKeys) || (position + 1) >= groupKeys.size()) {
            return;
        }
        final String groupId = groupKeys.get(position);
        //根据数组的位置获取tag
        final String nextGroupId = groupKeys.get(position + 1);
        //判断当前的tag和下一个是否一致
        if (groupId.equals(nextGroupId)) {
            outRect.set(0, 0, 0,dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (DeviceInfoUtils.isEmpty(groupKeys)) {
            return;
        }
        //获取子view的个数，逐个判断，一旦有连续的group标识则画分割线
        final int itemCount = parent.getChildCount();
        // Only attached children are visited; their adapter positions index groupKeys with the
        // same test as getItemOffsets.
        for (int i = 0; i < itemCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || (position + 1) >= groupKeys.size()) {
                continue;
            }
            final String groupId = groupKeys.get(position);
            //根据数组的位置获取tag
            final String nextGroupId = groupKeys.get(position + 1);
            if (groupId.equals(nextGroupId)) {
                //说明当前item和下一个item是同一组的
                //根据view来绘制
                drawDivider( c, parent, child);
            }
        }
    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    private void drawDivider(Canvas c, RecyclerView parent, View child) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth();
        // The rectangle sits directly below the child's bottom margin, matching the gap reserved
        // in getItemOffsets. It is inset 44 pixels from the parent's left padding and from its
        // full width.
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + dividerHeight;
        c.drawRect(left + 44 , top, right - 44, bottom, paint);
    }

    public DivideItemDecoration setGroupKeys(List<String> groupKeys) {
        this.groupKeys = groupKeys;
        return this;
    }

    public DivideItemDecoration setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public DivideItemDecoration setColor(String color) {
        paint.setColor(Color.parseColor(color));
        return this;
    }

    public DivideItemDecoration setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }
}
