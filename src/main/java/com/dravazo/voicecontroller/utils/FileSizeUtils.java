/*
 * Measures a file, or a directory by adding up every file nested inside it, and returns the size
 * in bytes. That size is then either converted to a chosen unit as a double rounded to two
 * decimals, or written as a string in B, KB, MB or GB. The two public entry points share the same
 * measuring step and differ only in this last step. If measuring throws, the exception is logged
 * and the size reported is 0.
 */
package com.dravazo.voicecontroller.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 * Description: 获取文件或文件夹大小
 * <p/>
 * 可按字节、KB、MB、GB返回，或转换成带单位的格式（自适应B/KB/MB/GB）。
 * 文件不存在时会先创建该文件。
 */

public class FileSizeUtils {
    /**
     * 以字节为单位返回
     */
    public final static int UNIT_BYTES = 1;
    /**
     * 以KB为单位返回
     */
    public final static int UNIT_KILOBYTES = 2;
    /**
     * 以MB为单位返回
     */
    public final static int UNIT_MEGABYTES = 3;
    /**
     * 以GB为单位返回
     */
    public final static int UNIT_GIGABYTES = 4;

    //得到文件路径和返回类型，得到转换后的文件大小
    public static double getFileSize(String path, int unit) {
        File file = new File(path);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirectoryLength(file);
            } else {
                // A path that does not exist falls through to here, where getFileLength creates it
                // as an empty file and counts it as 0 bytes.
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        // An unknown unit code gives 0, because convertSize has no case for it.
        return convertSize(blockSize, unit);
    }

    //直接得到文件大小，并转化成带单位的格式
    public static String getFormattedFileSize(String path) {
        File file = new File(path);

        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirectoryLength(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatSize(blockSize);
    }

    /**
     * 获取指定文件大小
     *
     * @return
     * @throws Exception
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;

        if (file.exists()) {

            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                // The size is taken from the stream's available() count on the freshly opened
                // file.
                size = fis.available();
            } finally {
                fis.close();
            }

        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    private static long getDirectoryLength(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        // Subdirectories are added recursively, so the total covers files at every depth.
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectoryLength(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * 单位换算
     *
     * @param size 单位为B
     * @return 返回文件大小(B,Kb,M或G）
     */
    private static String formatSize(long size) {

        String unitSize = "0B";
        //定义format保留2位小数点
        DecimalFormat format = new DecimalFormat("#.00");

        // The thresholds are 1024, 1024² and 1024³. For example, 1536 is below 1048576, and 1536 /
        // 1024 = 1.5 is formatted as "1.50KB". A size of 512 becomes "512.00B", and 0 stays "0B".
        if (size != 0) {
            if (size < 1024) {

                unitSize = format.format((double) size) + "B";
            } else if (size < 1048576) {

                unitSize = format.format((double) size / 1024) + "KB";
            } else if (size < 1073741824) {

                unitSize = format.format((double) size / 1048576) + "MB";
            } else {
                unitSize = format.format((double) size / 1073741824) + "GB";
            }

        }

        return unitSize;

    }

    /**
     * The size in the given unit, as convertSize gives it.
     */
    public static double formatSize(long size, int unit) {
        // Gives the same double as convertSize for any size and unit.
        return convertSize(size, unit);
    }

    public static double convertSize(long size, int unit) {
        double result = 0;

        //定义format保留2位小数点
        DecimalFormat format = new DecimalFormat("#.00");

        // The value is rounded through the "#.00" pattern, which uses DecimalFormat's default
        // half-even rounding, and then parsed back into a double. For example, 1000 bytes in KB is
        // 0.9765625, which formats as ".98" and is returned as 0.98.
        switch (unit) {

            case UNIT_BYTES:

                result = Double.valueOf(format.format((double) size));
                break;
            case UNIT_KILOBYTES:
                result = Double.valueOf(format.format((double) size / 1024));
                break;
            case UNIT_MEGABYTES:
                result = Double.valueOf(format.format((double) size / 1048576));
                break;
            case UNIT_GIGABYTES:
                result = Double.valueOf(format.format((double) size / 1073741824));
                break;
            default:

                break;
        }
        return result;
    }
}
