package com.dravazo.voicecontroller.comman;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One fixed pool of 12 threads that is shared by the whole app.
 */
public class ThreadPoolManager {
    private static final int POOL_SIZE = 12;//线程池最大容量 即管理的最大线程数
    private static ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);
    private static ThreadPoolManager INSTANCE = new ThreadPoolManager();

    /**
     * 单例，线程池已关闭时重新创建
     */
    public static ThreadPoolManager getInstance() {
        // Only the executor is replaced once it is shut down; the ThreadPoolManager instance stays
        // the same.
        if (INSTANCE.isShutdown()) {
            executor = null;
            executor = Executors.newFixedThreadPool(POOL_SIZE);
        }
        return INSTANCE;
    }

    /**
     * The shared pool, for short background work such as database and file tasks.
     */
    public static ThreadPoolManager getIoPool() {
        return getInstance();
    }

    /**
     * A single-thread pool that runs its tasks one after another (the APK downloads).
     */
    public static SerialPool getSerialPool() {
        return SERIAL_POOL;
    }

    private static final SerialPool SERIAL_POOL = new SerialPool();

    public static class SerialPool {
        private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

        public void execute(Runnable r) {
            executor.execute(r);
        }

        /**
         * Takes a task that is still waiting out of the queue; a task already running is not
         * affected.
         */
        public boolean removeTask(Runnable r) {
            return executor.remove(r);
        }
    }

    /**
     * 执行任务
     */
    public void execute(Runnable r) {
        // submit() is used, so any exception thrown by r stays in the discarded Future and is
        // never rethrown.
        executor.submit(r);
    }

    public void submit(Callable<?> c) {
        executor.submit(c);
    }

    public void shutdown() {
        executor.shutdown();
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    public boolean isTerminated() {
        return executor.isTerminated();
    }

    public boolean awaitTermination(long l, TimeUnit t) throws InterruptedException {
        return executor.awaitTermination(l, t);
    }

    /**
     * Queued tasks are dropped, then getInstance() builds a new pool, so the manager keeps
     * working.
     */
    public void shutdownNow() {
        executor.shutdownNow();
        System.out.println("isTerminated: " + isTerminated());
        System.out.println("isShutdown: " + isShutdown());
        getInstance();
    }
}
