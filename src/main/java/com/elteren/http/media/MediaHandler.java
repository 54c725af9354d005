/*
 * Answers each request with a local file or remote URL as video/mp4, honouring a byte Range
 * header. The target comes from the path query parameter, or else the request path. Local paths
 * must resolve under one of roots, while paths starting with http go to UrlSource. The chosen
 * source stays in a field so close2 can release it after ConnectionHandler has streamed the body.
 */
package com.elteren.http.media;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.elteren.http.HttpServer.ConnectionHandler;
import com.elteren.http.HttpServer.Request;
import com.elteren.http.HttpServer.Response;

/**
 * 视频请求处理
 */
public final class MediaHandler extends ConnectionHandler
{
	private MediaSource source;

	/**
	 * 可对外提供的本地文件目录，由启动服务的一方设置；不在其中的本地路径不予读取
	 */
	public static File[] roots = {};

	public MediaHandler(Socket socket)
	{
		super(socket);
	}

	private static Log log = LogFactory.getLog(MediaHandler.class);

	public void handle(Request request, Response response)
	{
		try
		{
			logRequest(request);
			// A path query parameter overrides the request path.
			String path = request.parameters.getProperty("path", request.path);
			long length;
			InputStream inputStream;
			if (path.startsWith("/"))
			{
				if (!isInRoots(path))
					throw new RuntimeException("path not allowed: " + path);
				source = new FileSource();
				length = source.getLength(path);
				inputStream = source.openStream(path, request.headers.get("range"));
			}
			else if (path.toLowerCase().startsWith("http"))
			{
				source = new UrlSource();
				length = source.getLength(path);
				inputStream = source.openStream(path, request.headers.get("range"));
			}
			else throw new RuntimeException("type not support: " + path);

			// With no stream, the response keeps its defaults and logResponse is skipped.
			if (inputStream == null)
			{
				log.error("input stream is null.");
				return;
			}
			// For range bytes=100- on a 1000-byte file, from is 100 and to is 999, giving
			// contentLength 900 and Content-Range bytes 100-999/1000; openStream was already given
			// the range to position the stream.
			if (request.headers.containsKey("range"))
			{
				String r = request.headers.get("range");
				String[] rs = r.split("=")[1].split("\\-");
				long from = Long.parseLong(rs[0]);
				long to = length - 1;
				if (rs.length == 2)
					to = Long.parseLong(rs[1]);
				// to now holds the byte count, not the end offset; to + from - 1 recovers the end
				// for Content-Range.
				to = to - from + 1;

				response.statusLine = "HTTP/1.1 206 Partial Content";
				response.headers.put("Accept-Ranges", "bytes");
				response.headers.put("ETag", "W/\"" + length + "-1388653066000\"");
				response.headers.put("Last-Modified", new Date().toString());
				response.headers.put("Content-Range", "bytes " + from + "-" + (to + from - 1) + "/" + length);
				response.contentType = "video/mp4";
				response.body = inputStream;
				response.contentLength = to;
			}
			else
			{
				response.headers.put("Accept-Ranges", "bytes");
				response.headers.put("ETag", "W/\"" + length + "-1388653066000\"");
				response.headers.put("Last-Modified", new Date().toString());
				response.contentType = "video/mp4";
				response.body = inputStream;
				response.contentLength = length;
			}
		}
		catch (Exception e)
		{
			// Only the status line changes; headers put before the failure remain.
			log.error("HTTP", e);
			response.statusLine = "HTTP/1.1 500 Internal Server Error";
		}
		logResponse(response);
	}

	/**
	 * Canonical paths resolve .. and symbolic links before comparing, and the separator suffix
	 * stops a root such as /media from matching /media2/x; with roots empty, every local path is
	 * refused.
	 */
	private static boolean isInRoots(String path) throws Exception
	{
		String canonical = new File(path).getCanonicalPath();
		for (File root : roots)
		{
			if (canonical.startsWith(root.getCanonicalPath() + File.separator))
				return true;
		}
		return false;
	}

	/**
	 * Called by ConnectionHandler.run after the socket is closed, so the source outlives the whole
	 * body transfer.
	 */
	public void close2()
	{
		if (source != null)
			source.close();
	}

	/**
	 * 记录响应日志
	 *
	 * @param response 响应
	 */
	private void logResponse(Response response)
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(response.statusLine).append("\r\n");
		for (String header : response.headers.keySet())
		{
			Object value = response.headers.get(header);
			stringBuilder.append(header).append(": ").append(value).append("\r\n");
		}
		stringBuilder.append("Content-Type: " + response.contentType + "\r\n");
		stringBuilder.append("Content-Length: " + response.contentLength + "\r\n");
		stringBuilder.append("Date: " + new Date().toString() + "\r\n");
		stringBuilder.append("Connection: close\r\n");
		stringBuilder.append("\r\n");
		log.debug("{---------------response-------------------}\r\n" + stringBuilder.toString());
	}

	/**
	 * 记录日志
	 *
	 * @param request 请求
	 */
	private void logRequest(Request request)
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(request.method).append(" ").append(request.path).append("\r\n");
		for (String header : request.headers.keySet())
		{
			Object value = request.headers.get(header);
			stringBuilder.append(header).append(": ").append(value).append("\r\n");
		}
		log.debug("{---------------request-------------------}\r\n" + stringBuilder.toString());
	}

}
