/*
 * Sends one recorded voice file to the box over a netty channel and then removes it. upload()
 * checks its arguments on the calling thread and queues the work on the one LooperWorker this
 * singleton owns. The queued task reads the whole file into memory, announces its byte count
 * through KeyCodeSender, waits a second and writes the bytes. In every case it then closes the
 * file and deletes it if it still exists.
 */
package com.dravazo.voicecontroller.activity.netty;

import android.os.Message;
import android.util.Log;

import com.dravazo.voicecontroller.activity.ble.protocol.LooperWorker;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Uploads a recorded voice file to the box over the given channel: first the voice-start notice
 * with the byte count, then, one second later, the raw bytes; the file is deleted afterwards.
 * Uploads run one after another on their own worker thread.
 */
public final class FileUploadUtil {

    private static final String TAG = "NT-FileUploadUtil";
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built object.
     */
    private static volatile FileUploadUtil instance;

    private final LooperWorker worker;

    private FileUploadUtil() {
        // onMessage is empty; the worker is used only through post.
        worker = new LooperWorker("voice-upload") {
            @Override
            protected void onMessage(Message msg) {
            }
        };
    }

    public static FileUploadUtil getInstance() {
        if (instance == null) {
            synchronized (FileUploadUtil.class) {
                if (instance == null) {
                    instance = new FileUploadUtil();
                }
            }
        }
        return instance;
    }

    public void upload(final File file, final Channel channel) {
        if (file == null || channel == null) {
            Log.i(TAG, "upload# file or channel null, return!");
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile in = null;
                try {
                    in = new RandomAccessFile(file, "r");
                    byte[] bytes = new byte[(int) in.length()];
                    in.readFully(bytes);
                    Log.i(TAG, "upload# " + file.getName() + " length: " + bytes.length);
                    // 语音发送之前先通知长度，等待一秒后再发送语音数据
                    KeyCodeSender.getInstance().sendVoiceStart(bytes.length);
                    Thread.sleep(1000L);
                    channel.writeAndFlush(Unpooled.wrappedBuffer(bytes));
                } catch (Exception e) {
                    // A failure while reading, sleeping or writing is only printed. The finally
                    // block still deletes the file, so a failed upload is never retried.
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (file.exists()) {
                        Log.i(TAG, "upload# deleted file: " + file.delete());
                    }
                }
            }
        });
    }
}
