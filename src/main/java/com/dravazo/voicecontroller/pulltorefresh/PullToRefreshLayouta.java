/*
 * Moves the content, the refresh header and the load-more footer together by one shared offset,
 * driven by a small state machine. A drag at an edge the content cannot scroll past moves from
 * IDLE to PULL_DOWN or PULL_UP once it passes the touch slop. On release it goes to REFRESHING or
 * LOADING, or back to IDLE. The touch code only changes state and offset, applyOffset turns the
 * offset into translations, and animateTo eases the offset to a target. The busy states return to
 * IDLE only through finishRefresh or finishLoadMore.
 */
package com.dravazo.voicecontroller.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.pulltorefresh.util.PixelAdaptation;
import com.dravazo.voicecontroller.pulltorefresh.view.LoadMoreView;
import com.dravazo.voicecontroller.pulltorefresh.view.PullLoadView;
import com.dravazo.voicecontroller.pulltorefresh.view.PullRefreshView;

/**
 * Pull-to-refresh container around one content view (its first child from the layout). Pulling
 * down at the top of the content shows the refresh header, pulling up at its bottom shows the
 * load-more footer; releasing past the trigger height calls the {@link RefreshListener} and holds
 * the header/footer until finishRefresh/finishLoadMore.
 */
public class PullToRefreshLayouta extends FrameLayout {
    /**
     * PULL_DOWN and PULL_UP last while the finger drags. REFRESHING and LOADING hold the header or
     * footer open until the matching finish call.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    /**
     * Length in milliseconds of every settle animation.
     */
    private static final int ANIM_DURATION = 250;

    private PullRefreshView headerView;
    private PullLoadView footerView;
    private View contentView;
    private RefreshListener refreshListener;
    /**
     * When false, an upward pull never starts; pulling down to refresh still works.
     */
    private boolean canLoadMore = true;
    private int state = STATE_IDLE;
    /** Pull distance that triggers refresh/load on release. */
    private float pullRefreshHeight;
    /** Furthest the content can be pulled. */
    private float maxPullHeight;
    /** Current content offset: positive pulled down, negative pulled up. */
    private float offset;
    /**
     * Y of the last ACTION_DOWN. The slop test measures from this point.
     */
    private float downY;
    /**
     * Y of the previous move while pulling, so each move adds only its own step to the offset.
     */
    private float lastY;
    private int touchSlop;
    /**
     * The single settle animation. startPull and animateTo cancel it before anything else moves
     * the offset.
     */
    private ValueAnimator animator;

    public PullToRefreshLayouta(Context context) {
        this(context, null);
    }

    public PullToRefreshLayouta(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayouta(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The trigger is 60dp and the maximum is twice that. At density 2 this gives 120px to
        // trigger and 240px at most.
        pullRefreshHeight = PixelAdaptation.dip2px(context, 60);
        maxPullHeight = pullRefreshHeight * 2;
        headerView = new HeadView(context);
        footerView = new LoadMoreView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the first child from the layout. The header and footer are added
        // after it, so they are drawn above it.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(footerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Translations are applied again after each layout because applyOffset uses the header and
        // footer heights, which are only known once they are measured.
        applyOffset();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * 刷新完成，收起头部
     */
    public void finishRefresh() {
        // Does nothing unless a refresh is running, so a second call is ignored.
        if (state != STATE_REFRESHING) {
            return;
        }
        // The state stays REFRESHING until the collapse ends. If this animation is cancelled, its
        // end action is skipped and the state stays REFRESHING.
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                headerView.onReset();
                state = STATE_IDLE;
                if (refreshListener != null) {
                    refreshListener.onRefreshFinished();
                }
            }
        });
    }

    /**
     * 加载完成，收起底部
     */
    public void finishLoadMore() {
        if (state != STATE_LOADING) {
            return;
        }
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                footerView.onReset();
                state = STATE_IDLE;
                if (refreshListener != null) {
                    refreshListener.onLoadMoreFinished();
                }
            }
        });
    }

    /**
     * A direction of -1 asks whether the content can still scroll toward its top. With no content
     * view, both edges count as reached.
     */
    private boolean canChildScrollUp() {
        return contentView != null && contentView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, every touch goes to the children untouched.
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the down point. For example, with a 16px slop, a finger 20px
                // below the down point at the top of the content starts a pull-down and takes the
                // gesture.
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !canChildScrollUp()) {
                    startPull(STATE_PULL_DOWN, ev.getY());
                    // Returning true takes the gesture from the child: the child gets
                    // ACTION_CANCEL and the rest of the events come to onTouchEvent.
                    return true;
                }
                if (dy < -touchSlop && canLoadMore && !canChildScrollDown()) {
                    startPull(STATE_PULL_UP, ev.getY());
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // Claiming the DOWN keeps the gesture here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (state == STATE_IDLE) {
                    // Repeats the slop test for gestures that reach this view without being
                    // intercepted. The first qualifying move only starts the pull and does not
                    // move the offset.
                    if (y - downY > touchSlop && !canChildScrollUp()) {
                        startPull(STATE_PULL_DOWN, y);
                    } else if (y - downY < -touchSlop && canLoadMore && !canChildScrollDown()) {
                        startPull(STATE_PULL_UP, y);
                    }
                    return true;
                }
                // Half of the finger's travel moves the content, as a drag resistance.
                float delta = (y - lastY) / 2;
                lastY = y;
                if (state == STATE_PULL_DOWN) {
                    // The offset is kept between 0 and the maximum. With a 240px maximum, an
                    // offset of 230 and a 40px finger move, delta is 20 and the result 250 is
                    // clamped to 240. Dragging back up stops at 0 and stays in PULL_DOWN.
                    offset = Math.max(0, Math.min(maxPullHeight, offset + delta));
                    headerView.onPull(offset, pullRefreshHeight);
                    applyOffset();
                } else if (state == STATE_PULL_UP) {
                    // Mirror of the pull-down case, with the offset kept between minus the maximum
                    // and 0. The footer is given the distance as a positive number.
                    offset = Math.min(0, Math.max(-maxPullHeight, offset + delta));
                    footerView.onPull(-offset, pullRefreshHeight);
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so an interrupted gesture still settles open or
                // closed.
                release();
                return true;
        }
        // Other actions, such as a second pointer, fall through to FrameLayout.
        return super.onTouchEvent(event);
    }

    private void startPull(int pullState, float y) {
        // Stops a settle animation that is still running, so it no longer changes the offset. Its
        // end action is skipped, and the drag continues from wherever the offset stopped.
        if (animator != null) {
            animator.cancel();
        }
        state = pullState;
        // lastY restarts at the pull's start, so the travel used up by the slop is not added to
        // the offset.
        lastY = y;
        if (pullState == STATE_PULL_DOWN) {
            headerView.onStart();
            if (refreshListener != null) {
                // onPullDown fires only for downward pulls; pulling up has no matching notice.
                refreshListener.onPullDown();
            }
        } else {
            footerView.onStart();
        }
    }

    private void release() {
        if (state == STATE_PULL_DOWN) {
            headerView.onRelease(offset, pullRefreshHeight);
            // With a 120px trigger, releasing at 130 starts a refresh and eases back to exactly
            // 120, which leaves the header fully shown. Releasing at 100 collapses to 0.
            if (offset >= pullRefreshHeight) {
                state = STATE_REFRESHING;
                headerView.onLoading();
                animateTo(pullRefreshHeight, null);
                if (refreshListener != null) {
                    // The listener is told at once, while the header is still easing to its
                    // resting place.
                    refreshListener.onRefresh();
                }
            } else {
                // The state returns to IDLE before the collapse ends, so a new pull can interrupt
                // it.
                state = STATE_IDLE;
                animateTo(0, new Runnable() {
                    @Override
                    public void run() {
                        headerView.onReset();
                    }
                });
            }
        } else if (state == STATE_PULL_UP) {
            footerView.onRelease(-offset, pullRefreshHeight);
            // The offset is negative when pulled up, so it is negated before it is compared with
            // the trigger height.
            if (-offset >= pullRefreshHeight) {
                state = STATE_LOADING;
                footerView.onLoading();
                animateTo(-pullRefreshHeight, null);
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            } else {
                state = STATE_IDLE;
                animateTo(0, new Runnable() {
                    @Override
                    public void run() {
                        footerView.onReset();
                    }
                });
            }
        }
    }

    private void animateTo(float target, final Runnable endAction) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so interrupting one settle with another does not jump.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator also calls onAnimationEnd after a cancel, so this flag keeps the end
            // action from running for a cancelled animation.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && endAction != null) {
                    endAction.run();
                }
            }
        });
        animator.start();
    }

    /**
     * Moves the content by offset; the header sits just above it and the footer just below it.
     */
    private void applyOffset() {
        View header = headerView.getView();
        View footer = footerView.getView();
        // With a 100px header and an offset of 60, the header's translation is -40, so its bottom
        // edge meets the content's top at 60. With an offset of -60, the footer's translation is
        // 40, so 60px of it shows above the bottom.
        header.setTranslationY(offset - header.getHeight());
        footer.setTranslationY(offset + footer.getHeight());
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
    }

    /**
     * 下拉刷新的头部：箭头随下拉距离翻转，刷新时显示进度条
     */
    private static class HeadView extends FrameLayout implements PullRefreshView {
        private ImageView arrowView;
        private ProgressBar progressBar;
        private TextView textView;

        HeadView(Context context) {
            super(context);
            // Inflated against this view without attaching, so the XML layout params are kept,
            // then added as the only child.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_header, this, false);
            addView(view);
            textView = (TextView) view.findViewById(R.id.header_tv);
            arrowView = (ImageView) view.findViewById(R.id.header_arrow);
            progressBar = (ProgressBar) view.findViewById(R.id.header_progress);
            // Starts in the idle look: arrow shown at 0 degrees, progress bar hidden.
            onReset();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPull(float pullDistance, float refreshHeight) {
            // Runs on every move, so the arrow and text flip as the pull crosses the trigger
            // height and flip back when it drops under it.
            if (pullDistance >= refreshHeight) {
                arrowView.setRotation(180);
                textView.setText("松开刷新");
            } else {
                arrowView.setRotation(0);
                textView.setText("下拉刷新");
            }
        }

        @Override
        public void onLoading() {
            // The progress bar stays visible until onReset, which runs after the collapse in
            // finishRefresh.
            arrowView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            textView.setText("正在刷新...");
        }

        @Override
        public void onRelease(float pullDistance, float refreshHeight) {
        }

        @Override
        public void onReset() {
            arrowView.setRotation(0);
            arrowView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            textView.setText("下拉刷新");
        }

        @Override
        public View getView() {
            // The header view itself is what the layout adds and translates.
            return this;
        }
    }
}
