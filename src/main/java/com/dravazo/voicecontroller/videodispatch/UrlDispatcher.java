/*
 * Resolves a play address in two network steps on TaskExecutor threads and reports the result on
 * the main thread. dispatch passes the address through PlayUrlUtils.replaceHost, fetches a JSON
 * reply and takes its "u" field. A URL ending in .mp4 goes straight to onUrlReady. Any other URL
 * is fetched as a playlist, its hosts are rewritten, and it is written to a file and passed to
 * onFileReady. Worker threads hand results back only as messages to DispatchHandler, which runs on
 * the context's main looper and holds the dispatcher weakly; setListener must be called before
 * dispatch.
 */
package com.dravazo.voicecontroller.videodispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.utils.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlDispatcher {

	private static final String TAG = "DispatchUrl";

	private final Context context;
	private final DispatchHandler handler;
	private static final int MSG_FILE_READY = 1;
	private static final int MSG_M3U8_READY = 2;

	/**
	 * Host of the resolved playlist URL; it is set when MSG_M3U8_READY is handled and replaces the
	 * hosts inside the fetched playlist.
	 */
	private String playHost;
	private DownloadCompleteListener listener;

	public UrlDispatcher(Context context) {
		this.context = context;
		handler = new DispatchHandler(this.context.getMainLooper());
		handler.bind(this);
	}

	public void setListener(DownloadCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * 请求播放地址
	 * 
	 * @param playUrl
	 *            原始播放地址
	 */
	public void dispatch(String playUrl) {
		Log.i(TAG, "dispatch: beforeDispatchFormateUrl:" + playUrl);
		if (listener == null) {
			throw new NullPointerException(
					"没有设置DownloadCompleteListener，要先调用setDownloadCompleteListener方法");
		}
		final String formatUrl = PlayUrlUtils.replaceHost(playUrl);
		Log.d("TestLog", "DispatchUrl_formatUrl == " + formatUrl);

		// An empty result from replaceHost stops here, and no callback follows.
		if (!DateUtils.isEmptyOrNull(formatUrl))
			requestPlayUrl(formatUrl);
	}

	private void requestPlayUrl(final String formatUrl) {
		TaskExecutor.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				byte[] result = null;
				int tryNum = 0;
				// Makes up to 10 attempts back to back and stops at the first non-empty body;
				// downloadBytes returns an empty array rather than null, so result is never null.
				while (tryNum++ < 10) {
					result = downloadBytes(formatUrl);
					if (result.length > 0) {
						break;
					}
				}
				
				// Drops any reply still queued from an earlier request, so only the newest one is
				// handled.
				handler.removeMessages(MSG_M3U8_READY);
				Message msg = handler.obtainMessage(MSG_M3U8_READY);
				// An unparsable body yields an empty string, which is still sent. That string is
				// not .mp4, so it is fetched as a playlist; as a malformed URL every attempt
				// returns empty, and the handler shows the not-found toast.
				msg.obj = parseUrlFromJson(result);
				handler.sendMessage(msg);
			}
		});
	}

	// 异步下载m3u8文件
	private void fetchPlaylistAsync(final String url) {
		TaskExecutor.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				byte[] result = null;
				int tryNum = 0;
				while (tryNum < 10) {
					++tryNum;
					result = downloadBytes(url);
					if (result.length > 0)
						break;
				}

				handler.removeMessages(MSG_FILE_READY);
				Message msg = handler.obtainMessage(MSG_FILE_READY);
				// An empty body after 10 attempts is sent as an empty string, which the handler
				// reports with a toast instead of writing a file.
				if (result != null && result.length > 0)
					msg.obj = new String(result, 0, result.length);
				else
					msg.obj = "";
				handler.sendMessage(msg);
			}
		});
	}

	@SuppressLint("NewApi")
	private File writePlaylistFile(String playlist, String playHost) {
		File outFile = null;
		Log.d(TAG, "res1==mounted");
		Log.d(TAG, "res2==" + Environment.getExternalStorageState());
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// The path never changes, and any existing file is deleted first, so each playlist
			// replaces the previous one.
			outFile = new File(PlayUrlUtils.PREMIERE_DIR + "video.m3u8");
		}

		// If the external storage is not mounted, outFile stays null and null is returned.
		if ((outFile != null) && (!outFile.getParentFile().isFile()))
			outFile.getParentFile().mkdirs();

		if ((outFile != null) && (outFile.exists()))
			outFile.delete();

		if (outFile == null)
			return null;
		Log.d(TAG, "res==" + outFile.getAbsolutePath());
		// An empty playlist leaves the file uncreated but still returns it; the handler rejects
		// blank playlists before calling here.
		if (!playlist.equals("")) {
			// 将playlist中的主机地址替换为playHost
			Pattern host_pattern = Pattern
					.compile("(\\d{1,3}\\.){3}(\\d{1,3}):?\\d*|(\\w*\\.){2,}(\\w*)");
			Matcher matcher = host_pattern.matcher(playlist);
			if (playHost != null)
				playlist = matcher.replaceAll(playHost);
			byte[] m3u8_source = playlist.getBytes();

			FileOutputStream fos = null;
			try {
				outFile.createNewFile();
				// Readable and writable by all users, not only the owner.
				outFile.setReadable(true, false);
				outFile.setWritable(true, false);

				fos = new FileOutputStream(outFile);

				fos.write(m3u8_source, 0, m3u8_source.length);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				outFile = null;
			} catch (IOException e) {
				e.printStackTrace();
				outFile = null;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						outFile = null;
					}
				}
			}
		}
		return outFile;
	}

	// 下载playlist
	private byte[] downloadBytes(String urlStr) {
		byte[] m3u8Bytes = new byte[0];
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(urlStr);
			urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setConnectTimeout(3000);
			urlConnection.setReadTimeout(3000);
			urlConnection.setRequestProperty("User-Agent", "");
			int responseCode = urlConnection.getResponseCode();
			// Any status other than 200 yields an empty array, which callers count as a failed
			// attempt.
			if (responseCode == 200) {
				int size = urlConnection.getContentLength();
				inputStream = urlConnection.getInputStream();
				// 长度未知时使用默认缓冲区大小
				ByteArrayOutputStream baos = new ByteArrayOutputStream(
						size > 0 ? size : 1024);
				// The read buffer matches the declared length: a 5000-byte reply is read in
				// 5000-byte chunks, and an unknown length in 1024-byte ones.
				byte[] buf = new byte[size > 0 ? size : 1024];
				int bytesRead;
				while (-1 != (bytesRead = inputStream.read(buf))) {
					baos.write(buf, 0, bytesRead);
				}
				m3u8Bytes = baos.toByteArray();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return new byte[0];
		} catch (IOException e) {
			e.printStackTrace();
			return new byte[0];
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return m3u8Bytes;
	}

	/**
	 * 解析json中的播放地址，解析失败返回空串
	 */
	 public  String parseUrlFromJson(byte[] result){
		String json = new String(result, 0,
				result.length);
		Log.d("TestLog", "dispatch_return_json1 == " + json);
		String afterDispatchFormateUrl=null;
		try {
			JSONObject obj = new JSONObject(json);
			System.out.println("dispatch:  afterDispatchFormateUrl:"
					+ obj.getString("u"));
			// getString throws when "u" is missing, which also leads to the empty string.
			afterDispatchFormateUrl = obj.getString("u");
		} catch (JSONException e) {
			e.printStackTrace();
			afterDispatchFormateUrl = "";
		}
		return afterDispatchFormateUrl;
	}
	
	private static class DispatchHandler extends Handler {

		/**
		 * Queued messages do not keep the dispatcher alive; once it is collected, replies are
		 * dropped, except that a blank playlist still shows the toast.
		 */
		private WeakReference<UrlDispatcher> outer;

		public DispatchHandler(Looper looper) {
			super(looper);
		}

		public void bind(UrlDispatcher outer) {
			this.outer = new WeakReference<UrlDispatcher>(outer);
		}

		@Override
		public void dispatchMessage(Message msg) {
			UrlDispatcher dl = outer.get();
			switch (msg.what) {

			case MSG_FILE_READY: {
				File outFile = null;
				String playlist = msg.obj.toString();
				Log.d("TestLog", "dispatch_return_json2 == " + msg.obj.toString());
				if(DateUtils.isBlank(playlist)){
					Toast.makeText(VoiceControllerApplication.getInstance(), "没有找到影片地址，访问失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if(dl!=null) {
					outFile = dl.writePlaylistFile(playlist, dl.playHost);
					if (outFile != null)
						dl.listener.onFileReady(outFile);
				}
				break;
			}

			case MSG_M3U8_READY: {
				String m3u8Url = msg.obj.toString();
				if(dl!=null&&m3u8Url!=null){
					dl.playHost = PlayUrlUtils.findHost(m3u8Url);
					Log.e("TestLog","m3u8Url" + m3u8Url+"  " + (dl==null) +" ,playHost = "+dl.playHost);
					// .mp4 URLs play directly and take the license path in DispatchController;
					// anything else is treated as a playlist URL and downloaded.
					if (m3u8Url.endsWith(".mp4")) {
						dl.listener.onUrlReady(m3u8Url);
					} else {
						dl.fetchPlaylistAsync(m3u8Url);
						Log.e("m3u8Url", m3u8Url);
					}
				}
				break;
			}
			}
		}

	}

	public interface DownloadCompleteListener {
		public void onUrlReady(String source);

		public void onFileReady(File playlist);
	}

}
