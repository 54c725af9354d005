package com.dravazo.voicecontroller.comman;

/**
 * The app's shared background pool under the name the screens use for it. It is the same pool as
 * ThreadPoolManager: getInstance() and execute(Runnable) come from there, so a task posted here
 * and one posted through ThreadPoolManager share the same 12 threads.
 */
public class TaskExecutor extends ThreadPoolManager {
}
