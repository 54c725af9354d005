/*
 * Static file helpers for the update code: creating directories, building a File from a directory
 * and a name, opening it for random access, and checking or deleting it. deletePath chooses
 * between deleteFile and deleteDirectory. deleteDirectory removes a tree depth first and stops at
 * the first failure. Status messages go to standard output, not to the Android log.
 */
package com.dravazo.voicecontroller.update.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * 文件操作公用类
 */
public final class FileUtils {
    /**
     * 创建目录（若目录不存在）
     */
    public static void createDirectory(String directoryPath) {
        File file = new File(directoryPath);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
    }

    /**
     * 创建目录文件
     */
    public static File ensureDirectory(String directoryPath) {
        File dir;
        // Returns the File whether it already existed or was just created.
        if (!(dir = new File(directoryPath)).exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 打开RandomAccessFile，失败时返回null
     */
    public static RandomAccessFile openRandomAccessFile(String dir, String fileName) {
        RandomAccessFile file = null;
        try {
            // Mode "rwd" opens for reading and writing and writes content updates through to
            // storage at once. The file is created if it does not exist. On FileNotFoundException
            // the method returns null, so callers must check for it.
            file = new RandomAccessFile(resolveFile(dir, fileName), "rwd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建文件对象
     */
    public static File resolveFile(String dir, String fileName) {
        return new File(dir, fileName);
    }

    /**
     * 文件是否存在
     */
    public static boolean fileExists(String dir, String fileName) {
        return resolveFile(dir, fileName).exists();
    }

    /**
     * 删除指定文件
     */
    public static boolean deleteFileAt(String dir, String fileName) {
        // Returns false both when the file is missing and when it cannot be removed.
        return resolveFile(dir, fileName).delete();
    }

    /**
     * 删除文件及目录
     */
    public static boolean deletePath(String filePath) {
        boolean result = true;
        File file = new File(filePath);
        // A missing path counts as a failure and returns false.
        if (!file.exists()) {
            System.out.println("删除文件失败:" + filePath + "不存在！");
            result = false;
        } else {
            if (file.isFile()) {
                result = deleteFile(filePath);
            } else {
                result = deleteDirectory(filePath);
            }
        }
        return result;
    }

    /**
     * 删除单个文件
     *
     * @param fileName 被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String fileName) {
        boolean flag = false;
        File file = new File(fileName);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + fileName + "成功！");
                flag = true;
            } else {
                System.out.println("删除单个文件" + fileName + "失败！");
            }
        } else {
            System.out.println("删除单个文件失败：" + fileName + "不存在！");
        }
        return flag;
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String dir) {
        boolean flag = false;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            // java.io.File removes a trailing separator when it normalizes a path, so the added
            // separator shows only in the printed messages.
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + dir + "不存在！");
            return false;
        }
        // Starting at true lets an empty directory fall straight through to its own deletion.
        flag = true;
        File[] files = dirFile.listFiles();
        // 删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else if (files[i].isDirectory()) {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + dir + "成功！");
            return true;
        } else {
            return false;
        }
    }
}
