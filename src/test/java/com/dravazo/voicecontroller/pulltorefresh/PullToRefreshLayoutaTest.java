/*
 * Drives a PullToRefreshLayouta with synthetic touch drags under Robolectric and records which
 * RefreshListener callbacks fire, in order. The layout is built in code with one full-size child,
 * then measured and laid out at 480x800, so the drags act on real geometry. The main looper is
 * idled for a second after each gesture and after finishRefresh. Any posted animation or callback
 * therefore completes before the recorded calls and the child's translationY are checked.
 */
package com.dravazo.voicecontroller.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen's pull-to-refresh as HomeFragment sets it up (load-more off, listener written
 * with onRefreshFinish): a long pull down refreshes, finishRefresh collapses and reports the end,
 * a pull up does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshLayoutaTest {

    /**
     * Sends one ACTION_DOWN, twenty evenly spaced ACTION_MOVE events 10 ms apart, then ACTION_UP
     * at 300 ms, all at x=100 and sharing downTime t. For a drag from 10 to 500, the first move
     * lands at 10 + 490 * 1 / 20 = 34.5.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            float y = fromY + (toY - fromY) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownRefreshesAndFinishCollapses() {
        Context context = RuntimeEnvironment.getApplication();
        PullToRefreshLayouta layout = new PullToRefreshLayouta(context);
        View content = new View(context);
        layout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Called by hand because the layout is built in code rather than inflated, so whatever it
        // prepares there runs before measuring.
        layout.onFinishInflate();
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        final List<String> calls = new ArrayList<>();
        layout.setCanLoadMore(false);
        layout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("loadMore");
            }

            @Override
            public void onRefreshFinish() {
                calls.add("finish");
            }
        });

        // A 490-pixel drag starting near the top stands for the long pull down.
        drag(layout, 10, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("refresh"), calls);
        // A positive translation shows the child is still pulled down while the refresh is
        // pending.
        assertTrue("content held down while refreshing", content.getTranslationY() > 0);

        layout.finishRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("refresh", "finish"), calls);
        // The float delta absorbs rounding left over from the collapse animation.
        assertEquals(0f, content.getTranslationY(), 0.01f);

        // The reverse drag is a pull up; with load-more turned off above, no "loadMore" entry may
        // appear and nothing may move.
        drag(layout, 500, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("refresh", "finish"), calls);
        assertEquals(0f, content.getTranslationY(), 0.01f);
    }
}
