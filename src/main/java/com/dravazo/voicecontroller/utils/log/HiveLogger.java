/*
 * Wraps android.util.Log with a process-wide level threshold and on/off switch, prefixing every
 * message with the cached package name. Instances carry their own tag and check both enabled and
 * the level; the static methods take the tag per call and check only the level. All instances
 * share the static configuration, so configure affects every logger at once.
 */
package com.dravazo.voicecontroller.utils.log;

import android.content.Context;
import android.util.Log;

/**
 * 设计思路:
 * 采用静态和非静态内容分开的方式
 */
public class HiveLogger {

	private String tag = "HIVE";
	
	private static boolean enabled = true;
	
	/**
	 * Minimum priority that is printed. The Log constants rise from VERBOSE to ERROR, so the DEBUG
	 * default suppresses only verbose output.
	 */
	private static int level = Log.DEBUG;
	
	/**
	 * Stays null until cachePackageName or configure is called with a non-null context.
	 */
	private static String packageName;
	
	public HiveLogger(String tag) {
		this.tag = tag;
	}
	
	//缓存包名(配置方法中也会调用)
	public static void cachePackageName(Context context) {
		if(context != null) {
			packageName = context.getPackageName();
		}
	}
	
	public static void configure(Context context, int level, boolean enabled) {
		HiveLogger.level = level;
		HiveLogger.enabled = enabled;
		cachePackageName(context);
	}
	
	public void logError(String message) {
		if(!enabled) return ;
		// Example: after configure with Log.WARN this passes, since WARN <= ERROR, while logInfo
		// stops because WARN > INFO.
		if(level <= Log.ERROR) {
			log(Log.ERROR, message);
		}
	}
	
	public void logWarn(String message) {
		if(!enabled) return ;
		if(level <= Log.WARN) {
			log(Log.WARN, message);
		}
	}
	
	public void logInfo(String message) {
		if(!enabled) return ;
		if(level <= Log.INFO) {
			log(Log.INFO, message);
		}
	}
	
	public void logDebug(String message) {
		if(!enabled) return ;
		if(level <= Log.DEBUG) {
			log(Log.DEBUG, message);
		}
	}
	
	public void logVerbose(String message) {
		if(!enabled) return ;
		if(level <= Log.VERBOSE) {
			log(Log.VERBOSE, message);
		}
	}
	
	private void log(int level, String message) {
		printLog(level, this.tag, message);
	}

	private static void printLog(int level, String tag, String message) {
		if(tag == null) tag = "";
		if(message == null) message = "";
		// Priorities other than these five, such as Log.ASSERT, print nothing.
		switch(level) {
		case Log.VERBOSE:
			Log.v(tag, packageName + ":" + message);
			break;
		case Log.DEBUG:
			Log.d(tag, packageName + ":" + message);
			break;
		case Log.INFO:
			Log.i(tag, packageName + ":" + message);
			break;
		case Log.WARN:
			Log.w(tag, packageName + ":" + message);
			break;
		case Log.ERROR:
			Log.e(tag, packageName + ":" + message);
			break;
		}
	}

	private static void logIfEnabled(int level, String tag, String message) {
		if(level >= HiveLogger.level) {
			printLog(level, tag, message);
		}
	}
	
	public static void verbose(String tag, String message) {
		logIfEnabled(Log.VERBOSE, tag, message);
	}
	
	public static void debug(String tag, String message) {
		logIfEnabled(Log.DEBUG, tag, message);
	}
	
	public static void info(String tag, String message) {
		logIfEnabled(Log.INFO, tag, message);
	}
	
	public static void warn(String tag, String message) {
		logIfEnabled(Log.WARN, tag, message);
	}
	
	public static void error(String tag, String message) {
		logIfEnabled(Log.ERROR, tag, message);
	}

}
