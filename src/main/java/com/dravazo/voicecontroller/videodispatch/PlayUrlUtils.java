/*
 * Helpers for playback URLs: pulling out the file name, finding or swapping the host part, and
 * checking for a video suffix. getFileName wraps parseFileName and turns a parse failure into a
 * toast and null. replaceHost and findHost share HOST_PATTERN and act on its first match. No state
 * is kept beyond constants.
 */
package com.dravazo.voicecontroller.videodispatch;

import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayUrlUtils {


    private static final String DATA_HOST = "media-api.example";
    private static final String GLOBAL_DATA_HOST = "media-intl.example";
    public static final String HOST_PATTERN = "(\\d{1,3}\\.){3}(\\d{1,3}):?\\d*|(\\w*\\.){2,}(\\w*)";

    public static final String VIDEO_M3U8_NAME = "video.m3u8";
    public static final String LOCAL_HOST_URL = "http://127.0.0.1";
    public static final String MP4_SUFFIX = ".mp4";
    public static final String PREMIERE_DIR = Environment.getExternalStorageDirectory()+"/dravazo/premiere/";
    public static final int SERVER_PORT = 5080;
    public static final String LOCAL_PORT = "60087";
    public static final String PLAY_SERVLET_URL = "http://playback.example/videoPlayServlet";
    public static final String BLUELIGHT_TAG = "dravazo.bluelight";
    public static final String DP = "dp";
    /**
     * 从播放地址提取文件名，解析出错时提示并返回null
     */
    public static String getFileName(String url) {
        String fileName;
        try {
            fileName = parseFileName(url);
        } catch (Exception e) {
            fileName = null;
            Toast.makeText(VoiceControllerApplication.getInstance(),"解析播放地址出错",Toast.LENGTH_LONG).show();
        }
        return fileName;
    }

    /**
     * 根据播放地址解析出文件名
     */
    private static String parseFileName(String url) throws Exception {
        String fileName;
        if (TextUtils.isEmpty(url)){
            // An empty or null url yields null without an exception, so getFileName shows no toast
            // for it.
            fileName = null;
        }else {
            try {
                fileName = url.substring(url.lastIndexOf("/")+1,url.lastIndexOf("."));
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }
        }
        return fileName;
    }

    /**
     * 把地址中的ip或域名替换为数据服务的域名
     */
    public static String replaceHost(String url){
        String result;
        Pattern pattern = Pattern.compile(HOST_PATTERN);
        Matcher matcher = pattern.matcher(url);
        // replaceFirst rewrites only the first match, so a dotted name later in the path or query
        // is left as it is. Returns null when nothing matches; a null url throws here.
        if (matcher.find()){
            result = matcher.replaceFirst(DATA_HOST);
        }else {
            result = null;
        }
        return result;
    }

    /**
     * 找到指定规则的host
     */
    public static String findHost(String url){
        Pattern pattern = Pattern.compile(HOST_PATTERN);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()){
            return matcher.group();
        }else {
            return null;
        }
    }

    /**
     * 查看是不是一个视频文件
     */
    public static boolean isVideoFile(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }else {
            // The test ignores case but must match the very end of the string, so a.MP4 passes
            // while a.mp4?x=1 does not.
            return url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".m3u8");
        }
    }
}
