/*
 * Stand-in for MZBannerView (com.zhouwei.mzbanner, not served): the banner with the extra
 * settings of the "MZ" look (neighbour pages peeking at the sides, the middle page on top),
 * indicator placement, a page-click listener and page-change listeners.
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class BannerView extends MZBannerView {
    public static final int INDICATOR_LEFT = 0;
    public static final int INDICATOR_CENTER = 1;
    public static final int INDICATOR_RIGHT = 2;

    /** Told which page the user tapped. */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private static final float SIDE_SCALE = 0.85f;

    private BannerPageClickListener pageClickListener;
    private boolean middlePageCover = true;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        // Layout attributes only reach the RelativeLayout underneath in this stub, so the MZ-look,
        // loop and indicator attributes that the library reads from XML have no effect here and
        // must be set through the setters.
        super(context, attrs);
    }

    /** On: the neighbour pages show, smaller, at both sides of the current one. */
    public void setIsOpenMZEffect(boolean open) {
        int side = open ? Math.round(40 * getResources().getDisplayMetrics().density) : 0;
        setClipChildren(!open);
        viewPager.setClipChildren(!open);
        viewPager.setClipToPadding(!open);
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setPageTransformer(false, open ? new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                ViewPager pager = (ViewPager) page.getParent();
                float offset = pager == null || pager.getMeasuredWidth() == 0 ? position
                        : position - (float) pager.getPaddingLeft()
                        / (pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight());
                float distance = Math.min(1f, Math.abs(offset));
                float scale = 1f - (1f - SIDE_SCALE) * distance;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setTranslationZ(middlePageCover ? 1f - distance : 0f);
            }
        } : null);
    }

    /** On (default): with the MZ look, the current page is drawn over its neighbours. */
    public void setIsMiddlePageCover(boolean cover) {
        middlePageCover = cover;
    }

    /** INDICATOR_LEFT, INDICATOR_CENTER or INDICATOR_RIGHT. */
    public void setIndicatorAlign(int align) {
        int gravity = align == INDICATOR_LEFT ? Gravity.START
                : align == INDICATOR_RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        indicatorContainer.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public void setIndicatorPaddingLeft(int paddingLeft) {
        indicatorContainer.setPadding(paddingLeft, indicatorContainer.getPaddingTop(),
                indicatorContainer.getPaddingRight(), indicatorContainer.getPaddingBottom());
    }

    public void setIndicatorPaddingRight(int paddingRight) {
        indicatorContainer.setPadding(indicatorContainer.getPaddingLeft(), indicatorContainer.getPaddingTop(),
                paddingRight, indicatorContainer.getPaddingBottom());
    }

    public void setIndicatorPaddingTop(int paddingTop) {
        indicatorContainer.setPadding(indicatorContainer.getPaddingLeft(), paddingTop,
                indicatorContainer.getPaddingRight(), indicatorContainer.getPaddingBottom());
    }

    public void setIndicatorPaddingBottom(int paddingBottom) {
        indicatorContainer.setPadding(indicatorContainer.getPaddingLeft(), indicatorContainer.getPaddingTop(),
                indicatorContainer.getPaddingRight(), paddingBottom);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onPageViewCreated(final View view, final int position) {
        if (pageClickListener != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(view, position);
                    }
                }
            });
        }
    }
}
