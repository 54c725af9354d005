/*
 * Opens one Netty client connection to a socket address and reports the outcome to a callback and
 * to NettyLifeWatcher. The bootstrap is built only on the first connect call, and that call is the
 * only one that starts a connection; later calls just replace the stored callback and return the
 * stored channel. The connection is made asynchronously, so the returned channel may still be
 * connecting, and connectListener reports the result. The event loop group is shut down when that
 * channel's close future completes.
 */
package com.dravazo.voicecontroller.activity.netty;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class ImConnection {
    public static final String TAG = "NT-ImConnection";
    private Bootstrap bootstrap;
    private Channel channel;
    private OnChannelConnectCallback callback;

    /**
     * Returns as soon as the attempt starts. The result is null if bootstrap setup threw before
     * the channel was assigned.
     */
    public Channel connect(final InetSocketAddress address, final OnChannelConnectCallback callback) {
        doConnect(address, callback);
        return channel;
    }

    private void doConnect(InetSocketAddress address, OnChannelConnectCallback callback) {
        // The callback is replaced before the bootstrap check, so a repeated call changes who
        // hears the result of the first connect future.
        this.callback = callback;
        if (bootstrap == null) {
            // A new event loop group is created per bootstrap and is shut down when its channel closes.
            final NioEventLoopGroup group = new NioEventLoopGroup();
            try {
                bootstrap = new Bootstrap();
                /**设置nio线程组**/
                bootstrap.group(group)
                        /**设置nio类型**/
                        .channel(NioSocketChannel.class)
                        .option(ChannelOption.SO_KEEPALIVE, true)
                        .option(ChannelOption.SO_REUSEADDR, true)
                        .option(ChannelOption.TCP_NODELAY, true)
                        .handler(new ChannelInitializer() {
                            @Override
                            public void initChannel(Channel ch) {
                                addHandlers((SocketChannel) ch);
                            }
                            /**添加必要handler**/
                            private void addHandlers(SocketChannel socketChannel) {
                                // Reader idle fires after 60 s with no reads, writer idle after 30
                                // s with no writes, and all idle after 600 s. The idle handler is
                                // added before HeartBeatClientHandler so that its events reach
                                // that handler.
                                socketChannel.pipeline().addLast("heartbeat", new IdleStateHandler(60, 30, 600, TimeUnit.SECONDS));
                                socketChannel.pipeline().addLast(
                                        new HeartBeatClientHandler()
                                );
                            }
                        });
                ChannelFuture channelFuture = bootstrap.connect(address);
                // If the connect future is already complete, Netty calls the listener right away.
                channelFuture.addListener(connectListener);
                channel = channelFuture.channel();
                channel.closeFuture().addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future) {
                        // Shutting down the group when the channel closes releases its threads
                        // once the connection ends.
                        group.shutdownGracefully();
                    }
                });
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ChannelFutureListener connectListener = new ChannelFutureListener() {
        @Override
        public void operationComplete(ChannelFuture future) {
            // On success the watcher is told before the caller's callback runs. Both branches run
            // on the Netty event loop thread.
            if (future.isSuccess()) {
                connectedChannel = future.channel();
                NettyLifeWatcher.getInstance().onConnected();
                if (callback != null) {
                    callback.onConnectSucceed();
                }
                Log.i(TAG, "operationComplete: connected!");
            } else {
                if (callback != null) {
                    callback.onConnectFailed();
                }
                Log.i(TAG, "operationComplete: connect failed!");
            }
        }
    };

    private Channel connectedChannel;

    public interface OnServerConnectListener {
        void onServerConnected();
        void onServerDisconnected();
    }

}
