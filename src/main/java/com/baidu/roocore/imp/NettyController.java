/*
 * Speaks a framed TCP protocol to a device on behalf of ControllerManager. connect() tries up to
 * five consecutive ports, each with its own Netty event loop group and a 3-second timeout. The
 * pipeline splits incoming bytes on the #end# marker and hands each frame to PacketHandler. When
 * the channel becomes active, a type-1 device-info packet is sent. The peer's type-1 reply
 * supplies the key used in checksums, marks the link connected, starts the heartbeat timer,
 * notifies the callback and requests the appid with a type-5 packet. Heartbeat, loss handling and
 * disconnect() all share the connected flag, the channel and the timer handle.
 */
package com.baidu.roocore.imp;

import android.os.Build;

import com.baidu.roocore.discovery.Device;
import com.baidu.roocore.interfaces.controller.IConnectable;
import com.baidu.roocore.interfaces.sender.IDataSender;
import com.baidu.roocore.utils.ByteConverter;
import com.baidu.roocore.utils.DeviceInfo;
import com.baidu.roocore.utils.Logger;
import com.baidu.roocore.utils.Reporter;
import com.baidu.roocore.utils.TimerManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Both connectable and a data sender; instances come only from create().
 */
class NettyController extends BaseController
        implements IConnectable, IDataSender {

    private static final String TAG = "DumiController";

    /**
     * Randomized on each port attempt; written into every outgoing header, and used as the
     * checksum itself for type-1 packets.
     */
    private int sessionId;
    /**
     * Key from the peer's type-1 reply; it is zero until that reply arrives, so any checksummed
     * packet sent earlier uses sessionId ^ 0.
     */
    private int remoteKey;

    /**
     * Set true only on the peer's type-1 reply, not when TCP connects; disconnect() and loss
     * handling reset it.
     */
    private boolean connected = false;
    /**
     * The group for the latest attempt; disconnect() shuts it down.
     */
    private EventLoopGroup eventLoopGroup;
    /**
     * Assigned in channelActive rather than by connect(), and null until the TCP link is active;
     * sendPacket checks it before writing.
     */
    private Channel channel;

    /**
     * Volatile because channelRead writes it on the event loop while the heartbeat task reads it.
     */
    private volatile long lastReceiveTime;
    private volatile long lastSendTime;

    /**
     * Handle returned by TimerManager; it is null whenever no heartbeat is scheduled.
     */
    private Future heartbeatTimer;
    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            onHeartbeat();
        }
    };

    static NettyController create(Device device) {
        return new NettyController(device);
    }

    private NettyController(Device device) {
        super(device);
    }

    @Override
    public int connect(String ip, ICallBack callBack) {
        callback = new WeakReference<>(callBack);
        // Already connected: success is reported to the new callback at once, without
        // reconnecting.
        if (isConnected()) {
            IConnectable.ICallBack ref = callback.get();
            if (ref != null) {
                ref.onConnectSuc();
            }
        } else {
            // 10605 unless the system property tvbox.roo.port names another (the box stand-in's setting)
            int firstPort = Integer.getInteger("tvbox.roo.port", 10605);
            int port = firstPort;
            // Tries firstPort through firstPort + 4; with the default of 10605 that is ports 10605
            // to 10609.
            while (port <= firstPort + 4) {
                sessionId = (int) (Math.random() * Integer.MAX_VALUE);
                try {
                    eventLoopGroup = new io.netty.channel.nio.NioEventLoopGroup();
                    // sync() blocks the calling thread until the attempt settles; a failed connect
                    // makes sync() throw, so most failures land in the catch block.
                    if ((new Bootstrap())
                            .option(ChannelOption.SO_KEEPALIVE, true)
                            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000)
                            .remoteAddress(ip, port)
                            .group(eventLoopGroup).channel(NioSocketChannel.class)
                            .handler(new ChannelInitializer<Channel>() {
                                @Override
                                protected void initChannel(Channel ch) {
                                    initPipeline((SocketChannel) ch);
                                }
                                protected void initPipeline(SocketChannel channel) {
                                    ChannelPipeline pipeline = channel.pipeline();
                                    ByteBuf delemeter =
                                            Unpooled.buffer();
                                    delemeter
                                            .writeBytes("#end#".getBytes());
                                    // Outgoing byte arrays pass through unchanged;
                                    // Packet.toBytes() already appends the #end# marker.
                                    pipeline.addLast(new io.netty.handler.codec.bytes.ByteArrayEncoder());
                                    // Frames are split on #end#, and the delimiter is stripped
                                    // (true), so each frame is header plus body. failFast only
                                    // affects oversized frames, and the limit is
                                    // Integer.MAX_VALUE.
                                    pipeline.addLast(new DelimiterBasedFrameDecoder(
                                            Integer.MAX_VALUE,
                                            true,
                                            false, delemeter));
                                    pipeline.addLast(new io.netty.handler.codec.bytes.ByteArrayDecoder());
                                    pipeline.addLast(new PacketHandler());
                                }
                            }).connect().sync()
                            .isSuccess()) {
                        // TCP is up; the handshake continues asynchronously in PacketHandler.
                        return 0;
                    } else {
                        Logger.logWarn(TAG, "Connect failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    eventLoopGroup.shutdownGracefully();
                }
                port++;
            }
            // Reached only after every port in the range failed.
            handleConnectFailed();
        }
        return 0;
    }

    /**
     * Failure is notified before disconnect(), because disconnect() clears the callback reference.
     */
    private void handleConnectFailed() {
        IConnectable.ICallBack ref = callback.get();
        if (ref != null) {
            ref.onConnectFailed();
        }
        disconnect();
    }

    @Override
    public int disconnect() {
        Logger.logInfo(TAG, "disconnect");
        connected = false;
        if (callback != null) {
            // The WeakReference object itself is cleared, so later notifications from this
            // controller reach nobody until connect() installs a new one.
            callback.clear();
        }
        if (heartbeatTimer != null) {
            TimerManager.instance.stopTimer(heartbeatTimer);
            heartbeatTimer = null;
        }
        if (channel != null) {
            channel.close();
        }
        if (eventLoopGroup != null) {
            eventLoopGroup.shutdownGracefully();
        }
        return 0;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public int send(byte[] data) {
        if (data != null) {
            Reporter.getInstance().reportSend();
            sendPacket(6, data);
            return 0;
        } else {
            return -1;
        }
    }

    private class PacketHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            super.channelActive(ctx);
            Logger.logInfo(TAG, "channelActive");
            channel = ctx.channel();
            sendDeviceInfo();
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            // Stops the heartbeat first; handleConnectLost notifies only if the handshake had
            // already set connected.
            super.channelInactive(ctx);
            Logger.logInfo(TAG, "channelInactive");
            if (heartbeatTimer != null) {
                TimerManager.instance.stopTimer(heartbeatTimer);
                heartbeatTimer = null;
            }
            handleConnectLost();
            // release the event loop group this channel ran on, even before the handshake completed
            ctx.channel().eventLoop().parent().shutdownGracefully();
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            try {
                Logger.logInfo(TAG, "channelRead");
                lastReceiveTime = System.currentTimeMillis();
                //here turn to packet
                byte[] data = (byte[]) msg;
                // The first four bytes must equal PACKAGE_MARK; other frames are logged and
                // dropped.
                if (ByteConverter.readInt(data, 0) == Packet.PacketHeader.PACKAGE_MARK) {
                    Packet packet = new Packet(data);
                    switch (packet.getType()) {
                        case 0:
                            Logger.logInfo(TAG, "recv : heartbeat");
                            break;
                        // Order matters: the key is stored before any checksummed packet is
                        // written, and device info is set before the success callback so
                        // ControllerManager reports the new values.
                        case 1: {
                            assert packet.body != null;
                            String body = new String(packet.body, "UTF-8");
                            JSONObject object = new JSONObject(body);
                            remoteKey = object.getInt("key");
                            ControllerManager.instance.setDeviceInfo(object);
                            // The returned handle is kept so disconnect() and channelInactive can
                            // stop the timer.
                            heartbeatTimer = TimerManager.instance.setTimer(heartbeatTask, 1000L);
                            connected = true;
                            ICallBack ref = callback.get();
                            if (ref != null) {
                                ref.onConnectSuc();
                            }
                            sendPacket(5, null);
                            break;
                        }
                        // Reply to the type-5 request: the JSON text of its info object becomes
                        // the appid.
                        case 5: {
                            String body = new String(packet.body, "UTF-8");
                            JSONObject object = new JSONObject(body);
                            JSONObject obj = object.getJSONObject("info");
                            Logger.logInfo(TAG,"appid is " + obj.toString());
                            ControllerManager.instance.setAppid(obj.toString());
                            break;
                        }
                        default:
                            Logger.logWarn(TAG, "Received unknown package type");
                            break;
                    }
                } else {
                    Logger.logInfo(TAG, "Not a valid packet, incorrect magic!");
                }
            } catch (Exception e) {
                // Checked exceptions, such as JSON or charset errors, are rethrown unwrapped so
                // the pipeline receives the original exception.
                this.<RuntimeException>rethrowUnchecked(e);
            }
        }

        // lets checked exceptions reach the pipeline without declaring them
        @SuppressWarnings("unchecked")
        private <T extends Throwable> void rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Guarded by the connected flag so the loss is reported once: the first caller clears the
     * flag, and disconnect() then clears the callback.
     */
    private void handleConnectLost() {
        if (isConnected()) {
            connected = false;
            IConnectable.ICallBack ref = callback.get();
            if (ref != null) {
                ref.onConnectLost();
            }
            disconnect();
        }
    }

    /**
     * Only logs when the channel is missing or closed; exceptions are printed rather than thrown,
     * so callers get no failure signal. Types 0 and 1 ignore data; types 2, 3, 5 and 6 wrap it.
     */
    private void sendPacket(int type, byte[] data) {
        try {
            if ((channel != null) && (channel.isOpen())) {
                switch (type) {
                    case 0:
                        writePacket(Packet.heartbeatPacket());
                        break;
                    case 1:
                        writePacket(Packet.deviceInfoPacket());
                        break;
                    case 2:
                        writePacket(new Packet(2, data));
                        break;
                    case 3:
                        writePacket(new Packet(3, data));
                        break;
                    case 5:
                        writePacket(new Packet(5, data));
                        break;
                    case 6:
                        writePacket(new Packet(6, data));
                        break;
                    default:
                        Logger.logWarn(TAG, "Unknown type");
                        break;
                }
                Logger.logInfo(TAG, "Send success");
            } else {
                Logger.logWarn(TAG, "Channel is null or not open!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header just before writing. Example: with sessionId 7, remoteKey 3 and a 10-byte
     * body, the checksum is (7 ^ 3) + 10 = 4 + 10 = 14, and the length field is 10.
     */
    private void writePacket(Packet packet) {
        int length = packet.body == null ? 0 : packet.body.length;
        packet.setLength(length);
        packet.setSessionId(sessionId);
        // Type-1 packets carry the bare session id because the peer's key is unknown until its
        // type-1 reply.
        packet.setChecksum((packet.getType() == 1) ? this.sessionId : computeChecksum(length));
        channel.writeAndFlush(packet.toBytes());
    }

    // checksum mixes the local session id, the key sent by the peer and the body length
    private int computeChecksum(int length) {
        return (sessionId ^ remoteKey) + length;
    }

    private void sendDeviceInfo() {
        sendPacket(1, null);
    }

    /**
     * Sends a heartbeat if something arrived within the last 10 s, or if the previous tick was at
     * least 2 s ago; otherwise the link counts as lost. The first tick always sends because
     * lastSendTime starts at 0. Example: last receive 12 s ago and previous tick 1 s ago means a
     * loss.
     */
    private void onHeartbeat() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastReceiveTime <= 10 * 1000L || currentTime - lastSendTime >= 2 * 1000L) {
            Logger.logInfo(TAG, "send : heartbeat");
            sendPacket(0, null);
        } else {
            handleConnectLost();
            Logger.logInfo(TAG,"timeout");
        }
        // Updated on every tick, including after a loss, so it tracks ticks rather than packets
        // actually written.
        lastSendTime = System.currentTimeMillis();
    }

    /**
     * A 20-byte header plus an optional body; toBytes appends #end# so the receiving decoder can
     * frame it.
     */
    private static class Packet {

        final PacketHeader header;
        final byte[] body;

        private static final byte[] END_MARKER = "#end#".getBytes();


        static Packet heartbeatPacket() {
            return new Packet(0, null);
        }

        /**
         * Its keys cuid, sv, m and v are the same ones setDeviceInfo reads from the peer's reply.
         */
        static Packet deviceInfoPacket() {
            String cuid = DeviceInfo.getUuid();
            String sv = Build.VERSION.RELEASE;
            String m = Build.BRAND + " " + Build.MODEL;
            String v = DeviceInfo.getAppVersion();
            byte[] body = ("{\"cuid\":\""+ cuid + "\","
                    + "\"sv\":\"" + sv + "\","
                    + "\"m\":\"" + m + "\","
                    + "\"v\":\"" + v + "\"}").getBytes();
            return new Packet(1, body);
        }

        /**
         * Length, session id and checksum start at 0; writePacket fills them before sending.
         */
        Packet(int type, byte[] body) {
            this(0, type, 0, 0, body);
        }

        private Packet(int length, int type, int sessionId, int checksum, byte[] body) {
            this.header = new PacketHeader(length, type, sessionId, checksum);
            if (body == null) {
                this.body = null;
            } else {
                // Copies the body, so later changes to the caller's array don't alter the packet.
                this.body = new byte[body.length];
                System.arraycopy(body, 0, this.body, 0, body.length);
            }
        }

        /**
         * Parses a frame whose delimiter was already stripped; the header's length must fit in the
         * bytes after the header. Example: a 30-byte frame allows lengths 0 to 10, and any bytes
         * past the length are ignored.
         */
        Packet(byte[] data) {
            if (data.length < PacketHeader.HEADER_LENGTH) {
                throw new IllegalArgumentException("Packet shorter than header");
            }
            byte[] headerBytes = new byte[PacketHeader.HEADER_LENGTH];
            System.arraycopy(data, 0, headerBytes, 0, headerBytes.length);
            this.header = new PacketHeader(headerBytes);
            if (header.length < 0 || header.length > data.length - PacketHeader.HEADER_LENGTH) {
                throw new IllegalArgumentException("Invalid packet length: " + header.length);
            }
            this.body = new byte[header.length];
            System.arraycopy(data, headerBytes.length, body, 0, header.length);
        }

        /**
         * Layout is the 20-byte header, then the body if any, then the 5-byte #end# marker; a
         * 10-byte body gives 35 bytes.
         */
        byte[] toBytes() {
            byte[] packet;
            if (body != null) {
                packet = new byte[PacketHeader.HEADER_LENGTH + body.length + END_MARKER.length];
                System.arraycopy(header.toBytes(), 0, packet, 0, PacketHeader.HEADER_LENGTH);
                System.arraycopy(body, 0, packet, PacketHeader.HEADER_LENGTH, body.length);
                System.arraycopy(END_MARKER, 0, packet, PacketHeader.HEADER_LENGTH + body.length, END_MARKER.length);
            } else {
                packet = new byte[PacketHeader.HEADER_LENGTH + END_MARKER.length];
                System.arraycopy(header.toBytes(), 0, packet, 0, PacketHeader.HEADER_LENGTH);
                System.arraycopy(END_MARKER, 0, packet, PacketHeader.HEADER_LENGTH, END_MARKER.length);
            }
            return packet;
        }

        int getType() {
            return header.type;
        }

        void setLength(int length) {
            header.length = length;
        }

        void setSessionId(int sessionId) {
            header.sessionId = sessionId;
        }

        void setChecksum(int checksum) {
            header.checksum = checksum;
        }

        static class PacketHeader {

            /**
             * Five 4-byte ints: mark, length, type, session id and checksum, at offsets 0, 4, 8,
             * 12 and 16.
             */
            static final int HEADER_LENGTH = 20;
            // magic number at the start of every packet
            static final int PACKAGE_MARK = 559244936;

            private int length;
            private int type;
            private int sessionId;
            private int checksum;


            PacketHeader(int length, int type, int sessionId, int checksum) {
                this.length = length;
                this.type = type;
                this.sessionId = sessionId;
                this.checksum = checksum;
            }

            /**
             * Reading starts at offset 4; channelRead checks the mark at offset 0 before parsing,
             * not here.
             */
            PacketHeader(byte[] headerArray) {
                this.length = ByteConverter.readInt(headerArray, 4);
                this.type = ByteConverter.readInt(headerArray, 8);
                this.sessionId = ByteConverter.readInt(headerArray, 12);
                this.checksum = ByteConverter.readInt(headerArray, 16);
            }

            byte[] toBytes() {
                byte[] bytes = new byte[HEADER_LENGTH];
                System.arraycopy(ByteConverter.toBytes(PACKAGE_MARK), 0, bytes, 0, 4);
                System.arraycopy(ByteConverter.toBytes(length), 0, bytes, 4, 4);
                System.arraycopy(ByteConverter.toBytes(type), 0, bytes, 8, 4);
                System.arraycopy(ByteConverter.toBytes(sessionId), 0, bytes, 12, 4);
                System.arraycopy(ByteConverter.toBytes(checksum), 0, bytes, 16, 4);
                return bytes;
            }
        }
    }
}
