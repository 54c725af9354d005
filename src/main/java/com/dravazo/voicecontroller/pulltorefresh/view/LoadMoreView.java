/*
 * A footer view for pull-up loading that a pull container drives through the PullLoadView
 * callbacks: onPull updates the arrow and prompt while the user drags, onLoading swaps the arrow
 * for a spinner, and onReset restores the idle look. The arrow, spinner and text are looked up
 * once in the inflated layout and then only changed in place.
 */
package com.dravazo.voicecontroller.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;

public class LoadMoreView extends FrameLayout implements PullLoadView {

    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView textView;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout must contain header_tv, header_arrow and header_progress, since findViewById
        // returns null for a missing id.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_header, null);
        addView(view);
        textView = (TextView) view.findViewById(R.id.header_tv);
        arrowView = (ImageView) view.findViewById(R.id.header_arrow);
        progressBar = (ProgressBar) view.findViewById(R.id.header_progress);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPull(float distance, float pullRefreshHeight) {
        // Arrow and text use different thresholds: with pullRefreshHeight 200 the arrow flips at
        // distance 180 (ratio 0.9) but the text only changes at 190, while with 100 both switch at
        // 90.
        float radio = distance / pullRefreshHeight;
        if (radio >= 0.9f) {
            arrowView.setRotation(0);
        } else {
            arrowView.setRotation(180);
        }
        if (distance >= pullRefreshHeight - 10) {
            textView.setText("松开加载更多");
        } else {
            textView.setText("上拉加载");
        }
    }

    @Override
    public void onRelease(float distance, float pullRefreshHeight) {
    }

    @Override
    public void onLoading() {
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        textView.setText("加载中...");
    }

    @Override
    public void onReset() {
        // Rotation is left as the last onPull set it.
        arrowView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText("上拉加载");
    }

    @Override
    public View getView() {
        return this;
    }
}
