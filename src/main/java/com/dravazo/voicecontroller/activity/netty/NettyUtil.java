/*
 * Keeps one shared Netty channel to a server and lets many listeners hear its connection results.
 * connectServer closes any old channel and opens a new one through ImConnection, passing
 * connectCallback, which fans each success or failure out to every callback registered with
 * addConnectCallback. The send, upload and disconnect methods act on whichever channel is current
 * and do nothing while none exists. The callback list is guarded by locking on the list itself, so
 * registration and dispatch from different threads do not interleave.
 */
package com.dravazo.voicecontroller.activity.netty;

import com.dravazo.voicecontroller.utils.log.HiveLogger;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.LinkedList;

public class NettyUtil {

    public static String connectTag = "";
    public static final String TAG = "NT-NettyUtil";
    private static volatile NettyUtil instance = null;
    private final LinkedList<OnChannelConnectCallback> callbacks = new LinkedList<>();
    private Channel channel;
    // 将连接结果分发给所有已注册的回调
    private OnChannelConnectCallback connectCallback = new OnChannelConnectCallback() {
        @Override
        public void onConnectSucceed() {
            // Dispatch holds the list lock while iterating, so an add or remove from another
            // thread waits until every callback has returned.
            synchronized (callbacks) {
                for (OnChannelConnectCallback callback : callbacks) {
                    callback.onConnectSucceed();
                }
            }
        }

        @Override
        public void onConnectFailed() {
            synchronized (callbacks) {
                for (OnChannelConnectCallback callback : callbacks) {
                    callback.onConnectFailed();
                }
            }
        }
    };

    private NettyUtil() {
    }

    public static NettyUtil getInstance() {
        // Double-checked locking here relies on the instance field being volatile, so a thread
        // never sees a half-built object after the unsynchronized first check.
        if (instance == null) {
            synchronized (NettyUtil.class) {
                if (instance == null) {
                    instance = new NettyUtil();
                }
            }
        }
        return instance;
    }

    public void addConnectCallback(OnChannelConnectCallback callback) {
        if (callback != null) {
            synchronized (callbacks) {
                // contains compares with equals, so registering the same listener twice keeps one
                // entry and it is notified once per result.
                if (!callbacks.contains(callback))
                    callbacks.add(callback);
            }
        }
    }

    public void removeConnectCallback(OnChannelConnectCallback callback) {
        if (callback != null) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        }
    }

    public boolean isConnected() {

        // A channel that exists but is no longer active counts as not connected.
        return channel != null && channel.isActive();
    }

    public void sendBytes(byte[] bytes) {
        if (channel != null) {
            channel.writeAndFlush(Unpooled.wrappedBuffer(bytes));
        }
    }

    public void sendMessage(String msg) {
        try {
            if (channel != null) {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run.
                channel.writeAndFlush(Unpooled.wrappedBuffer(msg.getBytes("UTF-8")));
            }

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    public void disconnect() {
        if (channel != null) {
            // The field keeps pointing at the closed channel afterwards, so isConnected turns
            // false through isActive rather than through the null check.
            channel.disconnect();
            channel.close();
            channel.deregister();
        }
    }

    public void uploadFile(File file) {
        // With no channel the upload is skipped without notice; otherwise FileUploadUtil writes to
        // the current channel.
        if (channel != null)
            FileUploadUtil.getInstance().upload(file, channel);
    }

    /**
     * Port 2222 unless the system property tvbox.port names another (the box stand-in's setting,
     * shared with discovery). The previous channel is closed before it is replaced. The tag is only
     * logged.
     */
    public void connectServer(String ip, String tag) {
        HiveLogger.info(TAG, "connectNettyServer ip :" + ip + "tag:" + tag);
        if (channel != null) {
            channel.close();
        }
        channel = new ImConnection().connect(new InetSocketAddress(ip, Integer.getInteger("tvbox.port", 2222)), connectCallback);
    }
}
