package com.video.drm;

import android.util.Log;

import com.web.server.HttpServer;
import com.web.server.Logger;

import java.net.Socket;

public final class VideoServer extends HttpServer {

	public VideoServer(int port) {
		super(port);
		setLogger(new Logger() {
			@Override
			public void info(String s) {
				Log.i(LicenseHelper.EMPTY_STRING, s);
			}

			@Override
			public void error(String s, Throwable t) {
				Log.e(LicenseHelper.EMPTY_STRING, s, t);
			}
		});
	}

	@Override
	protected HttpServer.Connection createConnection(Socket sock) {
		return new RangeRequestHandler(sock);
	}
}
