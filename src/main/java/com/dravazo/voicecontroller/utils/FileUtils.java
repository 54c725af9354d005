package com.dravazo.voicecontroller.utils;

import java.io.File;

/**
 * File checks and removal for downloaded APKs. Deleting by path goes through the update
 * package's FileUtils.
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return com.dravazo.voicecontroller.update.util.FileUtils.deleteFile(path);
    }

    public static boolean deleteFile(File file) {
        return file.isFile() && file.delete();
    }
}
