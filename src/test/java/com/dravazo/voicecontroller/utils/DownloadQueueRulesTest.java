/*
 * Covers two rules. DownloadInfoSorter, keyed here on the app state, reorders rows into states
 * "0", "1", "2", keeping input order within a state; collectAppStates then yields one key per row
 * in that sorted order. The shared SerialPool is given three tasks while the first is held on a
 * latch. The second task is removed before it can start, and the third must run only after the
 * first has finished.
 */
package com.dravazo.voicecontroller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravazo.voicecontroller.comman.ThreadPoolManager;
import com.dravazo.voicecontroller.entity.DownloadInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Rules the app-download screens rest on: rows grouped by state with one header key per row, and
 * APK downloads run one at a time, a paused download leaving the queue before it starts.
 */
public class DownloadQueueRulesTest {

    private static DownloadInfo row(String name, String state) {
        DownloadInfo info = new DownloadInfo();
        info.setAppName(name);
        info.setAppState(state);
        return info;
    }

    @Test
    public void rowsAreGroupedByStateAndKeysFollowTheRows() {
        // sortByState reorders this very list, which is why the loop below reads the rows back
        // from it.
        List<DownloadInfo> rows = new ArrayList<>(Arrays.asList(
                row("done1", "2"), row("loading1", "0"), row("update", "1"),
                row("done2", "2"), row("loading2", "0")));
        DownloadInfoSorter<DownloadInfo> sorter = new DownloadInfoSorter<DownloadInfo>() {
            @Override
            public String keyOf(DownloadInfo info) {
                return info.getAppState();
            }
        };
        sorter.sortByState(rows);
        List<String> names = new ArrayList<>();
        for (DownloadInfo info : rows) {
            names.add(info.getAppName());
        }
        // done1 stays ahead of done2, and loading1 ahead of loading2, as in the input, so ties
        // keep their order.
        assertEquals(Arrays.asList("loading1", "loading2", "update", "done1", "done2"), names);
        assertEquals(Arrays.asList("0", "0", "1", "2", "2"), sorter.collectAppStates(rows));
    }

    @Test
    public void serialPoolRunsOneAtATimeAndDropsRemovedTasks() throws Exception {
        final CountDownLatch firstStarted = new CountDownLatch(1);
        final CountDownLatch releaseFirst = new CountDownLatch(1);
        final CountDownLatch lastDone = new CountDownLatch(1);
        // Atomic flags because the pool's thread writes them and the test thread reads them.
        final AtomicBoolean removedRan = new AtomicBoolean();
        final AtomicBoolean overlapped = new AtomicBoolean();
        final AtomicBoolean firstRunning = new AtomicBoolean();
        ThreadPoolManager.SerialPool pool = ThreadPoolManager.getSerialPool();

        pool.execute(new Runnable() {
            @Override
            public void run() {
                firstRunning.set(true);
                firstStarted.countDown();
                try {
                    // The bounded wait ends a stuck run after 5 s instead of hanging the pool.
                    releaseFirst.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                firstRunning.set(false);
            }
        });
        Runnable paused = new Runnable() {
            @Override
            public void run() {
                removedRan.set(true);
            }
        };
        pool.execute(paused);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Records whether the first task was still running when this one started; true
                // would mean two tasks overlapped.
                overlapped.set(firstRunning.get());
                lastDone.countDown();
            }
        });

        // Waiting for the first task to start guarantees the pool is busy, so the paused task is
        // still queued when it is removed and removeTask reports true.
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
        assertTrue(pool.removeTask(paused));
        releaseFirst.countDown();
        // Once the last task has finished, the removed one has had every chance to run, so the
        // flags below are final.
        assertTrue(lastDone.await(5, TimeUnit.SECONDS));
        assertFalse("removed task ran", removedRan.get());
        assertFalse("tasks overlapped", overlapped.get());
    }
}
