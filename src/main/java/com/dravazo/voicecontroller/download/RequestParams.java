/*
 * Collects HTTP request parameters as string pairs and stream-backed file parts in two concurrent
 * maps, then renders them as a debug string, a URL-encoded query string, or an HTTP entity. The
 * entity is multipart when any file part exists and a UTF-8 form body otherwise. Null keys, values
 * and streams are dropped on input, and the maps' iteration order, not insertion order, sets the
 * order of parameters in every output.
 */
package com.dravazo.voicecontroller.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 封装请求参数
 */
public class RequestParams {
	private static String ENCODING = "UTF-8";

	protected ConcurrentHashMap<String, String> stringParams;
	protected ConcurrentHashMap<String, FileEntry> fileParams;

	public RequestParams() {
		initMaps();
	}

	public RequestParams(Map<String, String> source) {
		initMaps();

		for (Map.Entry<String, String> entry : source.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	public RequestParams(String key, String value) {
		initMaps();

		put(key, value);
	}

	/**
	 * Takes alternating keys and values, so ("id", 7, "page", 2) gives id=7 and page=2, and an odd
	 * count throws. String.valueOf turns a null element into the text "null", so such a pair is
	 * kept instead of being skipped as put would do. Two String arguments resolve to the (String,
	 * String) constructor instead.
	 */
	public RequestParams(Object... keysAndValues) {
		initMaps();

		int len = keysAndValues.length;
		if (len % 2 != 0)
			throw new IllegalArgumentException(
					"Supplied arguments must be even");
		for (int i = 0; i < len; i += 2) {
			String key = String.valueOf(keysAndValues[i]);
			String val = String.valueOf(keysAndValues[i + 1]);
			put(key, val);
		}
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			stringParams.put(key, value);
		}
	}

	/**
	 * Opens the file at once, so a missing file throws here, and the opened stream is held until
	 * the entity is built.
	 */
	public void putFile(String key, File file) throws FileNotFoundException {
		putStreamWithName(key, new FileInputStream(file), file.getName());
	}

	public void putStream(String key, InputStream stream) {
		putStreamWithName(key, stream, null);
	}

	public void putStreamWithName(String key, InputStream stream, String filename) {
		putStreamWithType(key, stream, filename, null);
	}

	public void putStreamWithType(String key, InputStream stream, String fileName,
			String contentType) {
		// A repeated key replaces the earlier file part.
		if (key != null && stream != null) {
			fileParams.put(key, new FileEntry(stream, fileName, contentType));
		}
	}

	/**
	 * Clears the key from both maps, so a name used for both a string and a file goes away in one
	 * call.
	 */
	public void remove(String key) {
		stringParams.remove(key);
		fileParams.remove(key);
	}

	@Override
	public String toString() {

		// Values are joined without encoding and file parts show as the literal FILE, so the
		// result suits logging rather than sending.
		StringBuilder result = new StringBuilder();
		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append(entry.getValue());
		}

		for (ConcurrentHashMap.Entry<String, FileEntry> entry : fileParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append("FILE");
		}

		return result.toString();
	}

	public HttpEntity toHttpEntity() {
		HttpEntity entity = null;

		if (!fileParams.isEmpty()) {
			MultipartEntity multipartEntity = new MultipartEntity();

			// Add string params
			for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
				multipartEntity.addPart(entry.getKey(), entry.getValue());
			}

			// Add file params
			int currentIndex = 0;
			// lastIndex counts every file entry, and currentIndex advances even past an entry
			// skipped for a null stream, so isLast is true only for the final entry in iteration
			// order.
			int lastIndex = fileParams.entrySet().size() - 1;

			for (ConcurrentHashMap.Entry<String, FileEntry> entry : fileParams.entrySet()) {
				FileEntry file = entry.getValue();
				if (file.stream != null) {
					boolean isLast = currentIndex == lastIndex;
					if (file.contentType != null) {
						multipartEntity.addPart(entry.getKey(), file.getFileName(),
								file.stream, file.contentType, isLast);
					} else {
						multipartEntity.addPart(entry.getKey(), file.getFileName(),
								file.stream, isLast);
					}
				}
				currentIndex++;
			}

			entity = multipartEntity;
		} else {
			try {
				// If UTF-8 is reported unsupported, the exception is printed and null is returned.
				entity = new UrlEncodedFormEntity(toNameValuePairs(), ENCODING);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return entity;
	}

	private void initMaps() {
		stringParams = new ConcurrentHashMap<String, String>();
		fileParams = new ConcurrentHashMap<String, FileEntry>();
	}

	protected List<BasicNameValuePair> toNameValuePairs() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		return params;
	}

	/**
	 * Encodes only the string parameters; file parts are left out.
	 */
	public String toEncodedString() {
		return URLEncodedUtils.format(toNameValuePairs(), ENCODING);
	}

	private static class FileEntry {
		public InputStream stream;
		public String fileName;
		public String contentType;

		public FileEntry(InputStream stream, String fileName, String fileContentType) {
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = fileContentType;
		}

		public String getFileName() {
			if (fileName != null) {
				return fileName;
			} else {
				// Fallback part name when a stream was added without a file name, as putStream
				// does.
				return "nofilename";
			}
		}
	}
}
