/*
 * Runs the local HTTP server on the given port. It routes its log lines to Android's log, info for
 * plain messages and error with the throwable, and hands each accepted socket to a
 * RangeRequestHandler.
 */
package com.video.drm;

import android.util.Log;

import com.elteren.http.HttpServer;
import com.elteren.http.Logger;

import java.net.Socket;

public final class VideoServer extends HttpServer {

	public VideoServer(int port) {
		super(port);
		setLogger(new Logger() {
			@Override
			public void log(String s) {
				Log.i(LicenseHelper.EMPTY_STRING, s);
			}

			@Override
			public void log(String s, Throwable t) {
				Log.e(LicenseHelper.EMPTY_STRING, s, t);
			}
		});
	}

	@Override
	protected HttpServer.ConnectionHandler createHandler(Socket sock) {
		return new RangeRequestHandler(sock);
	}
}
