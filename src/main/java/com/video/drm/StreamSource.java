package com.video.drm;

import java.io.InputStream;

public abstract class StreamSource {

    /**
     * @param path The absolute file path or url.
     * @param prefix Length of the header in front of the media data.
     * @return Length of the media data.
     * @throws Exception
     */
	public abstract long getLength(String path, int prefix) throws Exception;

    /**
     * @param asset Asset id from the license.
     * @param path The absolute file path or url.
     * @param prefix Length of the header in front of the media data.
     * @param range Value of the range request header, may be null.
     * @return The media stream, or null if the asset id does not match.
     * @throws Exception
     */
    public abstract InputStream openStream(String asset, String path, int prefix, String range) throws Exception;

    public void close() {
        // default do nothing
	}
}
