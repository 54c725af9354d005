/*
 * Serves a local media file whose first prefix bytes are a header: a 4-byte big-endian length,
 * then that many bytes of asset id. openStream checks that id against the licensed asset. On a
 * match it reopens the file past the header and the client's range start; otherwise it returns
 * null.
 */
package com.video.drm;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class FileStreamSource extends StreamSource {

	@Override
	public long getLength(String path, int prefix) throws Exception {
		// The header is excluded from the length, so a 110240-byte file with prefix 10240 gives
		// 100000.
		return new File(path).length() - prefix;
	}

	@Override
	public InputStream openStream(String asset, String path, int prefix, String range) throws Exception {
		File file = new File(path);
		InputStream in = new FileInputStream(file);

        byte[] header = new byte[4];
        in.read(header);
        byte[] bytes = new byte[LicenseHelper.readInt(header, 0)];
        in.read(bytes);
        String assetId = new String(bytes);
        in.close();

        Log.d(LicenseHelper.EMPTY_STRING, "DRM: fileAssetId=" + assetId);
		if (!assetId.equals(asset) && !assetId.startsWith(asset.substring(0, 14))) {
            // the id must match fully or in its first 14 characters
			Log.e(LicenseHelper.EMPTY_STRING, "DRM: asset id is not match.");
			in = null;
		} else {
			in = new FileInputStream(file);
			in.skip(prefix);
			if (range != null && range.length() > 0) {
				try {
					range = range.split("=")[1];
					range = range.split("\\-")[0];
					// Only the range start is used: "bytes=500-999" skips 500 more bytes, and the
					// caller limits how much is sent.
					in.skip(Long.parseLong(range));
				} catch (Exception e) {
					in.close();
					throw e;
				}
			}
		}
		return in;
	}
}
