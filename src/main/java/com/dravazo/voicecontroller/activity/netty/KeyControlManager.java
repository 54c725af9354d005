/*
 * Singleton that owns the connection to port 2222. Connect, disconnect, writes and file uploads
 * are posted as Runnables to one LooperWorker thread, so they run in posting order off the
 * caller's thread, and the blocking connect in KeyControlClient never blocks callers. Connect
 * results go to NettyLifeWatcher on success and to every registered OnChannelConnectCallback on
 * the main thread through MainThreadPoster. isConnected only checks that a channel is assigned,
 * while isActive checks that its socket is open.
 */
package com.dravazo.voicecontroller.activity.netty;

import android.os.Message;
import android.util.Log;

import com.dravazo.voicecontroller.activity.ble.protocol.LooperWorker;
import com.dravazo.voicecontroller.utils.MainThreadPoster;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.LinkedList;

public final class KeyControlManager {

    private static final String TAG = "NT-KeyControlManager";
    private static volatile KeyControlManager instance;

    public static String host = "";
    public static final int PORT = 2222;

    private Channel channel;
    private Channel connectedChannel;

    /**
     * All work reaches this worker through post; its onMessage does nothing.
     */
    private LooperWorker workHandler;

    /**
     * Guarded by its own monitor in addCallback, removeCallback and both notification loops.
     */
    private final LinkedList<OnChannelConnectCallback> callbacks = new LinkedList<>();

    private RandomAccessFile uploadFile;
    private volatile int fileLength = 0;
    private int bytesRead;

    private KeyControlManager() {
        initWorkHandler();
    }

    public static KeyControlManager getInstance() {
        if (instance == null) {
            synchronized (KeyControlManager.class) {
                if (instance == null) {
                    instance = new KeyControlManager();
                }
            }
        }
        return instance;
    }

    private void initWorkHandler() {
        if (workHandler == null) {
            workHandler = new LooperWorker("channel-work") {
                @Override
                protected void onMessage(Message msg) {
                }
            };
        }
    }

    /**
     * The tag is only logged. Each call makes a new client and replaces channel after closing
     * the old one.
     */
    public void connect(String host, String tag) {
        Log.d(TAG, "connect: host: " + host + ", tag: " + tag);
        final String hostTmp = host;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old channel is closed before the new attempt starts. If connect throws,
                    // channel keeps the closed old one, so isConnected still returns true.
                    if (channel != null) {
                        channel.close();
                    }
                    // The blocking connect runs on the worker thread, so writes posted meanwhile
                    // wait until the attempt finishes.
                    channel = new KeyControlClient().connect(hostTmp, PORT, connectListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ChannelFutureListener connectListener = new ChannelFutureListener() {
        @Override
        public void operationComplete(ChannelFuture future) {
            // The listener runs on a Netty thread, so the callbacks are posted to the main thread.
            if (future.isSuccess()) {
                connectedChannel = future.channel();
                Log.i(TAG, "operationComplete# notify success");
                NettyLifeWatcher.getInstance().onConnected();
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        // Iterating under the lock stops other threads from adding or removing
                        // callbacks during the notification.
                        synchronized (callbacks) {
                            for (OnChannelConnectCallback callback : callbacks) {
                                callback.onConnectSucceed();
                            }
                        }
                    }
                });
            } else {
                Log.i(TAG, "operationComplete# notify failed");
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (callbacks) {
                            for (OnChannelConnectCallback callback : callbacks) {
                                callback.onConnectFailed();
                            }
                        }
                    }
                });
            }
        }
    };

    public void disconnect() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // channel is never cleared here, so after a disconnect isConnected still returns
                // true and a second disconnect runs again.
                if (!isConnected()) {
                    Log.i(TAG, "disconnect# client or channel null, return!");
                    return;
                }
                try {
                    channel.disconnect();
                    channel.close();
                    channel.deregister();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A channel that is assigned but closed returns false here, unlike isConnected.
     */
    public boolean isActive() {
        if (!isConnected()) {
            Log.i(TAG, "isActive# client or channel null, return false!");
            return false;
        }
        return channel.isActive();
    }

    public boolean isConnected() {
        return channel != null;
    }

    public void writeBytes(final byte[] bytes) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    Log.i(TAG, "write#byte[] client or channel null, return!");
                    return;
                }
                try {
                    // wrappedBuffer does not copy the array, so the caller must not change it
                    // after calling. The write is asynchronous, so this catch sees only exceptions
                    // thrown synchronously.
                    channel.writeAndFlush(Unpooled.wrappedBuffer(bytes));
                } catch (Exception e) {
                    e.printStackTrace();
                    channel.close();
                }
            }
        });
    }

    public void writeString(final String str) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    Log.i(TAG, "write#string client or channel null, return!");
                    return;
                }
                try {
                    channel.writeAndFlush(Unpooled.wrappedBuffer(str.getBytes("UTF-8")));
                } catch (Exception e) {
                    e.printStackTrace();
                    channel.close();
                }
            }
        });
    }

    /**
     * The null and connection checks run on the caller's thread; reading, sending and deleting run
     * on the worker.
     */
    public void uploadFile(final File file) {

        if (file == null) {
            Log.i(TAG, "uploadFile# file null, return!");
            return;
        }
        if (!isConnected()) {
            Log.i(TAG, "uploadFile# client or channel null, return!");
            return;
        }

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadFile = null;
                try {
                    uploadFile = new RandomAccessFile(file, "r");
                    uploadFile.seek(0);
                    byte[] bytes;
                    Log.i(TAG, "uploadFile# randomAccessFile length: " + uploadFile.length());
                    // The whole file is read into one array, so its length must fit in an int.
                    fileLength = (int) uploadFile.length();
                    bytes = new byte[fileLength];

                    // One read call is made. bytesRead, not fileLength, is the length announced to
                    // the server, while the full array is what gets written.
                    if((bytesRead = uploadFile.read(bytes)) != -1) {

                        // 语音发送之前先通知长度
                        KeyCodeSender.getInstance().sendVoiceStart(bytesRead);
                        // 等待一秒后再发送语音数据
                        Thread.sleep(1000L);

                        // writeBytes posts another task to this same worker, so the data is sent
                        // only after this task ends, after the file is deleted; the bytes are
                        // already in memory.
                        writeBytes(bytes);
                    }

                    Log.i(TAG, "uploadFile# \u6587\u4ef6\u5df2\u7ecf\u8bfb\u5b8c: " + bytesRead);
                    // The finally block closes the file again, and a second close has no effect.
                    uploadFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (uploadFile != null) {
                        try {
                            uploadFile.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The file is deleted whether the upload succeeded or failed.
                    if (file.exists()) {
                        Log.i(TAG, "uploadFile# deleted file: " + file.delete());
                    }
                }
            }
        });
    }

    /**
     * Null and duplicate callbacks are ignored, so each callback is notified once per result.
     */
    public void addCallback(OnChannelConnectCallback callback) {
        if (callback != null) {
            synchronized (callbacks) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }
    }

    public void removeCallback(OnChannelConnectCallback callback) {
        if (callback != null) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }
    }

}
