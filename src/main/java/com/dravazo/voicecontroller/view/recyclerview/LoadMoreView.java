/*
 * Footer for a pull-to-refresh list that spins an image while more items load. collapse hides the
 * footer at once. finishLoadMore first shows the tip text in place of the image for 800 ms, then
 * hides the footer, stops the spin, scrolls the list back and resets both views for the next load.
 */
package com.dravazo.voicecontroller.view.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;

/**
 * 上拉加载更多View
 */
public class LoadMoreView  extends LinearLayout {
    private ImageView loadingImage;
    private TextView tipText;
    private ValueAnimator rotateAnimator;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent, so the layout's root params are not applied; the view is then
        // added as this layout's child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more_view, null);
        loadingImage = (ImageView) view.findViewById(R.id.imageLoadMore);
        tipText = (TextView) view.findViewById(R.id.textTip);
        tipText.setVisibility(GONE);
        addView(view);
    }

    public void setLoadMoreResource(int resId) {
        loadingImage.setImageResource(resId);
    }

    public void startLoading() {
        // Each call creates a new animator from the current angle to 359 degrees further, looping
        // without end at one turn per second with a linear pace.
        rotateAnimator = ValueAnimator.ofFloat(loadingImage.getRotation(), loadingImage.getRotation() + 359);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(1000);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                loadingImage.setRotation((float) animation.getAnimatedValue());
            }
        });
        rotateAnimator.start();
    }

    public void stopLoading() {
        // startLoading must have run first; before that rotateAnimator is null.
        rotateAnimator.end();
    }

    public void collapse(PullToRefreshRecyclerView recyclerView) {
        setVisibility(GONE);
        stopLoading();
        // getHeight still returns the last laid-out height, because GONE takes effect only at the
        // next layout pass.
        recyclerView.scrollBy(0, -getHeight());
    }

    public void finishLoadMore(final PullToRefreshRecyclerView recyclerView) {
        tipText.setVisibility(VISIBLE);
        loadingImage.setVisibility(INVISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadMoreView.this.setVisibility(GONE);
                stopLoading();
                recyclerView.scrollBy(0, -getHeight());
                // The tip goes to INVISIBLE rather than GONE as set in the constructor, so it
                // keeps its space on later loads.
                tipText.setVisibility(INVISIBLE);
                loadingImage.setVisibility(VISIBLE);

            }
        }, 800);
    }
}
