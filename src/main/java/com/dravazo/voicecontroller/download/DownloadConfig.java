/*
 * Shared download constants and external-storage helpers: status and error codes, URI separator
 * characters, and functions that compute free space and map a download URL to a file under the app
 * folder on external storage.
 */
package com.dravazo.voicecontroller.download;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 声明需要使用到的静态常量值集
 */
public class DownloadConfig {

	/**
	 * 预留空间大小（100M）
	 */
	private static long RESERVED_SPACE = 1024 * 1024 * 100;

	/**
	 * 最小可用空间
	 */
	public static int MIN_AVAILABLE_SPACE = 0;

	/**
	 * 下载任务状态值集
	 */
	public static int STATUS_WAITING     = 1;
	public static int STATUS_DOWNLOADING = 2;
	public static int STATUS_PAUSED      = 3;
	public static int STATUS_FINISHED    = 4;
	public static int STATUS_FAILED      = 5;

	/**
	 * 安装任务状态值集
	 */
	public static int STATUS_INSTALLING = 6;
	public static int STATUS_INSTALLED  = 7;

	public static int STATUS_CANCELLED  = 8;
	public static int STATUS_DELETED = 9;

	public static int STATUS_UNKNOWN    = 10;

	/**
	 * 错误类型值集
	 */
	public static int ERROR_NETWORK = 40;
	public static int ERROR_STORAGE = 41;
	public static int ERROR_FILE_NOT_FOUND = 42;
	public static int NO_VALUE = -1;
	public static int INVALID_ID = -1;

	/**
	 * 队列延迟时间：500毫秒
	 */
	public static int DEFAULT_QUEUE_DELAY = 500;

	/**
	 * 超时时间：1秒
	 */
	public static int DEFAULT_TIMEOUT_MS = 1000;

	/**
	 * 缓存大小：100 KB
	 */
	public static int BUFFER_SIZE = 100 * 1024;

	/**
	 * Shares the value 1 with STATUS_WAITING, so the two can't be told apart by value.
	 */
	public static int STATUS_ACTIVE = 1;

	/**
	 * URI组建须的符号常量
	 */
	public static char PATH_SEPARATOR = '/';
	public static char KEY_VALUE_SEPARATOR = '=';
	public static char PARAM_SEPARATOR = '&';
	public static char QUERY_START = '?';
	public static char HYPHEN = '-';

	/**
	 * 应用文件夹
	 */
	public static String APP_DIR_NAME = "HiveTv/app";

	/**
	 * 判断SD卡可用性
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 获取可用大小
	 */
	public static long getAvailableSpace() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are the block count times the block size minus the 100 MB reserve; 50,000
		// free 4096-byte blocks give 204,800,000 − 104,857,600 = 99,942,400. Results below
		// MIN_AVAILABLE_SPACE (0) become 0, so 10,000 blocks yield 0 instead of a negative number.
		long available = availableBlocks * blockSize - RESERVED_SPACE;
		return available < MIN_AVAILABLE_SPACE ? 0 : available;
	}

	/**
	 * 根据下载URL获取本地存放路径
	 */
	public static String getLocalFilePath(String url) {
		String fileName = url;
		int separatoeIndex = fileName.lastIndexOf(PATH_SEPARATOR);
		if (separatoeIndex > 0) {
			fileName = fileName.substring(separatoeIndex + 1);
		}
		String filePath = getDownloadDirectory();
		/* 创建apk文件夹 */
		File file=new File(filePath);
		// Creating the folder here lets a caller open the returned path for writing without its
		// own mkdirs step; a failed mkdirs is ignored.
		if(!file.exists())
			file.mkdirs();
		return filePath + fileName;
	}

	/**
	 * 根据下载URL获取文件名
	 */
	public static String getFileName(String url) {
		String fileName = url;
		int separatoeIndex = fileName.lastIndexOf(PATH_SEPARATOR);
		if (separatoeIndex > 0) {
			fileName = fileName.substring(separatoeIndex + 1);
		}
		return fileName;
	}

	/**
	 * 获取下载文件存放目录
	 */
	public static String getDownloadDirectory() {
		// The trailing separator lets callers append a bare file name directly, as
		// getLocalFilePath does.
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		return new StringBuffer()
				.append(root)
				.append(PATH_SEPARATOR)
				.append(APP_DIR_NAME)
				.append(PATH_SEPARATOR)
				.toString();
	}
}
