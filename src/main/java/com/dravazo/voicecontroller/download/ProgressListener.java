/*
 * Callback for transfer progress: bytes so far, total bytes, and a flag for completion.
 */
package com.dravazo.voicecontroller.download;

public interface ProgressListener {

	void onProgress(long progress, long total, boolean done);
}
