package com.video.drm;

import android.content.Context;
import android.util.Log;

import com.dravazo.voicecontroller.http.OKHttpFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;


import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public final class LicenseHelper {

	private static HttpClient client;

    public static final String EMPTY_STRING = "";

    public static final String TYPE_SVOD = "svod";

    public static final String TYPE_TVOD = "tvod";

	static {
		if (client == null) {
            client = createClient();
		}
	}

    /**
     * @param context The context is use to get write stream to disc.
     * @param deployUrl The url to download the license.
     * @param user Subscriber id.
     * @param asset Asset id, also the name of the license file.
     * @param device Device id.
     * @param type The type of sku.
     * @return Wether success to download license or not.
     * @throws Exception Thrown when HTTP client cannot work.
     */
	public static boolean downloadLicense(Context context, String deployUrl, String user, String asset, String device, String type) throws Exception {
		Boolean result = false;
        String url = deployUrl + "?subscriberId=" + user + "&assetId=" + asset + "&deviceId=" + device + "&licenseType=" + type;
        // the api.host setting sends the licence request where the app's OkHttp requests go
        url = OKHttpFactory.withApiHost(url);
		try {
            HttpGet req = new HttpGet(url);
            HttpResponse rsp = getClient().execute(req);
            String license = EntityUtils.toString(rsp.getEntity());
            if (rsp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                File file = new File(context.getFilesDir().getAbsolutePath() + "/" + asset);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream out = context.openFileOutput(asset, Context.MODE_PRIVATE);
                out.write(license.getBytes());
                out.close();
                result = true;
            }
        } catch (IOException e) {
			Log.e(EMPTY_STRING, EMPTY_STRING, e);
		}
		return result;
	}

    /**
     * @param context
     * @param asset
     * @return expiryTime in milliseconds, -1 if license cannot be read, -2 if license holds a period instead of an expiry time.
     */
	public static long readLicenseExpiry(Context context, String asset) {
		String hex = null;
        long expire = -1;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(asset)));
			hex = in.readLine();
			in.close();
		} catch (Exception e) {
			Log.e(EMPTY_STRING, EMPTY_STRING, e);
		}

        if (hex == null) {
            expire = -1;
        } else {
            // check license file
            byte[] data = hexToBytes(hex);
            // expire time is stored at bytes 4..11
            byte[] sub = { data[4], data[5], data[6], data[7],
                    data[8], data[9], data[10], data[11] };
            expire = readLong(sub, 0);
            if (expire < 1000) {
                // small values are a period of time, not an expiry time
                expire = -2;
            }
        }
		return expire;
	}

	/**
	 * @param context write stream to disc
	 * @param asset asset id, also the name of the license file
	 * @param origin file path or url of the media
	 * @return local http server url, null on failure
	 */
	public static String buildStreamUrl(Context context, String asset, String origin) {
		String type = origin.startsWith("http") ? "stream" : "file";
		String license = null;
		String url = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(asset)));
			license = in.readLine();
			in.close();

            // check license file
            byte[] data = hexToBytes(license);
            // expire time is stored at bytes 4..11
            byte[] sub = { data[4], data[5], data[6], data[7],
                           data[8], data[9], data[10], data[11] };
            long expire = readLong(sub, 0);
            if (expire < 1000) {
                // a period in days: turn it into an expiry time from now
                long time = System.currentTimeMillis() + expire * 24L * 60L * 60L * 1000L;
                // long to bytes
                byte[] array = longToBytes(time);
                // write at offset 4
                for (int i = 0; i < array.length; i++) {
                    data[i + 4] = array[i];
                }
                // bytes to hex
                license = toHex(data);
                FileOutputStream out = context.openFileOutput(asset, Context.MODE_PRIVATE);
                out.write(license.getBytes());
                out.close();
            }
			url = "http://127.0.0.1:5080/video?path="+origin+"&type="+type+"&license="+license;
        }
		catch(Exception e) {
			Log.e(EMPTY_STRING, EMPTY_STRING, e);
		}
		return url;
	}

	private static String toHex(byte[] data) {
		String result = "";
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				String hex = Integer.toHexString(0xff & data[i]);
				if (hex.length() == 1) {
					result += '0';
				}
				result += hex;
			}
		}
		return result;
	}

	private static byte[] longToBytes(long x) {
		byte[] buffer = new byte[8];
		buffer[7] = (byte)(x & 0xff);
		buffer[6] = (byte)((x >>> 8) & 0xff);
		buffer[5] = (byte)((x >>> 16) & 0xff);
		buffer[4] = (byte)((x >>> 24) & 0xff);
		buffer[3] = (byte)((x >>> 32) & 0xff);
		buffer[2] = (byte)((x >>> 40) & 0xff);
		buffer[1] = (byte)((x >>> 48) & 0xff);
		buffer[0] = (byte)((x >>> 56) & 0xff);
		return buffer;
	}

	static byte[] hexToBytes(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			String sub = hex.substring(i * 2, i * 2 + 2);
			data[i] = (byte)Integer.parseInt(sub, 16);
		}
		return data;
	}

	static int readInt(byte[] bytes, int pos) {
		return ((bytes[pos+0] & 0xff) << 24) | ((bytes[pos+1] & 0xff) << 16) |
		((bytes[pos+2] & 0xff) << 8) | (bytes[pos+3] & 0xff);
	}

	static long readLong(byte[] bytes, int pos) {
		ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
		buffer.put(bytes);
		buffer.position(pos);
		long result = buffer.getLong();
		buffer.clear();
		return result;
	}

    public static HttpClient getClient() {
        return client;
    }

    private static HttpClient createClient() {
        // 使用HTTP 版本 HTTP/1.1
        HttpParams params = new BasicHttpParams();
	    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    HttpProtocolParams.setContentCharset(params, "utf-8");
	    HttpProtocolParams.setUseExpectContinue(params, true);

	    // 连接超时
	    HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
	    // socket读写超时
	    HttpConnectionParams.setSoTimeout(params, 10 * 1000);

	    // 每个路由的最大连接数
	    ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(50));
	    // 客户端总并行链接最大数
	    ConnManagerParams.setMaxTotalConnections(params, 100);

	    // 设置httpclient支持http和https两种模式
	    SchemeRegistry schReg = new SchemeRegistry();
	    schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

	    // 使用线程安全的连接管理创建HttpClient
	    ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
	    // 等待连接管理池
	    ConnManagerParams.setTimeout(params, 2000);

	    DefaultHttpClient client = new DefaultHttpClient(conMgr, params);

	    // 创建重试handler
	    HttpRequestRetryHandler rh = new HttpRequestRetryHandler() {
	            @Override
	            public boolean retryRequest(IOException exception, int count, HttpContext context) {
	                Log.e(EMPTY_STRING, "retry: count=" + count, exception);
	                return count > 3;
	            }
	        };
	   client.setHttpRequestRetryHandler(rh);

	    return client;
	}
}
