package com.dravazo.voicecontroller.image;

import java.io.File;

/**
 * Interface definition for a callback to be invoked when image compress.
 */

public interface CompressListener {
    /**
     * Invoked before the compress job
     */
    void onStart();

    /**
     * Invoked when the compress succeeds
     *
     * @param file compressed file
     */
    void onSuccess(File file);

    /**
     * Invoked when compress error occurs.
     *
     * @param e throwable
     */
    void onError(Throwable e);
}
