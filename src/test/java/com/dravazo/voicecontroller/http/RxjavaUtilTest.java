package com.dravazo.voicecontroller.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks posted through RxjavaUtil end on the main thread: a UITask (whether posted with
 * postCommonTask or postUiTask) runs doInUIThread there after its delay, and a CommonRxTask does
 * its background part off the main thread and hands its value to onPostExecute on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxjavaUtilTest {

    private final List<Thread> ran = new ArrayList<>();

    private UITask<String> recordingTask() {
        return new UITask<String>("") {
            @Override
            public void doInUIThread() {
                ran.add(Thread.currentThread());
            }
        };
    }

    /** Lets the scheduler threads finish and runs what they posted to the main looper. */
    private void awaitMain(int count) throws InterruptedException {
        for (int i = 0; i < 500 && ran.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uiTasksRunOnMainThreadAfterTheirDelay() throws Exception {
        Thread main = Looper.getMainLooper().getThread();

        RxjavaUtil.postCommonTask(recordingTask(), 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("ran before its delay", ran.isEmpty());
        awaitMain(1);
        assertEquals(1, ran.size());
        assertSame(main, ran.get(0));

        RxjavaUtil.postUiTask(recordingTask(), 0);
        awaitMain(2);
        assertEquals(2, ran.size());
        assertSame(main, ran.get(1));
    }

    @Test
    public void commonTaskHandsBackgroundValueToMainThread() throws Exception {
        final Thread[] background = new Thread[1];
        final String[] delivered = new String[1];
        RxjavaUtil.postCommonTask(new CommonRxTask<String>() {
            @Override
            public void doInBackground() {
                background[0] = Thread.currentThread();
                setValue("decoded");
            }

            @Override
            public void onPostExecute() {
                delivered[0] = getValue();
                ran.add(Thread.currentThread());
            }
        }, 0);
        awaitMain(1);

        assertEquals("decoded", delivered[0]);
        assertSame(Looper.getMainLooper().getThread(), ran.get(0));
        assertFalse(background[0] == null);
        assertNotSame(Looper.getMainLooper().getThread(), background[0]);
    }
}
