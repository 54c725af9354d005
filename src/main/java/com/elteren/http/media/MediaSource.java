/*
 * Base for media origins: MediaHandler calls getLength, then openStream with the raw Range header,
 * then close from close2, which is a no-op here.
 */
package com.elteren.http.media;

import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 影像文件来源
 */
public abstract class MediaSource
{
	protected Log log = LogFactory.getLog(this.getClass());

	public abstract long getLength(String path) throws Exception;

	public abstract InputStream openStream(String path, String range) throws Exception;

	public void close()
	{
	}
}
