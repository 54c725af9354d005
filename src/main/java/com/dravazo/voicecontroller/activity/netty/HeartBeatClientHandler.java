/*
 * Netty inbound handler that keeps the connection alive and reacts to what the server sends. An
 * IdleStateHandler placed earlier in the pipeline raises idle events here. On writer idle it sends
 * HEARTBEAT_MSG, and on reader idle it asks NettyUtil to reconnect to the stored device address.
 * Each inbound read is decoded as UTF-8 and compared whole against HELLO_MSG and SERVER_HEARTBEAT,
 * and a server heartbeat is answered with the same heartbeat text. Connection, heartbeat and hello
 * events are reported to the NettyLifeWatcher singleton.
 */
package com.dravazo.voicecontroller.activity.netty;

import android.text.TextUtils;
import android.util.Log;

import com.dravazo.voicecontroller.utils.PreferenceStore;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class HeartBeatClientHandler extends SimpleChannelInboundHandler<ByteBuf> {
    private static final String TAG = "NT-HBClientHandler";

    public static final String HEARTBEAT_MSG = "\u5fc3\u8df3\u5305";
    /**
     * HELLO_MSG is built from HEARTBEAT_MSG, and channelRead0 matches it only when a read holds
     * exactly this whole text.
     */
    public static final String HELLO_MSG = "Hello HeartBeat :" + HEARTBEAT_MSG;

    // 服务端的心跳字符串
    public static final String SERVER_HEARTBEAT = "Heart beat of server";

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Only idle events are handled here; any other user event goes to super so later handlers
        // still receive it.
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            if (event.state() == IdleState.WRITER_IDLE) {
                Log.d(TAG, "\u957f\u671f\u672a\u5411\u670d\u52a1\u5668\u53d1\u9001\u6570\u636e(30s)");
                try {
                    // CLOSE_ON_FAILURE closes the channel if this write fails, which in turn fires
                    // channelInactive and onChannelInactive. The UTF-8 charset is always present,
                    // so the catch exists only because getBytes(String) declares the exception.
                    ctx.writeAndFlush(Unpooled.wrappedBuffer(HEARTBEAT_MSG.getBytes("UTF-8"))).addListener(ChannelFutureListener.CLOSE_ON_FAILURE);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The write is asynchronous, so the watcher is told about the heartbeat before it
                // is known whether the write succeeded.
                NettyLifeWatcher.getInstance().onHeartbeatSent();
            } else if (event.state() == IdleState.READER_IDLE) {
                Log.d(TAG, "\u957f\u671f\u6ca1\u6536\u5230\u670d\u52a1\u5668\u63a8\u9001\u6570\u636e(60s)");
                // 重连
                if (!TextUtils.isEmpty(PreferenceStore.getDefault().getString("deviceIp")) && !NettyUtil.getInstance().isConnected()) {
                    NettyUtil.getInstance().connectServer(PreferenceStore.getDefault().getString("deviceIp"), "4");
                }
            } else if (event.state().equals(IdleState.ALL_IDLE)) {
                Log.d(TAG, "IdleState#ALL_IDLE(600s)");
            }
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        Log.d(TAG, "channelActive...");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.d(TAG, "channelInactive!");
        NettyLifeWatcher.getInstance().onChannelInactive();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) {
        // The whole readable region is copied out, so one read must hold one complete message for
        // the equality checks below to match. SimpleChannelInboundHandler releases msg after this
        // method returns.
        byte[] bytes = new byte[msg.readableBytes()];;
        msg.readBytes(bytes);
        String receiverMsg = new String(bytes, StandardCharsets.UTF_8);
        Log.i(TAG, "channelRead0# receive from server: " + receiverMsg);
        if (HELLO_MSG.equals(receiverMsg)) {
            NettyLifeWatcher.getInstance().onHelloReceived();
        } else if (SERVER_HEARTBEAT.equals(receiverMsg)) {
            Log.d(TAG, "channelRead0# server heartbeat");
            try {
                // This reply has no CLOSE_ON_FAILURE listener, so a failed write leaves the
                // channel open.
                ctx.writeAndFlush(Unpooled.wrappedBuffer(HEARTBEAT_MSG.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            NettyLifeWatcher.getInstance().onHeartbeatSent();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The exception is forwarded first and the channel is closed afterwards, which leads to
        // channelInactive.
        super.exceptionCaught(ctx, cause);
        Log.e(TAG, "exceptionCaught# : " + (cause !=null ? cause.getMessage() : "null"));
        ctx.close();
    }


}
