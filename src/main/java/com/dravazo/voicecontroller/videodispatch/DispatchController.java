/*
 * Turns a source address into something playable and reports it through DispatchCallback.
 * UrlDispatcher resolves the address. A playlist file goes straight to onFileReady. A direct URL
 * first passes through LicenseChecker and then reaches onUrlReady as a stream URL built by
 * LicenseHelper, or reaches onReady if the license check fails. start must follow construction,
 * which has already started the local server and read the device id.
 */
package com.dravazo.voicecontroller.videodispatch;

import android.content.Context;

import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.videoservice.VideoServiceManager;
import com.video.drm.LicenseHelper;

import java.io.File;

public class DispatchController {

	private final Context context;
	private final DispatchCallback callback;
	private String mediaId;
	private String deviceId;
	private String resolvedUrl;
	private UrlDispatcher urlDispatcher;
	private LicenseChecker licenseChecker;

	public DispatchController(Context context, DispatchCallback callback) {
		this.context = context;
		this.callback = callback;
		// The local stream server on port 5080 is shared: started once, reused by later controllers.
		startServer();
		loadDeviceId();
	}

	private void startServer() {
		VideoServiceManager.start();
	}

	private void loadDeviceId() {
		deviceId = DateUtils.getDeviceId2(context);
	}

	public void start(String source) {
		// The file name of the source becomes the media id; it is the license id for the check and
		// the key for building the stream URL.
		mediaId = PlayUrlUtils.getFileName(source);
		urlDispatcher = new UrlDispatcher(context);
		urlDispatcher.setListener(new UrlDispatcher.DownloadCompleteListener() {
			@Override
			public void onFileReady(File playlist) {
				callback.onFileReady(playlist);
			}

			@Override
			public void onUrlReady(String source) {
				// Stored before the check starts, because deliverPlayUrl reads it when the license
				// callback arrives.
				resolvedUrl = source;
				startLicenseCheck();
			}
		});
		urlDispatcher.dispatch(source);
	}

	private final LicenseChecker.LicenseCallback licenseCallback = new LicenseChecker.LicenseCallback() {
		@Override
		public void onLicenseValid() {
			deliverPlayUrl();
		}

		@Override
		public void onLicenseError() {
			callback.onReady();
		}
	};

	private void startLicenseCheck() {		
		licenseChecker = new LicenseChecker(context, licenseCallback,
				"http://vod.example/videoPlayServlet", "dp", mediaId, deviceId);
		licenseChecker.start2();
	}

	private void deliverPlayUrl() {
		String url = LicenseHelper.buildStreamUrl(context.getApplicationContext(), mediaId, resolvedUrl);
		callback.onUrlReady(url);
	}

	public interface DispatchCallback {
		public void onUrlReady(String source);
		public void onReady();
		public void onFileReady(File playlist);
	}
}
