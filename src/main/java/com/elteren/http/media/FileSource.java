/*
 * Serves local files: the length comes from File.length, and openStream skips to the start offset
 * of a bytes=from-to Range value, leaving the end to the caller.
 */
package com.elteren.http.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 本地文件来源
 */
public class FileSource extends MediaSource
{
	@Override
	public long getLength(String path) throws Exception
	{
		return new File(path).length();
	}

	@Override
	public InputStream openStream(String path, String range) throws Exception
	{
		File file = new File(path);
		InputStream inputStream = new FileInputStream(file);
		if (range != null && range.length() > 0)
		{
			try
			{
				String from = range.split("=")[1].split("\\-")[0];
				inputStream.skip(Long.parseLong(from));
			}
			catch (Exception e)
			{
				// Closing before rethrowing keeps a malformed range from leaking the open file.
				inputStream.close();
				throw e;
			}
		}
		return inputStream;

	}
}
