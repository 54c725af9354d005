package com.elteren.http.media;

import java.net.Socket;

import com.elteren.http.HttpServer;

/**
 * 用于处理视频请求的服务
 */
public class LocalFileServer extends HttpServer
{

	/**
	 * @param port 监听端口
	 */
	protected LocalFileServer(int port)
	{
		super(port);
	}

	/**
	 * 当收到请求后
	 *
	 * @param socket 客户端链接
	 * @return 请求处理线程
	 */
	protected ConnectionHandler createHandler(Socket socket)
	{
		return new MediaHandler(socket);
	}


}
