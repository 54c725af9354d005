/*
 * Runs a minimal blocking HTTP server: run accepts connections and gives each socket its own
 * ConnectionHandler thread from createHandler. The handler parses the request into a Request, lets
 * the subclass's handle fill a Response, and writes the status line and headers. For GET only, it
 * then writes body bytes up to contentLength, closes everything and calls close2. setLogger must
 * be called before start, since every logged failure goes through the logger the server copies
 * into each handler.
 */
package com.elteren.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public abstract class HttpServer extends Thread
{
	/**
	 * 监听端口
	 */
	protected int port = 5080;

	/**
	 * Created in run and closed by shutdown from another thread; closing it makes the blocked
	 * accept throw, which ends the loop.
	 */
	private ServerSocket serverSocket;
	private Logger       logger;

	/**
	 * @param port 监听端口
	 */
	public HttpServer(int port)
	{
		this.port = port;
	}

	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}


	/**
	 * 接受连接, 每个连接交给一个处理线程
	 */
	public void run()
	{
		try
		{
			serverSocket = new ServerSocket(port);
			serverSocket.setReuseAddress(true);
			while (true)
			{
				try
				{
					ConnectionHandler connectionHandler = createHandler(serverSocket.accept());
					connectionHandler.setLogger(logger);
					connectionHandler.start();
				}
				catch (Exception e)
				{
					logger.log("DRM", e);
					// An accept failure while the socket is open is logged and accepting goes on;
					// only a closed socket ends the loop.
					if (serverSocket.isClosed())
						break;
				}
			}
		}
		catch (Exception e)
		{
			logger.log("DRM", e);
		}
	}

	/**
	 * 关闭服务
	 */
	public void shutdown()
	{
		if (serverSocket != null)
		{
			try
			{
				serverSocket.close();
			}
			catch (Exception e)
			{
				logger.log("DRM", e);
			}
		}
	}

	/**
	 * 当收到请求后
	 *
	 * @param socket 客户端链接
	 * @return 请求处理线程
	 */
	protected abstract ConnectionHandler createHandler(Socket socket);

	/**
	 * 请求处理
	 */
	public static abstract class ConnectionHandler extends Thread
	{

		private Logger logger;
		/**
		 * 客户端链接
		 */
		protected Socket socket;

		public void setLogger(Logger logger)
		{
			this.logger = logger;
		}

		public ConnectionHandler(Socket socket)
		{
			this.socket = socket;
		}

		/**
		 * The finally block runs on every path, including the early return for SocketException, so
		 * the socket is closed and close2 called after each request.
		 */
		public void run()
		{
			Response response = new Response();
			try
			{
				Request request = readRequest(socket);
				//处理
				respond(response, request);
			}
			catch (Exception e)
			{
				// A SocketException, for example from a client that drops the connection
				// mid-stream, is not logged.
				if (e instanceof SocketException)
					return;
				logger.log("DRM", e);
			}
			finally
			{
				try
				{
					if (response.body != null)
						response.body.close();
					if (!socket.isClosed())
					{
						socket.getOutputStream().close();
						socket.getInputStream().close();
					}
				}
				catch (Exception e)
				{
				}
				finally
				{
					try
					{
						socket.close();
					}
					catch (Exception e)
					{
					}
				}
				close2();
			}
		}

		/**
		 * 响应请求
		 *
		 * @param response 响应
		 * @param request  请求
		 * @throws Exception 异
		 */
		private void respond(Response response, Request request) throws Exception
		{
			// The exception reaches run, which logs it and closes the socket without sending any
			// response.
			if ("POST".equalsIgnoreCase(request.method))
				throw new RuntimeException(request.method + " is not supported!");
			handle(request, response);
			StringWriter writer = new StringWriter();
			writer.write(response.statusLine + "\r\n");
			for (String header : response.headers.keySet())
			{
				writer.write(header + ": " + response.headers.get(header) + "\r\n");
			}
			// These headers come from Response fields and follow the custom headers, so handle
			// should set the fields rather than put these names in headers.
			writer.write("Content-Type: " + response.contentType + "\r\n");
			writer.write("Content-Length: " + response.contentLength + "\r\n");
			writer.write("Date: " + new Date().toString() + "\r\n");
			writer.write("Connection: close\r\n");
			writer.write("\r\n");

			OutputStream outputStream = socket.getOutputStream();
			PrintWriter printWriter = new PrintWriter(outputStream);
			printWriter.write(writer.toString());
			// Flushed before the body so the header text reaches the socket ahead of the raw bytes
			// written directly to outputStream.
			printWriter.flush();

			byte[] bytes = new byte[32 * 1024];
			// Other methods such as HEAD get headers only, while Content-Length still announces
			// the full body.
			if ("GET".equalsIgnoreCase(request.method))
			{

				long readed = 0;
				while (true)
				{
					int m = response.body.read(bytes);
					if (m == 0 || m == -1)
						break;
					// Caps output at contentLength: with contentLength 900 and a first read of
					// 1000 bytes, only 900 are written and the loop stops.
					if ((readed + m) > response.contentLength)
					{
						writeChunk(request, outputStream, bytes, 0, (int) (response.contentLength - readed));
						break;
					}
					else
					{
						writeChunk(request, outputStream, bytes, 0, m);
						readed = readed + m;
					}
				}
			}
			outputStream.flush();
			outputStream.close();
		}

		/**
		 * 路径解码
		 *
		 * @param path 路径
		 * @return 原值路径字符串
		 */
		public String decodePath(String path)
		{
			StringBuilder sb = new StringBuilder();
			// Each segment between the first and last slash is URL-decoded as UTF-8, and the last
			// segment is appended unchanged, keeping any query for readRequest. For example,
			// /a%20b/c?x=1 becomes /a b/c?x=1. A path of only slashes splits to nothing and is
			// returned as is.
			String[] strings = path.split("\\/");
			if (strings.length == 0)
				return path;
			sb.append("/");
			for (int i = 1; i < strings.length - 1; i++)
			{
				String s = strings[i];
				try
				{
					if (i == strings.length - 1)
						sb.append(URLDecoder.decode(s, "utf-8"));
					else sb.append(URLDecoder.decode(s, "utf-8")).append("/");
				}
				catch (UnsupportedEncodingException e)
				{
				}
			}
			sb.append(strings[strings.length - 1]);
			return sb.toString();
		}

		protected void writeChunk(Request request, OutputStream outputStream, byte[] bytes, int start, int len) throws IOException
		{
			outputStream.write(bytes, start, len);
		}

		/**
		 * API
		 *
		 * @param request  请求
		 * @param response 响应
		 */
		public abstract void handle(Request request, Response response);

		/**
		 * 处理结束
		 */
		public abstract void close2();

		/**
		 * 读请求行
		 *
		 * @param socket 客户端链接
		 * @return 请求
		 * @throws IOException 请求读取异常
		 */
		private Request readRequest(Socket socket) throws IOException
		{
			//读取并解码
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line = bufferedReader.readLine();
			Request request = new Request();
			// The first space-separated token is the method and the second the target, which is
			// decoded before the query is split off.
			request.method = line.split(" ")[0];
			request.path = decodePath(line.split(" ")[1]);
			if (request.path.indexOf("?") > 0)
			{
				// Values are URL-decoded and keys kept as written; a parameter without a value
				// maps to an empty string, and a repeated name keeps its last value.
				String[] parameters = request.path.substring(request.path.indexOf("?") + 1).split("&");
				for (String parameter : parameters)
				{
					if (parameter.indexOf("=") > 0)
						request.parameters.put(parameter.split("=")[0], URLDecoder.decode(parameter.substring(parameter.indexOf("=") + 1), "utf-8"));
					else request.parameters.put(parameter, "");
				}
				request.query = request.path.substring(request.path.indexOf("?") + 1);
				request.path = request.path.substring(0, request.path.indexOf("?"));
			}
			// Headers are read up to a blank line or end of stream, and names are lowercased, so
			// handlers look them up in lower case, as MediaHandler does with range.
			while (true)
			{
				String str = bufferedReader.readLine();
				if (str == null || "".equals(str))
					break;
				if (str.indexOf(":") > 0)
					request.headers.put(str.split(":")[0].trim().toLowerCase(), str.split(":")[1].trim());
			}
			return request;
		}
	}

	/**
	 * 请求
	 */
	public static class Request
	{
		/**
		 * 路径
		 */
		public String path;
		/**
		 * 请求方法
		 */
		public String method;
		/**
		 * 查询字符串
		 */
		public String query;

		/**
		 * 保存请求头
		 */
		public Map<String, String> headers = new LinkedHashMap<String, String>();

		/**
		 * 请求参数列表
		 */
		public Properties parameters = new Properties();
	}

	/**
	 * 响应
	 */
	public static class Response
	{
		/**
		 * 状态行
		 */
		public String statusLine = "HTTP/1.1 200 OK";
		/**
		 * 头列表
		 */
		public LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
		/**
		 * 内容
		 */
		public InputStream body;
		/**
		 * 长度
		 */
		public long contentLength;

		public String contentType;
	}
}
