/*
 * Reads and writes the integer in the sysfs node /sys/class/video/disable_video. getDisableVideo
 * parses the node's first line and returns 2 on any failure. setDisableVideo writes the given
 * text, logs the value read back and only prints exceptions. AdVideoLayoutView.onResume uses the
 * pair to reset 1 to 0.
 */
package com.dravazo.voicecontroller.videodispatch;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VideoStatus {

	private static final String TAG = "VideoStatusUtil";

	/**
	 * 获取状态值
	 * 
	 * @return 读取失败时返回 2
	 */
	public  static int getDisableVideo() {
		int statusValue = 2;
		RandomAccessFile reader = null;
		try {
			reader = new RandomAccessFile(new File(
					"/sys/class/video/disable_video"), "r");
			String result = reader.readLine();
			Log.d("RomUtil", "result=" + result);
			// A line of 0 gives 0; an empty node gives null from readLine, so valueOf throws and
			// the result is 2.
			statusValue = Integer.valueOf(result);
		} catch (Exception ex) {
			Log.e(TAG, "getVideoStatus: " + ex.toString());
			statusValue = 2;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return statusValue;
	}

	/**
	 * 修改状态值
	 */
	public static void setDisableVideo(String value) {
		FileOutputStream outFileStream = null;
		try {
			File file = new File("/sys/class/video/disable_video");
			outFileStream =new FileOutputStream(file);
			outFileStream.write(value.getBytes());
			Log.d("RomUtil", "writeFileStatus = "+getDisableVideo());			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outFileStream != null) {
				try {
					outFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


}
