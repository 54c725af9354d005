/*
 * Draws a labelled header above the first item of each group in a vertical RecyclerView and,
 * optionally, a sticky copy of the current group's header pinned to the top. groupKeys holds one
 * key per adapter position; each key must be an integer string matching a ContentTypeEnum code,
 * whose description becomes the header text. getItemOffsets reserves space above each group's
 * first item. onDraw paints headers there beneath the items, and onDrawOver paints the sticky
 * header on top after the items.
 */
package com.dravazo.voicecontroller.utils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.dravazo.voicecontroller.utils.DeviceInfoUtils;
import com.dravazo.voicecontroller.utils.DensityUtil;

import java.util.List;

public class GroupHeaderItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Header height in pixels. The constructor sets 20 dp, and setHeaderHeight converts its
     * argument from dp.
     */
    private int headerHeight;
    /**
     * Pixels from the header's left edge to its text; 0 until setTextPadding is called.
     */
    private int textPadding;
    private TextPaint textPaint;
    private Paint backgroundPaint;
    private List<String> groupKeys;
    private boolean stickyEnabled = true;
    private Context context;

    public GroupHeaderItemDecoration(Context context) {
        this.context = context;
        this.headerHeight = DensityUtil.dpToPx(context, 20);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#2B2B2B"));
        textPaint.setTextSize(DensityUtil.spToPx(context, 14));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (DeviceInfoUtils.isEmpty(groupKeys)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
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
        // Position 0 always starts a group; any other position gets a header only when its key
        // differs from the previous one. Example: keys [0, 0, 1] reserve space above positions 0
        // and 2.
        if (position != 0) {
            final String groupId = groupKeys.get(position);
            //根据数组的位置获取tag
            final String preGroupId = groupKeys.get(position - 1);
            if (groupId.equals(preGroupId)) {
                return;
            }
        }
        // The reserved gap is 18 pixels taller than the painted header, which fills only the
        // headerHeight pixels next to the item.
        outRect.set(0, headerHeight + 18, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (DeviceInfoUtils.isEmpty(groupKeys)) {
            return;
        }
        //获取子view的个数，逐个判断，每组的第一个item绘制头部
        final int itemCount = parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String currentGroupId = groupKeys.get(position);
            // Same group-start rule as getItemOffsets, so headers are drawn where space was
            // reserved.
            if (position == 0 || !currentGroupId.equals(groupKeys.get(position - 1))) {
                Log.i("test'","onDraw getChildAdapterPosition :" + position + "tag:" + currentGroupId + "size:" + groupKeys.size());
                //绘制分组头部
                drawHeader(c, parent, child, currentGroupId);
            }
        }
    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (DeviceInfoUtils.isEmpty(groupKeys)) {
            return;
        }
        if (!stickyEnabled) {
            return;
        }
        // The sticky header requires a LinearLayoutManager; without a bound holder at the first
        // visible position nothing is drawn.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(pos);
        if (holder == null) {
            return;
        }
        // The sticky header shows the group of the first visible item, even when that item is not
        // the group's first.
        String tag = groupKeys.get(pos);
        //获取当前显示在顶部的view
        View childInContact = holder.itemView;
        //查询当前的底部View是否也属于同一组（底部进行切换的时候)
        boolean changeAway = false;
        if (pos + 1 < groupKeys.size()) {
            String nextTag = groupKeys.get(pos + 1);
            if (!tag.equals(nextTag)) {
                //与下一项不同组时, 头部随顶部item上移
                if (childInContact.getBottom() <= headerHeight) {
                    changeAway = true;
                    c.save();
                    // This equals the item's bottom minus headerHeight. Example: headerHeight 60,
                    // top -40 and height 80 give 80 - 40 - 60 = -20, so the sticky header is drawn
                    // 20 pixels higher.
                    float translateY = childInContact.getHeight() + childInContact.getTop() - headerHeight;
                    c.translate(0, translateY);
                }
            }
        }
        drawStickyHeader(c, parent, tag);
        if (changeAway) {
            // Restores only when save ran, keeping save and restore paired on the shared canvas.
            c.restore();
        }
    }

    /**
     * Returns {left, upper edge, right, lower edge}. The lower edge is the child's top minus its
     * top margin, and the local named bottom holds the upper edge, headerHeight above it.
     */
    public int[] getHeaderBounds(RecyclerView parent, View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int top = child.getTop() - lp.topMargin;
        final int bottom = top - headerHeight;
        return new int[]{left, bottom, right, top};
    }

    private void drawHeader(Canvas c, RecyclerView parent, View child, String tag) {
        //headerView的边界
        final int[] bounds = getHeaderBounds(parent, child);
        c.drawRect(bounds[0], bounds[1], bounds[2], bounds[3], backgroundPaint);
        final int x = bounds[0] + textPadding;
        // The baseline sits halfway down the header band plus half the text height from
        // DensityUtil, which centers the text vertically.
        final int y = bounds[1] + (headerHeight + DensityUtil.getTextHeight(textPaint, tag)) / 2;

        // Integer.parseInt throws on a key that is not an integer string, and valueOf returns null
        // for an unknown code, so keys must hold valid ContentTypeEnum codes.
        ContentTypeEnum cte = ContentTypeEnum.valueOf(Integer.parseInt(tag));
        c.drawText(cte.description(), x, y, textPaint);
    }

    public int[] getStickyBounds(RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int top = 0;
        // The sticky band starts at the top of the RecyclerView and is 3 pixels taller than
        // headerHeight.
        final int bottom = top + headerHeight + 3;
        return new int[]{left, top, right, bottom};
    }

    private void drawStickyHeader(Canvas c, RecyclerView parent, String tag) {
        //headerView的边界
        final int[] bounds = getStickyBounds(parent);

        c.drawRect(bounds[0], bounds[1], bounds[2], bounds[3], backgroundPaint);
        final int x = bounds[0] + textPadding;
        final int y = bounds[1] + (headerHeight + DensityUtil.getTextHeight(textPaint, tag)) / 2;
        ContentTypeEnum cte = ContentTypeEnum.valueOf(Integer.parseInt(tag));
        c.drawText(cte.description(), x, y, textPaint);
    }

    public GroupHeaderItemDecoration setTextPadding(int dp) {
        this.textPadding = DensityUtil.dpToPx(context, dp);
        return this;
    }

    public GroupHeaderItemDecoration setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public GroupHeaderItemDecoration setTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        return this;
    }

    /**
     * Unlike the dp-based setters, the size goes straight to TextPaint, which uses pixels.
     */
    public GroupHeaderItemDecoration setTextSize(int size) {
        textPaint.setTextSize(size);
        return this;
    }

    public GroupHeaderItemDecoration setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        return this;
    }

    public GroupHeaderItemDecoration setBackgroundColor(String color) {
        backgroundPaint.setColor(Color.parseColor(color));
        return this;
    }

    public GroupHeaderItemDecoration setHeaderHeight(int dp) {
        this.headerHeight = DensityUtil.dpToPx(context, dp);
        return this;
    }

    public GroupHeaderItemDecoration setGroupKeys(List<String> tags) {
        this.groupKeys = tags;
        return this;
    }

    public GroupHeaderItemDecoration setStickyEnabled(boolean enabled) {
        this.stickyEnabled = enabled;
        return this;
    }
}
