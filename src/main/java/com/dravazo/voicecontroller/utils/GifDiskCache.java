/*
 * Stores downloaded GIF bytes as files in a gifimage folder under the application's cache
 * directory, keyed by a caller-supplied name. Every method resolves that same folder path, and
 * saveFile trims the folder before writing, removing at most one old file once the folder totals
 * 10 MB or more.
 */
package com.dravazo.voicecontroller.utils;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class GifDiskCache {

    /**
     * Read once at class load, so the application instance must exist before this class is first
     * used.
     */
    private static String cacheDir = VoiceControllerApplication.getInstance().getCacheDir().getPath();
    private static final String GIF_DIR_NAME = "/gifimage";
    private static final int MAX_CACHE_SIZE_MB = 10;

    private static String getGifDirPath() {
        return cacheDir + GIF_DIR_NAME;
    }

    /**
     * 存储文件到本地
     */
    public static void saveFile(String fileName, byte[] data) throws IOException {
        // The trim runs before writing, so the new file isn't counted and the folder can pass the
        // limit by this file's size; with null data only the trim happens.
        trimCache();
        if (data != null) {
            String dirPath = getGifDirPath();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dirPath + File.separator + fileName);
            file.createNewFile();
            // Opening truncates any existing file of that name, so a repeat save replaces it;
            // failures to open propagate as IOException, while write failures are only printed.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(data);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null)
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * 从本地读取文件
     */
    public static byte[] readFile(String fileName) {
        FileInputStream fis = null;
        byte[] buffer = null;
        try {
            fis = new FileInputStream(getGifDirPath() + File.separator + fileName);
            // available() is taken as the whole file length; null is returned when the file can't
            // be opened.
            buffer = new byte[fis.available()];
            fis.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * 判断硬盘是否存在该文件
     */
    public static boolean fileExists(String fileName) {
        File file = new File(getGifDirPath() + File.separator + fileName);
        return file.exists();
    }

    /**
     * 获得硬盘文件的大小
     */
    public static long getFileSize(String fileName) {
        File file = new File(getGifDirPath() + File.separator + fileName);
        return file.length();
    }

    /**
     * 清除硬盘上多余的gif文件
     */
    public static void trimCache() {
        File cacheFile = new File(getGifDirPath());
        if (cacheFile.exists() && cacheFile.isDirectory()) {
            String[] child = cacheFile.list();
            long cacheSize = 0;
            for (int i = 0; i < child.length; i++) {
                // Sizes are summed in whole kilobytes, so files under 1024 bytes add nothing; e.g.
                // ten 1,100,000-byte files count 1074 KB each, 10740 KB in all, which divides to
                // 10 MB below and triggers a trim.
                long size = new File(cacheFile, child[i]).length() / 1024;
                cacheSize += size;
            }
            if ((cacheSize / 1024) >= MAX_CACHE_SIZE_MB) {
                // Starting from the folder's own modification time means only a file older than
                // the folder can be picked; if none is, nothing is deleted.
                long lastModifyTime = cacheFile.lastModified();
                String filePath = null;
                for (int i = 0; i < child.length; i++) {
                    File file = new File(cacheFile, child[i]);
                    if (file.lastModified() < lastModifyTime) {
                        lastModifyTime = file.lastModified();
                        filePath = child[i];
                    }
                }
                if (filePath != null) {
                    new File(cacheFile, filePath).delete();
                }
            }
        }
    }
}
