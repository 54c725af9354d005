/*
 * Reserves space above each list row and paints a group title label into it: a full header height
 * above rows that start a group, a small gap above all others. Group membership comes from a
 * SectionProvider asked per adapter position; without a provider no offsets are set and nothing is
 * drawn. In onDrawOver the top-most visible child always gets a label pinned to the parent's top
 * padding. When that child is the last of its group, the label is pushed upward with it, so the
 * next group's label appears to slide it away.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.GroupInfo;

public class StickySectionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Source of group info per adapter position; may be swapped later through the setter, and each
     * layout and draw pass reads the current one.
     */
    private SectionProvider sectionProvider;

    private TextPaint textPaint;
    private Paint backgroundPaint;
    private Paint.FontMetrics fontMetrics;
    private int smallOffset;

    private int headerHeight;
    private float titleTextSize;
    private float textStartOffset;

    public StickySectionDecoration(Context context, SectionProvider sectionProvider) {
        this.sectionProvider = sectionProvider;

        smallOffset = VoiceControllerApplication.getResolutionUtil().scaleSize(5f);
        headerHeight = VoiceControllerApplication.getResolutionUtil().scaleSize(55f);
        titleTextSize = VoiceControllerApplication.getResolutionUtil().scaleSize(35f);
        // Keeps the reserved header band at least as tall as the title text size, so the label box
        // can hold one line of text.
        headerHeight = (int) Math.max(headerHeight, titleTextSize);

        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(R.color.colorWhite));
        textPaint.setTextSize(titleTextSize);
        fontMetrics = textPaint.getFontMetrics();

        // The gradient runs horizontally over the first 100 pixels only; CLAMP fills everything to
        // the right of x = 100 with the second colour.
        Shader mShader=new LinearGradient(0, 0, 100, 0.00f,new int[]{
                context.getResources().getColor(R.color.coloryellowlight),
                context.getResources().getColor(R.color.coloryellow),},
                null, Shader.TileMode.CLAMP);

        backgroundPaint = new Paint();
        // Once the shader is set it supplies the fill colour, so this plain colour does not show
        // in the drawn label.
        backgroundPaint.setColor(context.getResources().getColor(R.color.coloryellowlight));
        backgroundPaint.setShader(mShader);
        backgroundPaint.setAntiAlias(true);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The adapter position is handed to the provider as is, whatever value RecyclerView
        // reports for this view.
        int pos = parent.getChildAdapterPosition(view);

        if (sectionProvider != null) {
            GroupInfo groupInfo = sectionProvider.getGroupInfo(pos);

            // A null group info is treated like a non-first row and gets only the small gap.
            if (groupInfo != null && groupInfo.isFirstViewInGroup()) {
                outRect.top = headerHeight;
            } else {
                // Every row that does not start a group is still separated by smallOffset pixels.
                outRect.top = smallOffset;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (sectionProvider != null) {
                GroupInfo groupInfo = sectionProvider.getGroupInfo(pos);
                int left = parent.getPaddingLeft();
                // The label's right edge is a fixed scaled 160 rather than the list width, so the
                // label is a fixed-width tab rather than a full-width bar.
                int right = VoiceControllerApplication.getResolutionUtil().scaleSize(160f);
                // For every child but the first, a label is drawn only when the child starts a
                // group, and it fills exactly the band getItemOffsets reserved above it: child top
                // minus headerHeight down to child top.
                if (i != 0) {
                    if (groupInfo.isFirstViewInGroup()) {
                        int top = child.getTop() - headerHeight;
                        int bottom = child.getTop();
                        this.drawSectionHeader(c, groupInfo, left, top, right, bottom);
                    }
                } else {
                    // The first visible child gets the sticky label, anchored at the parent's top
                    // padding whatever the child's own position.
                    int top = parent.getPaddingTop();
                    if (groupInfo.isLastViewInGroup()) {
                        // Push-up example: with headerHeight 55, top padding 0 and the child's
                        // bottom at 30, temp is -25, so the label spans -25 to 30 and moves up in
                        // step with the child's bottom edge.
                        int temp = child.getBottom() - headerHeight;
                        if (temp < top) {
                            top = temp;
                        }
                    }
                    int bottom = top + headerHeight;
                    this.drawSectionHeader(c, groupInfo, left, top, right, bottom);
                }
            }
        }
    }

    private void drawSectionHeader(Canvas c, GroupInfo groupInfo, int left, int top, int right, int bottom) {

        // The radius of 100 exceeds a typical header height, so the right end is rounded into a
        // full semicircle; radii pairs go top-left, top-right, bottom-right, bottom-left, so the
        // left corners stay square.
        float bgRadius = 100f;

        float[] radiusArr = {0, 0, bgRadius, bgRadius, bgRadius, bgRadius, 0, 0};

        Path path = new Path();

        path.addRoundRect(new RectF(left, top, right, bottom), radiusArr, Path.Direction.CW);

        c.drawPath(path, backgroundPaint);

        float startX = left + textStartOffset;
        // The baseline sits smallOffset above the font's descent, so descenders stay inside the
        // label box.
        float baseline = bottom - fontMetrics.descent - smallOffset;

        // Text x is a fixed scaled 40 from the canvas edge, not relative to the left argument.
        c.drawText(groupInfo.getTitle(), VoiceControllerApplication.getResolutionUtil().scaleSize(40f), baseline, textPaint);
    }

    public SectionProvider getSectionProvider() {
        return sectionProvider;
    }

    public void setSectionProvider(SectionProvider sectionProvider) {
        this.sectionProvider = sectionProvider;
    }

    /**
     * Callback that maps an adapter position to its group; getItemOffsets accepts a null result.
     */
    public interface SectionProvider {
        GroupInfo getGroupInfo(int pos);
    }

}
