/*
 * A process-wide singleton around a fixed pool of five threads that runs submitted background
 * work. getInstance replaces the pool after a shutdown, so callers should get the instance through
 * it again; the executor rejects submits to a pool that has been shut down.
 */
package com.dravazo.voicecontroller.videodispatch;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	private final static int POOL_SIZE = 5;
	private static ExecutorService pool = Executors.newFixedThreadPool(POOL_SIZE);
	private static TaskExecutor INSTANCE = new TaskExecutor();

	private TaskExecutor() {
	}

	public static synchronized TaskExecutor getInstance() {
		// The same TaskExecutor object is returned either way; only its static pool is swapped.
		if (INSTANCE.isShutdown()) {
			pool = null;
			pool = Executors.newFixedThreadPool(POOL_SIZE);
		}
		return INSTANCE;
	}

	public void submit(Runnable runnable) {
		pool.submit(runnable);
	}

	public void submit(Callable<?> callable) {
		pool.submit(callable);
	}

	public void shutdown() {
		pool.shutdown();
	}

	public boolean isShutdown() {
		return pool.isShutdown();
	}

	public boolean isTerminated() {
		return pool.isTerminated();
	}

	public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		return pool.awaitTermination(timeout, unit);
	}
}
