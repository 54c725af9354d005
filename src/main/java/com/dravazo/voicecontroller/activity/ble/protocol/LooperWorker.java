/*
 * Base for a worker that owns one HandlerThread and processes its messages there in order. The
 * constructor starts the thread and binds the handler to its looper. Messages with RUNNABLE_WHAT
 * run the Runnable held in obj, and every other what code goes to the subclass's onMessage on that
 * thread. quit drops everything pending and ends the loop after the current message.
 */
package com.dravazo.voicecontroller.activity.ble.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public abstract class LooperWorker {

    /**
     * Reserved what code. Subclass codes must differ from it, or their messages are treated as
     * runnables.
     */
    public static final int RUNNABLE_WHAT = 100000;

    private HandlerThread handlerThread;
    private String threadName;

    protected Handler handler;

    protected abstract void onMessage(Message msg);

    public LooperWorker(String threadName) {
        this(threadName, 0);
    }

    public LooperWorker(String threadName, int priority) {
        this.threadName = threadName;
        this.handlerThread = new HandlerThread(threadName, priority);
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case RUNNABLE_WHAT:
                        Runnable runnable = (Runnable) msg.obj;
                        if (runnable != null) {
                            runnable.run();
                        }
                        break;
                    default:
                        onMessage(msg);
                        break;
                }
            }
        };
    }

    public Message obtainMessage() {
        return handler.obtainMessage();
    }

    public Message obtainMessageWhat(int what) {
        return handler.obtainMessage(what);
    }

    public Message obtainMessageWithObj(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, long delayMills) {
        handler.sendMessageDelayed(msg, delayMills);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public void removeMessagesWithObj(int what, Object obj) {
        handler.removeMessages(what, obj);
    }

    /**
     * Sends the runnable as an ordinary message, so removeMessages(RUNNABLE_WHAT) can cancel it.
     */
    public final boolean post(Runnable runnable) {
        Message msg = handler.obtainMessage();
        msg.what = RUNNABLE_WHAT;
        msg.obj = runnable;
        return handler.sendMessage(msg);
    }

    /**
     * Unlike post, this uses a handler callback. The handler runs it directly without
     * handleMessage, and removeMessages(RUNNABLE_WHAT) does not cancel it.
     */
    public final boolean postDelayed(Runnable runnable, long delayMillis){
        return handler.postDelayed(runnable, delayMillis);
    }

    /**
     * After this, sends on the handler return false because its looper has quit.
     */
    public boolean quit() {
        handler.removeCallbacksAndMessages(null);
        return handlerThread.quitSafely();
    }

    public Handler getHandler(){
        return this.handler;
    }

    public HandlerThread getHandlerThread(){
        return this.handlerThread;
    }
}
