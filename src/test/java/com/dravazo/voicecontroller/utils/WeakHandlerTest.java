/*
 * Subclasses WeakHandler with a plain owner and checks dispatch on Robolectric's paused main
 * looper. An immediate message arrives on the first idle. One delayed by 3000 ms stays queued
 * until the clock is advanced, so the arrival order shows the delay is kept. Each message reaches
 * the hook with its what code and obj.
 */
package com.dravazo.voicecontroller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A message sent to a WeakHandler reaches the subclass's handleMessage(Message, int) hook with its
 * what code, on the handler's thread, while the owner is alive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeakHandlerTest {

    /**
     * Collects handled messages so the test can read them back in order.
     */
    static class Owner {
        final List<String> events = new ArrayList<>();
    }

    static class TimeoutHandler extends WeakHandler<Owner> {
        static final int MSG_TIMEOUT = 1;

        TimeoutHandler(Owner owner) {
            super(owner);
        }

        @Override
        protected void handleMessage(Message msg, int what) {
            // getOwner is used directly; the test keeps owner in a local variable, so it stays
            // reachable for the whole run.
            getOwner().events.add("what=" + what + " obj=" + msg.obj);
        }
    }

    @Test
    public void messagesReachTheHookWithTheirWhatCode() {
        Owner owner = new Owner();
        TimeoutHandler handler = new TimeoutHandler(owner);
        assertSame(owner, handler.getOwner());

        handler.sendEmptyMessageDelayed(TimeoutHandler.MSG_TIMEOUT, 3000);
        handler.sendMessage(handler.obtainMessage(7, "连接成功"));
        // Idling without a time runs only messages already due, so the delayed timeout is still
        // queued and one event is recorded.
        ShadowLooper.idleMainLooper();
        assertEquals(1, owner.events.size());
        assertEquals("what=7 obj=连接成功", owner.events.get(0));

        // Advancing the clock 3000 ms releases the timeout; an empty message has a null obj.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, owner.events.size());
        assertEquals("what=1 obj=null", owner.events.get(1));
    }
}
