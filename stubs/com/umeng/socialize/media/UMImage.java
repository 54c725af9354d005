/*
 * Stand-in for Umeng share (com.umeng.socialize, not served): an image (by URL) that goes with a
 * share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UMImage{" + url + '}';
    }
}
