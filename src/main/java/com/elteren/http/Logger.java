package com.elteren.http;

/**
 * 日志记录
 */
public interface Logger
{
	/**
	 * @param tag 字符串
	 */
	void log(String tag);

	/**
	 * @param tag       tag
	 * @param throwable e
	 */
	void log(String tag, Throwable throwable);
}
