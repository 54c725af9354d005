/*
 * Builds a multipart/form-data body for Apache HttpClient entirely in memory: each addPart call
 * appends a boundary line, part headers and the content to one byte buffer, which is then served
 * as the length, a stream or a direct write. Parts go out in the order they are added, and the
 * closing boundary is written only by a file part passed with isLast true. A read failure in a
 * file part is kept and thrown by the next getContent or writeTo.
 */
package com.dravazo.voicecontroller.download;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * multipart/form-data 请求体：字段与文件依次写入内存，最后一个文件写入结束分隔符
 */
public class MultipartEntity extends AbstractHttpEntity {
	private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	private final String boundary;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private IOException readError;

	public MultipartEntity() {
		StringBuilder buf = new StringBuilder();
		Random rand = new Random();
		// Picks 30 characters at random from the 64-character set to form the boundary.
		for (int i = 0; i < 30; i++) {
			buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
		}
		boundary = buf.toString();
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addPart(String key, String value) {
		// Text is encoded as UTF-8; the key and value are written exactly as given.
		write("--" + boundary + "\r\n");
		write("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
		write(value);
		write("\r\n");
	}

	public void addPart(String key, String fileName, InputStream fin, boolean isLast) {
		addPart(key, fileName, fin, "application/octet-stream", isLast);
	}

	public void addPart(String key, String fileName, InputStream fin, String type, boolean isLast) {
		write("--" + boundary + "\r\n");
		write("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n");
		write("Content-Type: " + type + "\r\n");
		write("Content-Transfer-Encoding: binary\r\n\r\n");
		try {
			byte[] tmp = new byte[4096];
			int l;
			while ((l = fin.read(tmp)) != -1) {
				out.write(tmp, 0, l);
			}
		} catch (IOException e) {
			// Bytes read before the failure stay in the buffer; each later failure replaces the
			// stored error, so only the last one is thrown.
			readError = e;
		} finally {
			try {
				fin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		write("\r\n");
		if (isLast) {
			write("--" + boundary + "--\r\n");
		}
	}

	private void write(String text) {
		try {
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isRepeatable() {
		// Repeatable because every read copies the same buffer into a fresh array or stream.
		return true;
	}

	@Override
	public long getContentLength() {
		return out.size();
	}

	@Override
	public InputStream getContent() throws IOException {
		if (readError != null) {
			throw readError;
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (readError != null) {
			throw readError;
		}
		outstream.write(out.toByteArray());
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
