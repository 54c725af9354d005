/*
 * Serves one accepted socket connection on its own thread: it reads length-prefixed packets,
 * answers handshake and audio-start requests through ProtocolCipher, and then hands the socket's
 * output stream to a dynamically loaded audio channel. run() owns the read loop, and every way out
 * of it ends in close(). close() stops the audio task, closes the input stream and socket, and
 * unregisters from the ChannelManager. The outputStream field is set only inside run(), so
 * startAudio() depends on run() having started. close() is synchronized because the reader thread,
 * the audio channel's exit callback and outside callers can each reach it.
 */
package com.hpplay.sdk.source.protocol.spacial;

import com.hpplay.sdk.source.api.AudioStateListener;
import com.hpplay.sdk.source.api.ISpacailChannelInteractive;
import com.hpplay.sdk.source.loader.ChannelFactory;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.log.SourceLog;
import com.hpplay.sdk.source.protocol.encrypt.ProtocolCipher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SpacialChannelHandler implements SpacialChannel, Runnable {
    private static final String TAG = "SpacialChannelHandler";
    private InputStream inputStream;
    private Socket socket;
    private ISpacailChannelInteractive interactive;
    private OutputStream outputStream;
    private ChannelManager manager;
    private String remoteAddress;
    private AudioStateListener audioListener;

    /**
     * The socket must already be connected, because getInetAddress() is dereferenced here; the
     * remote host address is captured once.
     */
    public SpacialChannelHandler(ChannelManager manager, InputStream inputStream, Socket socket, AudioStateListener listener) {
        this.inputStream = inputStream;
        this.socket = socket;
        this.manager = manager;
        this.remoteAddress = socket.getInetAddress().getHostAddress();
        SourceLog.info(TAG, "---> " + socket.getInetAddress().getHostAddress());
        this.audioListener = listener;
    }

    @Override
    public void run() {
        byte[] header = null;
        byte[] body = null;
        // headerlen doubles as the parse state: 0 means a new header is expected, and any positive
        // value is the write offset into body for the packet in progress.
        int headerlen = 0;
        int bodylen = 0;
        int rLen = 0;
        byte protoType = 0;
        ProtocolCipher cipher = new ProtocolCipher("");
        try {
            outputStream = socket.getOutputStream();
            while (!socket.isClosed()) {
                if (headerlen == 0) {
                    SourceLog.info(TAG, "--- start listen ---");
                    // header: 4-byte packet length followed by 1-byte message type
                    header = new byte[5];
                    rLen = 0;
                    // Loops because read may return fewer bytes than asked for; end of stream or
                    // an empty read ends the session, and the finally block closes it.
                    while (rLen < header.length) {
                        int n = inputStream.read(header, rLen, header.length - rLen);
                        if (n <= 0) {
                            return;
                        }
                        rLen += n;
                    }
                }
                // A header that arrives in pieces is read until all five bytes are in, then
                // parsed.
                if (headerlen == 0 && rLen == header.length) {
                    byte[] lenb = new byte[4];
                    System.arraycopy(header, 0, lenb, 0, lenb.length);
                    // The first four bytes give the packet length; for example, a length of 20
                    // allocates a 20-byte body, while zero or anything above 2 MiB (2097152 bytes)
                    // ends the session.
                    int packetLen = HapplayUtils.bytesToInt(lenb);
                    SourceLog.info(TAG, "spacial msg length " + packetLen);
                    if (packetLen == 0 || packetLen > 2097152) {
                        return;
                    }
                    protoType = header[4];
                    body = new byte[packetLen];
                    SourceLog.debug(TAG, "header: " + body.length + "  len " + header.length);
                    // Body bytes are written from offset 5, the header size, so the length counts
                    // the header: a packet of length 20 carries 15 payload bytes in body[5..19],
                    // and body[0..4] stay zero.
                    headerlen = header.length;
                    continue;
                }
                if (headerlen > 0) {
                    // Takes only what is already buffered, capped at the bytes still missing, so
                    // one packet may be completed over several loop passes.
                    byte[] data = new byte[inputStream.available()];
                    if (data.length > (body.length - headerlen)) {
                        data = new byte[body.length - headerlen];
                    }
                    inputStream.read(data, 0, data.length);
                    System.arraycopy(data, 0, body, headerlen, data.length);
                    headerlen += data.length;
                    if (body != null) {
                        SourceLog.debug(TAG, "body: " + body.length + "  len " + headerlen);
                        try {
                            // Type 1 gets a cipher response, and type 2 gets an audio-start
                            // response followed by startAudio(). Any other type closes the
                            // channel, which ends the loop because the socket is then closed. A
                            // null response from the cipher ends the session.
                            if (headerlen == body.length) {
                                if (protoType == 1) {
                                    byte[] data1 = cipher.buildResponse(body, protoType);
                                    if (data1 == null) {
                                        return;
                                    }
                                    outputStream.write(data1);
                                    outputStream.flush();
                                } else if (protoType == 2) {
                                    byte[] data2 = cipher.buildAudioStartResponse(body, protoType);
                                    if (data2 == null) {
                                        return;
                                    }
                                    outputStream.write(data2);
                                    outputStream.flush();
                                    startAudio();
                                } else {
                                    close();
                                }
                                // Resetting to zero makes the next pass read a fresh header.
                                headerlen = 0;
                            }
                        } catch (Exception e) {
                            SourceLog.error(TAG, e);
                            // Any failure while answering, including startAudio() failing to load
                            // the audio channel, ends run(), and the finally block then closes the
                            // channel.
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SourceLog.error(TAG, e);
        } finally {
            close();
        }
    }

    @Override
    public synchronized void close() {
        SourceLog.info(TAG, "space channel close");
        try {
            // The outer listener is cleared after it is notified, so repeated close() calls report
            // the encoder exit to it only once.
            if (audioListener != null) {
                audioListener.onAudioEncoderExit();
                audioListener = null;
            }
            if (interactive != null) {
                interactive.stopTask();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    SourceLog.error(TAG, e);
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    SourceLog.error(TAG, e);
                }
            }
            if (manager != null) {
                // Deregistration comes last, after the streams and socket are closed.
                manager.removeChannel(this);
            }
        } catch (Exception e) {
            SourceLog.error(TAG, e);
        }
    }

    public void startAudio() throws Exception {
        // The audio channel writes onto the same socket output stream the handshake replies used,
        // so this must run after run() has assigned outputStream.
        interactive = ChannelFactory.loadAudioChannel();
        if (interactive == null) {
            throw new Exception("load audio failed");
        }
        interactive.setChannel(outputStream);
        interactive.setStateListener(stateListener);
        interactive.startTask();
    }

    /**
     * Bridges the audio channel's state to the outer listener: encoder start is forwarded, while
     * encoder exit closes the whole channel, and close() in turn notifies the outer listener.
     */
    AudioStateListener stateListener = new AudioStateListener() {
        @Override
        public void onStartEncoder() {
            SourceLog.info(TAG, "onStartEncoder");
            if (audioListener != null) {
                audioListener.onStartEncoder();
            }
        }

        @Override
        public void onAudioEncoderExit() {
            SourceLog.info(TAG, "onAudioEncoderExit ");
            close();
        }
    };
}
