/*
 * Builds an ad request from device and app details and hands the reply to an AdDataListener.
 * requestAds gathers parameters into a map, calling the static helpers for identifiers, MAC
 * address, memory, disk, build time and carrier. It then joins them into a query string appended
 * to BASE_URL and passes it to fetchAd, which forwards the parsed YunGaoEntity to the listener.
 * The shared static oaid is filled by initOaid, directly from the IMEI below Android Q or later
 * through OaidHelper's callback into onOaidResult, so it should be set before requestAds reads it.
 * sendAdRequest fires a standalone GET through OkHttp whose response is only logged.
 */
package com.dravazo.voicecontroller.utils.yungao;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.http.OKHttpFactory;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YunGaoManager implements OaidHelper.OaidCallback {
    private static final String LOG_TAG = "YunGaoManager";
    private static String BASE_URL = "http://api.yungao.mobi/ssp?";
    /**
     * Holds whatever was last stored through setAdsEntity; nothing else in this class assigns it,
     * so it stays null until a caller does.
     */
    public static YunGaoEntity.AdsEntity adsEntity;
    private static String adSlotId = "YOUR_ADSLOT_ID";
    public static String appId = "YOUR_APP_ID";
    /**
     * Written by initOaid or onOaidResult and read by requestAds at call time; if the asynchronous
     * OAID result has not arrived yet, the request carries oaid=null.
     */
    public static String oaid;
    public static String apiVersion = "3.2.4";
    public static String mediaType = "1";
    /**
     * Read once when the class is initialised, so VoiceControllerApplication.getInstance() must
     * already return the application before any YunGaoManager member is first touched.
     */
    public static String packageName = VoiceControllerApplication.getInstance().getPackageName();
    public static String deviceType = "1";
    /**
     * Holds a builder, not a client: sendAdRequest calls build() on every request, each time
     * getting a client with these timeouts (10 s read, 15 s write and connect).
     */
    private static final OkHttpClient.Builder HTTP_CLIENT = OKHttpFactory.newBuilder()
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS);

    public static Random random = new Random();

    public static YunGaoEntity.AdsEntity getAdsEntity() {
        return adsEntity;
    }

    public static void setAdsEntity(YunGaoEntity.AdsEntity adsEntity) {
        YunGaoManager.adsEntity = adsEntity;
    }

    /**
     * Collects every parameter synchronously on the calling thread and then starts the fetch. It
     * needs phone-state and Wi-Fi-state permissions for the identifier helpers, and it constructs
     * a WebView for the user agent, so it should run where a WebView can be created, normally the
     * main thread.
     */
    @RequiresPermission(allOf = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE})
    public static void requestAds(final AdDataListener listener) {
        Map<String, String> map = new HashMap<>();
        RequestIdGenerator b = new RequestIdGenerator();
        // The seed joins appId, adSlotId, the current time in milliseconds and a random int, so
        // two calls in the same millisecond still pass different seeds to the generator; the id is
        // always placed first in the query.
        final String requestId = b.generate(appId + adSlotId + System.currentTimeMillis() + random.nextInt());
        map.put("api_version", apiVersion);
        map.put("media_type", mediaType);
        map.put("app_id", appId);
        // Fallback sent when the package lookup below fails; otherwise replaced by the installed
        // versionName.
        String appVersion = "4.1.3";
        try {
            PackageManager pm = VoiceControllerApplication.getInstance().getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("app_version", appVersion);
        map.put("app_package", packageName);
        map.put("adslot_id", adSlotId);
        map.put("device_type", deviceType);
        map.put("os_version", "" + Build.VERSION.SDK_INT);
        String tmpVendor = Build.BRAND;
        if (containsChinese(tmpVendor)) {
            try {
                tmpVendor = new String(tmpVendor.getBytes("UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        map.put("vendor", tmpVendor);
        map.put("brand", tmpVendor);
        String tmpModel = Build.MODEL;
        if (containsChinese(tmpModel)) {
            try {
                tmpModel = new String(tmpModel.getBytes("UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        map.put("model", tmpModel);
        int screenWidth = VoiceControllerApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = VoiceControllerApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
        map.put("screen_width", screenWidth + "");
        map.put("screen_height", screenHeight + "");
        map.put("ua", new WebView(VoiceControllerApplication.getInstance()).getSettings().getUserAgentString());
        float dpiTmp = VoiceControllerApplication.getInstance().getResources().getDisplayMetrics().density;
        int ppiTmp = VoiceControllerApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
        // dpi carries the density scale factor (for example 2.75) and ppi the integer densityDpi
        // (for example 440), both as text.
        map.put("dpi", "" + dpiTmp);
        map.put("ppi", "" + ppiTmp);
        String androidID = Settings.Secure.getString(VoiceControllerApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        map.put("android_id", androidID);
        String serialNumber = getSerialNumber();
        // An empty or failed serial lookup is sent as eight zeros rather than an empty value.
        map.put("serial_number", TextUtils.isEmpty(serialNumber) ? "00000000" : serialNumber);
        map.put("imei", getImei());
        map.put("mac", getMacAddress2(VoiceControllerApplication.getInstance().getApplicationContext()));
        map.put("imsi", getImsi(VoiceControllerApplication.getInstance().getApplicationContext()));
        String osUpdateTime = getOsUpdateTime();
        // getOsUpdateTime returns an empty string when both its sources fail, so this fixed value
        // keeps the field populated; the same value is also sent as sys_compiling_time.
        if (TextUtils.isEmpty(osUpdateTime)) {
            osUpdateTime = "1623400580";
        }
        map.put("os_update_time", osUpdateTime);
        map.put("sys_compiling_time", osUpdateTime);
        map.put("hw_model", Build.HARDWARE);
        map.put("hw_name", Build.PRODUCT);
        map.put("sys_memory", getTotalMemory());
        map.put("sys_disk_size", getDiskSize());
        map.put("jail_break", "0");
        map.put("rom_version", getRomVersion(VoiceControllerApplication.getInstance().getApplicationContext()));
        map.put("connection_type", ConnectionTypeUtil.getConnectionType(VoiceControllerApplication.getInstance().getApplicationContext()) + "");
        map.put("operator_type", getOperatorType(VoiceControllerApplication.getInstance().getApplicationContext()));
        map.put("ipv4", "203.0.113.10");
        map.put("oaid", oaid);
        StringBuilder sb = new StringBuilder();
        sb.append("request_id=" + requestId);
        // HashMap iteration order is unspecified, so apart from request_id the parameter order can
        // vary, and a null value becomes the text null. For example a map holding app_id=5 and
        // media_type=1 yields request_id=R&media_type=1&app_id=5 or the same pair in reverse
        // order.
        Set<String> keys = map.keySet();
        for (String key : keys) {
            sb.append("&" + key + "=" + map.get(key));
        }
        Log.d(LOG_TAG, "requestYunGao: sb == " + sb.toString());
        // BASE_URL already ends with a question mark, so the joined string starts the query
        // directly.
        fetchAd(BASE_URL + sb.toString(), listener);
    }

    /**
     * Hands the full URL to the application's service and forwards only a delivered entity to the
     * listener; the subscribe, error and completion callbacks do nothing, so on failure the
     * listener is never called.
     */
    private static void fetchAd(String url, final AdDataListener listener) {
        Log.i(LOG_TAG, "url " + url);
        VoiceControllerApplication.getInstance().getDomyShowService().requestYunGaoAd(new SubscriberListener<YunGaoEntity>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }
            @Override
            public void onNext(YunGaoEntity yunGaoEntity) {
                Log.d(LOG_TAG, "requestAD: yunGaoEntity" + yunGaoEntity.toString());
                if (listener != null) {
                    listener.dealAdData(yunGaoEntity);
                }
            }

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onComplete() {

            }
        }, url);
    }

    /**
     * Fires an asynchronous GET on OkHttp's dispatcher threads and returns at once; the outcome is
     * only logged and the body is not read.
     */
    public static void sendAdRequest(String url) {
        Log.i(LOG_TAG, "url " + url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = HTTP_CLIENT.build().newCall(request);

        call.enqueue(new Callback() {
                   @Override
                   public void onFailure(Call call, IOException e) {
                       Log.e(LOG_TAG, "requestAD error: " + e.getMessage());
                   }

                   @Override
                   public void onResponse(Call call, Response response) throws IOException {
                       if (response.isSuccessful()) {
                           Log.d(LOG_TAG, "onResponse: is success " + response.isSuccessful());

                       }
                       // Closing the response releases its connection back to OkHttp whether or
                       // not the status was successful.
                       response.close();
                   }
               }

        );
    }

    /**
     * Picks the identifier call by API level: below 23 getDeviceId with no exception handling, on
     * 26 and up getImei falling back to getDeviceId when empty, and getDeviceId on 23 to 25. From
     * 23 on any exception is swallowed and null is returned.
     */
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getImei() {
        String imei = null;
        TelephonyManager phoneMgr = (TelephonyManager) VoiceControllerApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT < 23) {
            imei = phoneMgr.getDeviceId();
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = phoneMgr.getImei();
                    if (TextUtils.isEmpty(imei)) {
                        imei = phoneMgr.getDeviceId();
                    }
                } else {
                    imei = phoneMgr.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imei;
    }

    /**
     * Tests only the range U+4E00 to U+9FA5, so ideographs outside it and full-width punctuation
     * count as non-Chinese.
     */
    public static boolean isChineseChar(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * Stops at the first matching char; for example "ab中" returns true on its third char, while
     * null or an empty string returns false.
     */
    public static boolean containsChinese(String str) {
        if (str == null) return false;
        for (char c : str.toCharArray()) {
            if (isChineseChar(c)) return true;// 有一个中文字符就返回
        }
        return false;
    }

    /**
     * 获取设备序列号
     *
     * @return 设备序列号
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public static String getSerialNumber() {
        // API 28 and up uses Build.getSerial, which needs phone-state permission; 25 to 27 read
        // Build.SERIAL; older releases call the hidden SystemProperties.get through reflection for
        // ro.serialno. Any exception leaves the empty string, which requestAds replaces with
        // zeros.
        String serial = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                serial = Build.getSerial();
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                serial = Build.SERIAL;
            } else {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serial = (String) get.invoke(c, "ro.serialno");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    /**
     * Chooses a MAC source by API level: below 23 the WifiManager value, on 23 the wlan0/eth0
     * reader, and from 24 on the wlan0/eth0 reader, then the first interface with a hardware
     * address, then busybox ifconfig. In the 24-and-up branch the context argument is not used and
     * each non-empty source is called again to produce the returned value.
     */
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    public static String getMacAddress2(Context context) {
        String available = "02:00:00:00:00:00";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getMacFromWifiManager(context); // 6.0以下
        } else if (Build.VERSION.SDK_INT < 24 && Build.VERSION.SDK_INT >= 23) {
            return getWlanMacAddress(context); // 6.0-7.0
        } else if (Build.VERSION.SDK_INT >= 24) { // 7.0以上
            if (!TextUtils.isEmpty(getWlanMacAddress(VoiceControllerApplication.getInstance().getApplicationContext())))
                return getWlanMacAddress(VoiceControllerApplication.getInstance().getApplicationContext()); //wlan0
            else if (!TextUtils.isEmpty(getLocalMacAddress()))
                return getLocalMacAddress();
            else return getMacFromBusybox();
        } else return available;
    }

    /**
     * 6.0以下wifi   mac
     */
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    public static String getMacFromWifiManager(Context context) {
        // Returns the MAC that WifiInfo reports for the current connection, with no fallback.
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * wlan0地址，读取不到时取eth0地址
     */
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    public static String getWlanMacAddress(Context context) {
        // Below API 23 a non-empty WifiManager MAC is returned straight away; otherwise the first
        // line printed by cat on wlan0's address file is trimmed and used.
        String mac = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String wifiMac = "";
            wifiMac = getWifiMacAddress();
            if (!TextUtils.isEmpty(wifiMac)) {
                return wifiMac;
            }
        }

        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            String line = "";
            // Only the first line is kept; the loop exits on it or at end of stream, and any exec
            // or read error leaves mac empty.
            while (null != line) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (Exception ex) {

        } finally {
            // Runs on every path so the reader is closed and the cat process destroyed even after
            // an exception.
            closeProcess(pp, input);
        }

        if (mac == null || "".equals(mac)) {
            try {
                // The eth0 fallback upper-cases the whole file and cuts it to 17 chars, the length
                // of six hex pairs with colons, which drops the trailing newline; a shorter or
                // missing file throws and mac stays empty.
                mac = readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    private static String getWifiMacAddress() {
        // Reads WifiInfo only when the Wi-Fi state permission is granted; a missing permission or
        // any exception yields an empty string, which getWlanMacAddress treats as no result.
        if (hasWifiPermission(VoiceControllerApplication.getInstance().getApplicationContext())) {
            WifiManager wifiManager = (WifiManager) VoiceControllerApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            try {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getMacAddress();
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Accepts null for either argument, so callers can pass whatever they managed to create before
     * a failure.
     */
    private static void closeProcess(Process process, Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        if (process != null) {
            process.destroy();
        }
    }

    private static boolean hasWifiPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == 0;
    }

    private static String readFileToString(String path) throws Exception {
        FileReader fileReader = new FileReader(path);
        String result = readAll(fileReader);
        fileReader.close();

        return result;
    }

    private static String readAll(Reader input) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        // Reads 4096-char chunks until read returns -1; a reader that yields 5000 chars is
        // appended as 4096 then 904.
        int len = input.read(buf);
        while (len >= 0) {
            sb.append(buf, 0, len);
            len = input.read(buf);
        }
        return sb.toString();
    }

    public static String getLocalMacAddress() {
        // Walks interfaces in enumeration order and returns the first whose hardware address
        // formats to a non-null string; interfaces without an address, such as loopback, give null
        // and are skipped. Returns null if none qualifies or enumeration fails.
        String mac = null;
        Enumeration<NetworkInterface> localInterfaces = null;
        try {
            localInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (localInterfaces != null) {
            while (localInterfaces.hasMoreElements()) {
                NetworkInterface local = localInterfaces.nextElement();
                try {
                    mac = formatMacBytes(local.getHardwareAddress());

                    if (mac != null)
                        break;

                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        }
        return mac;
    }

    private static String formatMacBytes(byte[] bytes) {
        String mac;
        StringBuilder builder = null;
        // Null or empty input returns null. Each byte is written as two upper-case hex digits plus
        // a colon and the last colon is removed; %X prints a negative byte as its unsigned value,
        // so {0x0A, (byte) 0xFF} becomes 0A:FF.
        if (bytes != null && bytes.length != 0) {
            builder = new StringBuilder();
            for (byte aByte : bytes) {
                builder.append(String.format("%02X:", aByte));
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        mac = builder == null ? null : builder.toString();
        return mac;
    }

    public static String getMacFromBusybox() {
        // Takes the first busybox ifconfig line containing HWaddr; a null result, meaning no such
        // line, yields a fixed error text instead of an address.
        String macSrc = execAndFindLine("busybox ifconfig", "HWaddr");
        if (macSrc == null) {
            return "网络异常";
        }
        if (macSrc.length() > 0 && macSrc.contains("HWaddr")) {
            // Keeps the text after HWaddr up to, but not including, the last char, so surrounding
            // spaces are not trimmed; for "HWaddr 0A:FF " this leaves " 0A:FF".
            macSrc = macSrc.substring(macSrc.indexOf("HWaddr") + 6,
                    macSrc.length() - 1);
        }
        return macSrc;
    }

    /**
     * Returns the first output line containing target. If the stream ends with no match the loop
     * leaves line null and null is returned; if an exception interrupts reading, the lines read so
     * far are returned concatenated without separators.
     */
    private static String execAndFindLine(String cmd, String target) {
        String line = "";
        String output = "";
        Process p = null;
        BufferedReader br = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            br = new BufferedReader(ir);

            while ((line = br.readLine()) != null) {
                if (line.contains(target)) {
                    return line;
                }
                output += line;
            }
        } catch (Exception e) {
            // 出错时返回已读到的内容
            line = output;
            e.printStackTrace();
        } finally {
            closeProcess(p, br);
        }

        return line;
    }
    /**
     * 获取IMSI（国际移动用户识别码）
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getImsi(Context context) {
        // Below Android Q returns the subscriber id, or the literal text null when none; on Q and
        // later always the text null. Only an exception leaves the empty string.
        String imsi = "";

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = mTelephonyManager.getSubscriberId();
                if (imsi == null) imsi = "null";
            } else imsi = "null";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imsi;
    }

    /**
     * 获取系统编译时间
     *
     * @return 系统编译时间
     */
    private static String getOsUpdateTime() {
        // Produces seconds as text: on API 24 and up Build.TIME in milliseconds is divided by
        // 1000, so 86400500 becomes 86400; older releases read ro.build.date.utc through
        // reflection, and parsing it as a long rejects non-numeric values. Any failure returns an
        // empty string.
        String time = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                time = Build.TIME / 1000 + "";
            } else {
                final Class<?> c = Class.forName("android.os.SystemProperties");
                final Method get = c.getMethod("get", String.class);
                time = Long.parseLong((String) get.invoke(c, "ro.build.date.utc")) + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getTotalMemory() {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        long initial_memory = 0;

        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            // Splits on whitespace, so a first line like MemTotal: 3882928 kB gives the value at
            // index 1; here 3882928 * 1024 = 3976118272 bytes. An IOException leaves the result at
            // 0.
            arrayOfString = str2.split("\\s+");
            initial_memory = Integer.valueOf(arrayOfString[1]) * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            Log.d(LOG_TAG, "getTotalMemory: " + initial_memory);
            localBufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return initial_memory + "";
    }

    @NonNull
    private static String getDiskSize() {
        // Reports the total, not free, size of the external storage volume as block size times
        // block count, for example 4096 * 1000000 = 4096000000; when storage is not mounted it
        // stays 0.
        String devDiskSize = "0";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            devDiskSize = (blockSize * blockCount) + "";
        }
        return devDiskSize;
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getRomVersion(Context context) {
        // Same pattern as getImsi but with getDeviceSoftwareVersion: below Q the value or the text
        // null, on Q and later the text null, and an empty string only after an exception.
        String imei = "";

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = mTelephonyManager.getDeviceSoftwareVersion();
                if (imei == null) imei = "null";
            } else imei = "null";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取运营商类型
     *
     * @return 运营商类型   1:移动 2:电信 3:联通 99:其他
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getOperatorType(Context context) {
        // Maps the SIM's MCC+MNC string to a type code; an unlisted value gives 99, and Q and
        // later gives the text null. A null operator makes the string switch throw, which is
        // caught, so the result is then empty.
        String OperatorType = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephonyManager.getSimOperator();
                switch (operator) {
                    case "46000":
                    case "46002":
                        // 中国移动
                        OperatorType = "1";
                        break;
                    case "46001":
                        // 中国联通
                        OperatorType = "3";
                        break;
                    case "46003":
                        // 中国电信
                        OperatorType = "2";
                        break;
                    default:
                        OperatorType = "99";
                        break;
                }
            } else OperatorType = "null";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OperatorType;
    }

    /** 读取oaid */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public void initOaid(Context context) {
        // On Android Q and later the OAID arrives asynchronously through OaidHelper into
        // onOaidResult, so oaid may still be unset right after this returns; below Q it is set
        // synchronously to the IMEI. Though an instance method, it writes the static field shared
        // by all instances.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OaidHelper oaidHelper = new OaidHelper(this);
            oaidHelper.getOaid(context);
        } else oaid = YunGaoManager.getImei();
    }


    @Override
    public void onOaidResult(@NonNull String s) {
        // Stores the value in the static field that the next requestAds call sends.
        oaid = s;
    }


    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    AdDataListener listener = (AdDataListener) msg.obj;
                    Bundle data = msg.getData();
                    if (data != null && listener != null) {
                        listener.dealAdData((YunGaoEntity) data.getSerializable("entity"));
                    }
                    break;
            }
        }
    };

}
