package com.dravazo.voicecontroller.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The app's cache directory (size shown and cleared from the personal page, http-cache dropped on
 * network changes) and the compact data-volume text of the carrier pages.
 */
public class CacheUtils {

    /**
     * Size of everything under the app's cache directory, with a unit, e.g. "1.50MB".
     */
    public static String getCacheSize(Context context) {
        return FileSizeUtils.getFormattedFileSize(context.getCacheDir().getPath());
    }

    /**
     * Empties the app's cache directory; the directory itself stays.
     */
    public static void clearCache(Context context) {
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. Returns whether it is gone.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * Data volume given in MB, as the carrier reports it: below 1024 it stays in megabytes with
     * the single-letter unit "M" (512 gives "512M"), from 1024 up it is shown in "GB" (1536 gives
     * "1.5GB"). At most two decimals, trailing zeros dropped.
     */
    public static String formatSizeCompact(double sizeMb) {
        DecimalFormat format = new DecimalFormat("0.##");
        if (sizeMb < 1024) {
            return format.format(sizeMb) + "M";
        }
        return format.format(sizeMb / 1024) + "GB";
    }
}
