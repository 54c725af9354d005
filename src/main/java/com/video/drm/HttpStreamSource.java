/*
 * Gives access to media over HTTP, with the same header layout as local files: a 4-byte length and
 * an asset id inside the first prefix bytes. getLength sends a HEAD request through
 * LicenseHelper's shared client and caches the result per URL. openStream fetches only the header
 * with a ranged GET, checks the asset id and records the URL as verified. It then opens the media
 * with HttpURLConnection, shifted past the header. The two static maps are shared by every
 * instance, while each instance keeps its own connection and request so close can release them.
 */
package com.video.drm;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;

public final class HttpStreamSource extends StreamSource {

	/**
	 * Media length per URL, filled by getLength and kept for the life of the process.
	 */
	private static Map<String, Long> lengthByUrl = new HashMap<String, Long>();
	/**
	 * URLs whose header already matched, mapped to the asset id requested at that time; a hit
	 * skips the header download.
	 */
	private static Map<String, String> assetIdByUrl = new HashMap<String, String>();
	/**
	 * Connection opened by openUrlStream, kept so close can disconnect it.
	 */
	private HttpURLConnection conn;
    private HttpGet req;

	@Override
	public long getLength(String path, int prefix) throws Exception {
        // Content-Length covers header plus media, so the prefix is subtracted: 110240 bytes with
        // prefix 10240 gives 100000.
        if (!lengthByUrl.containsKey(path)) {
			HttpHead req = new HttpHead(path);
            HttpResponse rsp = LicenseHelper.getClient().execute(req);
            long result = Long.parseLong(rsp.getHeaders("Content-Length")[0].getValue()) - prefix;
            req.abort();
            // Non-positive lengths are not cached, so the next call repeats the HEAD request.
            if (result > 0) {
                lengthByUrl.put(path, result);
            }
        }

        return lengthByUrl.get(path).longValue();
    }

	@Override
	public InputStream openStream(String asset, String path, int prefix, String range) throws Exception {
		boolean pass = true;
        InputStream result = null;
        String assetId = "";
        if (!assetIdByUrl.containsKey(path)) {
			// validate
			HttpGet req = new HttpGet(path);
			// Asks only for the header: prefix 10240 gives "bytes=0-10239". Both 200 and 206 are
			// accepted, since a server may ignore Range and send the whole body, which the loop
			// below reads fully into memory.
			req.addHeader("Range", "bytes=0-" + (prefix-1));
            HttpResponse rsp = LicenseHelper.getClient().execute(req);
            int status = rsp.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK || status == HttpStatus.SC_PARTIAL_CONTENT) {
                byte[] buffer = new byte[8192];
                InputStream in = rsp.getEntity().getContent();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while (true) {
                    int n = in.read(buffer);
                    if (n == -1) {
                        break;
                    }
                    bytes.write(buffer, 0, n);
                }

                byte[] array = bytes.toByteArray();
                bytes.close();
                ByteArrayInputStream bais = new ByteArrayInputStream(array);
                byte[] header = new byte[4];
                bais.read(header);
                // The header starts with a 4-byte big-endian length, followed by that many bytes
                // of asset id.
                int size = LicenseHelper.readInt(header, 0);
                byte[] bb = new byte[size];
                bais.read(bb);
                assetId = new String(bb);
                bais.close();
            } else {
                pass = false;
            }
            req.abort();
			Log.d(LicenseHelper.EMPTY_STRING, "DRM: stream.assetId=" + assetId);
            // An empty id, which is also what a status other than 200 or 206 leaves behind, fails
            // validation.
            if (assetId.length() == 0) {
                pass = false;
                result = null;
            }
            else {
                if (!assetId.equals(asset) && !assetId.startsWith(asset.substring(0, 14))) {
                    // the id must match fully or in its first 14 characters
                    Log.e(LicenseHelper.EMPTY_STRING, "DRM: asset id is not match.");
                    pass = false;
                    result = null;
                }
            }

			if (pass) {
				// Caches the requested asset, not the id read from the header, so later calls for
				// this URL only need to pass the same asset.
				assetIdByUrl.put(path, asset);
			}
		}
        else {
            // A verified URL opened for a different asset is refused without reading the header
            // again.
            if (!asset.equals(assetIdByUrl.get(path))) {
                Log.e(LicenseHelper.EMPTY_STRING, "DRM: asset id is not match.");
                pass = false;
                result = null;
            }
        }

        if (pass) {
            // Reached only after validation; the media itself comes through HttpURLConnection, not
            // the shared client.
            result = openUrlStream(path, prefix, range);
        }

		return result;
	}

	private InputStream openRangeStream(String path, int prefix, String range) throws IOException {
		HttpGet req = new HttpGet(path);
		if (range != null && range.length() > 0) {
		     range = range.split("=")[1];
		     String[] ranges = range.split("\\-");
		     long begin = Long.parseLong(ranges[0]);
		     long end = -1;
		     if (ranges.length == 2) {
		       end = Long.parseLong(ranges[1]);
		     }
		     if (end != -1) {
		       req.setHeader("range", "bytes=" + (begin+prefix) + "-" + (end+prefix));
		     } else {
		       req.setHeader("range", "bytes=" + (prefix + begin) + "-");
		     }
		} else {
        	req.setHeader("range", "bytes=" + prefix + "-");
        }
        HttpResponse rsp = LicenseHelper.getClient().execute(req);
		InputStream stream = rsp.getEntity().getContent();
        this.req = req;
		return stream;
	}

	private InputStream openUrlStream(String origin, int prefix, String range) throws IOException {
    	URL url = new URL(origin);
    	// Stored in the field so close can disconnect it; a second call on the same instance
    	// replaces the earlier connection.
    	conn = (HttpURLConnection) url.openConnection();
    	conn.setConnectTimeout(10000);
    	conn.setRequestMethod("GET");
    	conn.setRequestProperty("Accept",
    			"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
    	conn.setRequestProperty("Accept-Language", "");
    	conn.setRequestProperty("Referer", origin);
    	conn.setRequestProperty("Charset", "UTF-8");
    	
    	// Client offsets count from the first media byte and are shifted by prefix: with prefix
    	// 10240, "bytes=100-199" becomes "bytes=10340-10439" and "bytes=100-" becomes
    	// "bytes=10340-".
    	if (range != null && range.length() > 0) {
            range = range.split("=")[1];
            String[] ranges = range.split("\\-");
            long begin = Long.parseLong(ranges[0]);
            long end = -1;
            if (ranges.length == 2) {
                end = Long.parseLong(ranges[1]);
            }
            if (end != -1) {
                conn.setRequestProperty("range", "bytes=" + (begin+prefix) + "-" + (end+prefix));
            } else {
                conn.setRequestProperty("range", "bytes=" + (begin+prefix) + "-");
            }
        } else {
	       // With no client range the header is still skipped: "bytes=10240-".
	       conn.setRequestProperty("range", "bytes=" + prefix + "-");
        }

    	conn
    			.setRequestProperty(
    					"User-Agent",
    					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
    	conn.setRequestProperty("Connection", "Keep-Alive");
    	conn.connect();
    	InputStream stream = conn.getInputStream();
    	return stream;
    }

	@Override
	public void close() {
		// Each release step swallows its own exception so a failure in one does not stop the
		// other.
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) { /* ignore it. */ }
		}
        if (req != null) {
            try {
                req.abort();
            } catch (Exception e) { /* ignore it. */ }
        }
	}
}
