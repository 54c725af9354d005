/*
 * Pull-to-refresh header whose visible height is the layout height of one inner child, starting at
 * 0 and growing from the bottom as the user drags. onPullMove changes that height and flips
 * between NORMAL and RELEASE around refreshLimitHeight. onRelease either collapses the header or
 * enters REFRESHING, which spins the refreshing image, holds the header at a ninth of the screen
 * height and calls onRefresh on the listener. onRefreshSuccess and onRefreshFail end that state
 * and collapse the header; success also records the time shown on later pulls.
 */
package com.dravazo.voicecontroller.view.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;

import java.util.Date;

/**
 * 下拉刷新头View
 */
public class RefreshHead extends LinearLayout {
    /** 下拉刷新 */
    public static final int STATE_NORMAL = 0;
    /** 释放刷新 */
    public static final int STATE_RELEASE = 1;
    /** 正在刷新 */
    public static final int STATE_REFRESHING = 2;
    /** 刷新成功 */
    public static final int STATE_SUCCESS = 3;
    /** 刷新失败 */
    public static final int STATE_FAIL = 4;


    private PullToRefreshListener pullToRefreshListener;

    /** 当前刷新状态 */
    private int refreshState = STATE_NORMAL;
    /** 上次刷新时间 */
    private Date lastRefreshTime;
    /** 刷新的临界高度 */
    private int refreshLimitHeight = getScreenHeight() / 6;
    /** 是否显示刷新时间 */
    private boolean showRefreshTime;

    private View headerView;
    private TextView tipText;
    private TextView lastRefreshTimeText;
    private ImageView arrowImage;
    private ImageView refreshingImage;
    /**
     * Set only by startRefreshAnimation, which also runs on every path into REFRESHING, so the
     * SUCCESS and FAIL branches of setState find it non-null.
     */
    private ValueAnimator refreshingAnimator;


    public RefreshHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_head_view, null);
        tipText = (TextView) headerView.findViewById(R.id.textTip);
        lastRefreshTimeText = (TextView) headerView.findViewById(R.id.textLastRefreshTime);
        arrowImage = (ImageView) headerView.findViewById(R.id.imageArrow);
        refreshingImage = (ImageView) headerView.findViewById(R.id.imageRefreshing);
        // The child starts at height 0, so the header is hidden; gravity BOTTOM keeps it at the
        // bottom as it grows.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
    }

    public RefreshHead(Context context) {
        this(context, null);
    }

    /**
     * Replaces the default threshold, a sixth of the screen height taken at construction, e.g. 320
     * px on a 1920 px screen.
     */
    public void setRefreshLimitHeight(int refreshLimitHeight) {
        this.refreshLimitHeight = refreshLimitHeight;
    }

    public void setRefreshArrowResource(int resId) {
        arrowImage.setImageResource(resId);
    }

    public void setRefreshingResource(int resId) {
        refreshingImage.setImageResource(resId);
    }

    public void setShowRefreshTime(boolean show) {
        showRefreshTime = show;
    }

    /**
     * Both checks use the height before deltaY is applied, so at most one transition fires.
     * Example: with a limit of 320 and a visible height of 300, a deltaY of 30 gives 330, so a
     * NORMAL header turns RELEASE and the arrow turns to 180 degrees. Dragging back below 320
     * returns it to NORMAL with the arrow at 0. The new height is then set, clamped at 0.
     */
    public void onPullMove(int deltaY) {
        // 如果可视区域高度不小于刷新的临界高度并且当前状态不是释放刷新状态时
        if (getVisibleHeight() + deltaY >= refreshLimitHeight && refreshState != STATE_RELEASE) {
            if (arrowImage.getVisibility() != VISIBLE) {
                arrowImage.setVisibility(VISIBLE);
            }
            refreshState = STATE_RELEASE;
            tipText.setText(R.string.release_refresh);
            rotateArrow(180f);
        }

        // 如果可视区域高度小于刷新的临界高度并且当前状态不是正常状态时
        if (getVisibleHeight() + deltaY < refreshLimitHeight && refreshState != STATE_NORMAL) {
            if (arrowImage.getVisibility() != VISIBLE) {
                arrowImage.setVisibility(VISIBLE);
            }
            refreshState = STATE_NORMAL;
            tipText.setText(R.string.pull_to_refresh);
            // 如果上次刷新时间为空
            if (lastRefreshTime == null) {
                // With no refresh recorded, the time text is hidden; with one recorded, it is
                // shown only when showRefreshTime is set and otherwise left as it was.
                lastRefreshTimeText.setVisibility(GONE);
            } else if (showRefreshTime) {
                lastRefreshTimeText.setVisibility(VISIBLE);
                lastRefreshTimeText.setText(formatLastRefreshTime(lastRefreshTime));
            }
            rotateArrow(0f);
        }
        setVisibleHeight(getVisibleHeight() + deltaY);
    }

    public void onRelease() {
        // 松手时：未达到临界高度则收起，达到则开始刷新
        if (getVisibleHeight() > 0) {
            // A header pulled but not past the limit collapses and is marked SUCCESS, so the next
            // pull moves it to NORMAL or RELEASE through onPullMove. In REFRESHING, SUCCESS or
            // FAIL, releasing leaves the height as it is.
            if (refreshState == STATE_NORMAL) {
                animateVisibleHeight(0);
                refreshState = STATE_SUCCESS;
            } else if (refreshState == STATE_RELEASE) {
                setState(STATE_REFRESHING);
            }
        }
    }

    /** 开始刷新 */
    public void startRefreshing() {
        // Same steps as setState(STATE_REFRESHING) but without its check, so it runs even when
        // already refreshing and calls onRefresh again.
        refreshState = STATE_REFRESHING;
        arrowImage.setVisibility(GONE);
        lastRefreshTimeText.setVisibility(GONE);
        refreshingImage.setVisibility(VISIBLE);
        startRefreshAnimation();
        tipText.setText(R.string.refreshing);
        // Example: a 1920 px screen holds the header at 213 px while refreshing.
        int refreshingHeight = getScreenHeight() / 9;
        animateVisibleHeight(refreshingHeight);
        if (pullToRefreshListener != null) {
            pullToRefreshListener.onRefresh();
        }
    }

    public void startRefreshAnimation() {
        // Spins one turn per second from the current angle, repeating until setState ends it on
        // success or failure.
        refreshingAnimator = ValueAnimator.ofFloat(refreshingImage.getRotation(),
                refreshingImage.getRotation() + 359f);
        refreshingAnimator.setDuration(1000).start();
        refreshingAnimator.setInterpolator(new LinearInterpolator());
        refreshingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        refreshingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                refreshingImage.setRotation((float) animation.getAnimatedValue());
            }
        });
        refreshingAnimator.start();
    }

    public void setState(int state) {
        Log.w("AAA","1111");
        // Repeating the current state does nothing. SUCCESS and FAIL take effect only from
        // REFRESHING, and other values match no case.
        if (refreshState != state) {
            Log.w("AAA","2222");
            switch (state) {
                // 正在刷新
                case STATE_REFRESHING:
                    refreshState = state;
                    arrowImage.setVisibility(GONE);
                    lastRefreshTimeText.setVisibility(GONE);
                    refreshingImage.setVisibility(VISIBLE);
                    startRefreshAnimation();
                    tipText.setText(R.string.refreshing);
                    int refreshingHeight = getScreenHeight() / 9;
                    animateVisibleHeight(refreshingHeight);
                    if (pullToRefreshListener != null) {
                        pullToRefreshListener.onRefresh();
                    }
                    break;
                // 刷新成功
                case STATE_SUCCESS:
                    if (refreshState == STATE_REFRESHING) {
                        refreshState = state;
                        refreshingAnimator.end();
                        refreshingImage.setVisibility(GONE);
                        tipText.setText(R.string.refresh_success);
                        // Only success records the time, which onPullMove later formats for the
                        // time text.
                        lastRefreshTime = new Date();
                        animateVisibleHeight(0);
                    }
                    break;
                // 刷新失败
                case STATE_FAIL:
                    if (refreshState == STATE_REFRESHING) {
                        refreshState = state;
                        refreshingImage.setVisibility(GONE);
                        // Failure brings back the arrow, which REFRESHING hid, and leaves the last
                        // refresh time unchanged.
                        arrowImage.setVisibility(VISIBLE);
                        tipText.setText(R.string.refresh_fail);
                        refreshingAnimator.end();
                        animateVisibleHeight(0);
                    }
                    break;
            }
        }
    }

    public int getRefreshState() {
        return refreshState;
    }

    public void onRefreshSuccess() {
        setState(STATE_SUCCESS);
    }

    public void onRefreshFail() {
        setState(STATE_FAIL);
    }

    public int getVisibleHeight() {
        // The cast holds because the constructor added headerView with LinearLayout.LayoutParams.
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.height;
    }

    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }

    public void setPullToRefreshListener(PullToRefreshListener l) {
        pullToRefreshListener = l;
    }

    private void rotateArrow(float rotation) {
        // Turns the arrow from its current angle to the target over 200 ms: 180 on entering
        // RELEASE, 0 on returning to NORMAL.
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(arrowImage.getRotation(), rotation);
        rotateAnimator.setDuration(200).start();
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arrowImage.setRotation((float) animation.getAnimatedValue());
            }
        });
        rotateAnimator.start();
    }

    private void animateVisibleHeight(int height) {
        // Moves the visible height from its current value to the target over 300 ms, setting the
        // layout height each frame; used both to collapse to 0 and to open to the refreshing
        // height.
        ValueAnimator collapseAnimator = ValueAnimator.ofInt(getVisibleHeight(), height);
        collapseAnimator.setDuration(300).start();
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        collapseAnimator.start();
    }

    private int getScreenHeight() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Height in pixels of the default display; also used by refreshLimitHeight's field
        // initializer, which runs after the superclass constructor has set the context.
        int height = windowManager.getDefaultDisplay().getHeight();
        return height;
    }

    public static String formatLastRefreshTime(Date lastRefreshTime) {
        // Example: 125000 ms gives sec 125, which falls in the minutes range as 125 / 60 = 2. A
        // month counts as 30 days and a year as 360, and the largest bound, 31104000 seconds, fits
        // in an int. A negative difference falls through to the last branch.
        long ms = System.currentTimeMillis() - lastRefreshTime.getTime();
        int sec = (int) (ms / 1000);
        return sec == 0 ? "刚刚" :
                sec > 0 && sec < 60 ? sec + "秒前" :
                        sec >= 60 && sec < 60 * 60 ? Math.max(sec / 60, 1) + "分钟前" :
                                sec >= 60 * 60 && sec < 60 * 60 * 24 ? sec / (60 * 60) + "小时前" :
                                        sec >= 60 * 60 * 24 && sec < 60 * 60 * 24 * 30 ? sec / (60 * 60 * 24) + "天前" :
                                                sec >= 60 * 60 * 24 * 30 && sec < 60 * 60 * 24 * 30 * 12 ? sec / (60 * 60 * 24 * 30) + "月前" :
                                                        sec / (60 * 60 * 24 * 30 * 12) + "年前";
    }


}
