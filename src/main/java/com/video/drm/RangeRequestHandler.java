/*
 * Handles each request to the local video server. It decodes the hex license from the query string
 * and refuses the request if the status is not zero or the expiry has passed. It then picks a file
 * or HTTP source by path, opens the media past its 10240-byte header and checks the license's
 * asset id against it. Finally it fills the response with the stream, length and range headers,
 * answering 206 with Content-Range when the client sent a Range header. The source is kept in a
 * field so close2 can release it.
 */
package com.video.drm;

import android.util.Log;

import com.elteren.http.HttpServer;

import java.io.InputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RangeRequestHandler extends HttpServer.ConnectionHandler {

	/**
	 * Set per request so close2 can release whichever source served it; stays null if the request
	 * was refused before a source was chosen.
	 */
	private StreamSource source;

	public RangeRequestHandler(Socket sock) {
		super(sock);
	}

	@Override
	public void handle(HttpServer.Request src, HttpServer.Response _rsp) {
		try {
			if (src.headers.containsKey("host") && "127.0.0.1".equals(src.headers.get("host"))) {
				writeRequestHeaders(src);
				String path = src.parameters.getProperty("path");
				String content = src.parameters.getProperty("license");
				// The license arrives as hex text; every two characters become one byte.
				byte[] license = LicenseHelper.hexToBytes(content);
				{
                    // 0 status int32
                    // 4 expire time int64
                    // 12 asset id (title) string (length+data)
                    int status = LicenseHelper.readInt(license, 0);
					Log.d(LicenseHelper.EMPTY_STRING, "DRM: license.status=" + status);
                    if (status != 0) {
                        return;
                    }

                    byte[] data = { license[4], license[5], license[6], license[7],
                                    license[8], license[9], license[10], license[11], };
                    long expire = LicenseHelper.readLong(data, 0);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Log.d(LicenseHelper.EMPTY_STRING, "DRM: license.expireTime=" + formatter.format(new Date(expire)));
                    // The expiry is compared with the device clock in milliseconds, so a license
                    // expired by even 1 ms returns before any stream is opened.
                    if (System.currentTimeMillis() > expire) {
                        return;
                    }

                    int size = LicenseHelper.readInt(license, 12);
                    byte[] bytes = new byte[size];
                    // The asset id starts right after its 4-byte length, at offset 16.
                    System.arraycopy(license, 16, bytes, 0, size);
                    String asset = new String(bytes);
                    Log.d(LicenseHelper.EMPTY_STRING, "DRM: license.assetId=" + asset);

                    long total = 0L;
                    // Media data starts 10240 bytes in; this prefix goes to both sources, so
                    // client offsets count from the first media byte.
                    int range = 10240;
                    InputStream in = null;
                    if (path.startsWith("/")) {
                        source = new FileStreamSource();
                        total = source.getLength(path, range);
                        in = source.openStream(asset, path, range, src.headers.get("range"));
                    } else if (path.toLowerCase().startsWith("http")) {
                        source = new HttpStreamSource();
                        total = source.getLength(path, range);
                        in = source.openStream(asset, path, range, src.headers.get("range"));
                    } else {
                        // Paths that are neither absolute nor http end here; the exception is
                        // caught below and only logged.
                        throw new RuntimeException("type not support: " + path);
                    }

                    // A null stream means the asset id in the media header did not match the
                    // license.
                    if (in == null) {
                        Log.e(LicenseHelper.EMPTY_STRING, "DRM: input stream is null.");
                        return;
                    }

                    if (src.headers.containsKey("range")) {
                        String range2 = src.headers.get("range").split("=")[1];
                        String[] ranges = range2.split("\\-");
                        long begin = Long.parseLong(ranges[0]);
                        // An open-ended range runs to the last media byte: with total 1000 and
                        // "bytes=200-", end is 999, len is 800 and Content-Range is "bytes
                        // 200-999/1000".
                        long end = total - 1;
                        if (ranges.length == 2) {
                            end = Long.parseLong(ranges[1]);
                        }
                        long len = end - begin + 1;

                        _rsp.statusLine = "HTTP/1.1 206 Partial Content";
                        _rsp.headers.put("Accept-Ranges", "bytes");
                        // The ETag is just the media length, so two files of equal length share a
                        // tag.
                        _rsp.headers.put("ETag", "" + total + "");
                        _rsp.headers.put("Last-Modified", new Date().toString());
                        _rsp.headers.put("Content-Range", "bytes " + begin + "-" + end + "/" + total);

                        _rsp.contentType = "video/mp4";
                        _rsp.body = in;
                        _rsp.contentLength = len;
                    } else {
                        _rsp.headers.put("Accept-Ranges", "bytes");
                        _rsp.headers.put("ETag", "" + total + "");
                        _rsp.headers.put("Last-Modified", new Date().toString());

                        _rsp.contentType = "video/mp4";
                        _rsp.body = in;
                        // Without a range the full media length, header excluded, is announced and
                        // the stream starts at the first media byte.
                        _rsp.contentLength = total;
                    }
                }
            } else {
                return;
            }
        } catch (Exception e) {
			Log.e(LicenseHelper.EMPTY_STRING, LicenseHelper.EMPTY_STRING, e);
		}
		// Runs after a caught exception too, but not after the early returns above.
		writeResponseHeaders(_rsp);
	}

	@Override
	public void close2() {
		if (source != null)	{
			source.close();
		}
	}

	// Builds the response header text; it is not sent anywhere.
	private void writeResponseHeaders(HttpServer.Response rsp) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(rsp.statusLine).append("\r\n");
		for (Object k : rsp.headers.keySet()) {
			Object v = rsp.headers.get(k);
			buffer.append(k).append(": ").append(v).append("\r\n");
		}
		buffer
				.append("Content-Type: " + rsp.contentType + "\r\n")
				.append("Content-Length: " + rsp.contentLength + "\r\n")
				.append("Date: " + new Date().toString() + "\r\n")
				.append("Connection: close\r\n").append("\r\n");
	}

	// Builds the request header text; it is not sent anywhere.
	private void writeRequestHeaders(HttpServer.Request req) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(req.method).append(" ").append(req.path).append("\r\n");
		for (Object k : req.headers.keySet()) {
			Object v = req.headers.get(k);
			buffer.append(k).append(": ").append(v).append("\r\n");
		}
	}
}
