/*
 * An enum singleton that wraps one ten-thread scheduled pool for repeating and one-shot tasks,
 * with times in milliseconds. The Future that setTimer or delayTimer returns is what stopTimer
 * takes to cancel the task.
 */
package com.baidu.roocore.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public enum TimerManager {
    instance;

    private final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(10);

    public Future<?> setTimer(Runnable r, long period) {
        // The first run starts immediately and then repeats every period ms. A period of zero or
        // less throws IllegalArgumentException.
        ScheduledFuture<?> future = executorService.scheduleAtFixedRate(r, 0, period, TimeUnit.MILLISECONDS);
        return future;
    }

    public Future<?> delayTimer(Runnable r, long delay) {
        ScheduledFuture<?> future = executorService.schedule(r, delay, TimeUnit.MILLISECONDS);
        return future;
    }

    public boolean stopTimer(Future<?> future) {
        // cancel(false) lets a run that is already in progress finish, and it returns false if the
        // task had already completed or been cancelled.
        boolean foo = future.cancel(false);
        return foo;
    }
}
