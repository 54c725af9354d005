/*
 * Opens a TCP connection with idle detection and HeartBeatClientHandler, blocking until the
 * attempt ends. Each call builds its own bootstrap and group. The caller's listener receives the
 * connect result. On success the channel is returned and also kept for getChannel.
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

public final class KeyControlClient {

    private static final String TAG = "NT-KeyControlClient";

    private Channel channel;

    public Channel connect(String host, final int port, ChannelFutureListener listener) throws Exception {
        // A new event loop group per connect call, shut down when the connect fails or the channel closes.
        final NioEventLoopGroup group = new NioEventLoopGroup();

        final Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.SO_REUSEADDR, true)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new ChannelInitializer() {
                    @Override
                    protected void initChannel(Channel ch) {
                        addHandlers((SocketChannel) ch);
                    }

                    protected void addHandlers(SocketChannel socketChannel ) {
                        // 读空闲60s、写空闲30s、全部空闲600s
                        socketChannel.pipeline().addLast("heartbeat", new IdleStateHandler(60, 30, 600));
                        // This handler is added after the idle handler so it receives that
                        // handler's idle events; the units default to seconds.
                        socketChannel.pipeline().addLast(
                                new HeartBeatClientHandler()
                        );
                    }
                });
        // Blocks the calling thread until the connect attempt finishes, so the success check below
        // sees a final result. The listener is added first, so it also hears a failed attempt.
        ChannelFuture future;
        try {
            future = bootstrap.connect(host, port).addListener(listener).sync();
        } catch (Exception e) {
            // sync rethrows the failure cause, so a failed connect lands here. The group is shut
            // down, the exception reaches the caller, and the channel field keeps its previous
            // value.
            group.shutdownGracefully();
            throw e;
        }
        // Reached only after a successful connect. The group then lives as long as the channel.
        channel = future.channel();
        channel.closeFuture().addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture f) {
                group.shutdownGracefully();
            }
        });
        if (future.isSuccess()) {
            Log.i(TAG, "startup success..." );
        }
        return channel;
    }

    /**
     * Returns the channel from the last successful connect, or null if there was none.
     */
    public Channel getChannel() {
        return channel;
    }
}
