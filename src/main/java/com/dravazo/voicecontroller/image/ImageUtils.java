/*
 * Static path helpers for images: extension checks against a fixed list of lowercase suffixes,
 * extension extraction, and a file size limit check in kilobytes.
 */
package com.dravazo.voicecontroller.image;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageUtils {

    private static final String JPG_SUFFIX = "jpg";
    private static final String JPEG_SUFFIX = "jpeg";
    private static final String PNG_SUFFIX = "png";
    private static final String WEBP_SUFFIX = "webp";
    private static final String GIF_SUFFIX = "gif";

    private static List<String> IMAGE_TYPES = new ArrayList<>();

    static {
        IMAGE_TYPES.add(JPG_SUFFIX);
        IMAGE_TYPES.add(JPEG_SUFFIX);
        IMAGE_TYPES.add(PNG_SUFFIX);
        IMAGE_TYPES.add(WEBP_SUFFIX);
        IMAGE_TYPES.add(GIF_SUFFIX);
    }

    static boolean isImageFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        int suffixPos = filePath.lastIndexOf(".");
        // With no dot, lastIndexOf gives -1 and the whole path is taken as the suffix, e.g. a bare
        // name jpg counts as an image.
        String suffix = filePath.substring(suffixPos + 1, filePath.length());
        return IMAGE_TYPES.contains(suffix.toLowerCase());
    }

     static boolean isJpegFile (String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        String lowerPath = filePath.substring(filePath.lastIndexOf("."), filePath.length()).toLowerCase();
        if (lowerPath.contains(JPG_SUFFIX) || lowerPath.contains(JPEG_SUFFIX))
            return true;
        return false;
    }

    static String getExtension(String imagePath) {
        // A null or empty path gives the default .jpg; otherwise the result keeps the leading dot
        // and its case, e.g. a.PNG gives .PNG.
        return TextUtils.isEmpty(imagePath) ? ".jpg" : imagePath.substring(imagePath.lastIndexOf("."), imagePath.length());
    }

    static boolean isFileLargerThan(int maxSize, String imagePath){
        // A limit of 0 or less treats every file as too large.
        if (maxSize <= 0) {
            return true;
        }

        File file = new File(imagePath);
        // maxSize is in kilobytes: shifting left by 10 multiplies by 1024, so 200 allows up to
        // 204800 bytes. A missing file counts as not larger.
        if (!file.exists() || file.length() <= (maxSize << 10)) {
            return false;
        }
        return true;
    }
}
