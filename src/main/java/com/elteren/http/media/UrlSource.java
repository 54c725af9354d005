/*
 * Reads media over HTTP. getLength asks for the headers only and disconnects at once. openStream
 * keeps its connection in a field, so that close can disconnect it once the caller has read the
 * stream.
 */
package com.elteren.http.media;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络地址来源: the length comes from a HEAD request, the stream from a GET that passes the
 * client's Range header on.
 */
public class UrlSource extends MediaSource
{
	private HttpURLConnection connection;

	@Override
	public long getLength(String path) throws Exception
	{
		HttpURLConnection head = (HttpURLConnection) new URL(path).openConnection();
		try
		{
			head.setRequestMethod("HEAD");
			head.setConnectTimeout(10000);
			head.setReadTimeout(10000);
			// Sends the HEAD request and yields -1 when no Content-Length comes back.
			return head.getContentLengthLong();
		}
		finally
		{
			head.disconnect();
		}
	}

	@Override
	public InputStream openStream(String path, String range) throws Exception
	{
		connection = (HttpURLConnection) new URL(path).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		// A null or empty range sends a plain GET for the whole body.
		if (range != null && range.length() > 0)
			connection.setRequestProperty("Range", range);
		log.debug("open " + path + " range " + range);
		return connection.getInputStream();
	}

	@Override
	public void close()
	{
		if (connection != null)
		{
			connection.disconnect();
			connection = null;
		}
	}
}
