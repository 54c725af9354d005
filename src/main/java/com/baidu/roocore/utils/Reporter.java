/*
 * Sends analytics events as JSON POST requests and retries the ones that fail. init sets up the
 * singleton: it collects device identifiers, picks a test or production URL, and builds fixed
 * common and device maps before any report is made. Each public report method turns its fields
 * into a map, buildPayload wraps that map with the common and device data, and postData sends the
 * result on a five-thread pool. A failed report is flagged and appended to a queue. That queue is
 * shared, under the instance lock, with one background thread that resends the oldest entry until
 * it succeeds.
 */
package com.baidu.roocore.utils;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Reporter {
    /**
     * The eager singleton, whose monitor also guards failedQueue and isThreadStarted.
     */
    static private final Reporter instance = new Reporter();
    private String cuid;
    private String macId;
    private Thread t;
    /**
     * Set once the retry thread starts, and read and written only inside synchronized(instance).
     */
    private static boolean isThreadStarted = false;
    /**
     * Holds failed payloads in arrival order; the retry thread removes an entry only after its
     * resend gets HTTP 200.
     */
    private ArrayList<Map<String, Object>> failedQueue = new ArrayList<Map<String, Object>>();

    private String xuid;
    private Map<String, Object> commonData;
    private Map<String, Object> deviceData;

    private String reporterUrl;
    private Context context;
    /**
     * Shared by every first attempt, so at most five posts run at once and further ones wait in
     * the pool's queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(5);

    static public Reporter getInstance() {
        return instance;
    }

    private Reporter() {

    }

    /**
     * Must run before any report method, because buildPayload reads context, deviceData and
     * commonData. isTest selects the QA endpoint.
     */
    public void init(Context context, boolean isTest) {
        this.context = context;
        // DeviceInfo.init has to come first, because the uuid and MAC read next are null until it
        // runs.
        DeviceInfo.init(this.context);

        this.cuid = DeviceInfo.getUuid();
        this.macId = DeviceInfo.getMacAddress();

        this.reporterUrl = isTest ? "https://qa.reports.example/report?guid="
                : "https://reports.example/report?guid=";
        // The cuid becomes the guid query value, so all requests from one device go to the same
        // URL.
        this.reporterUrl += this.cuid;

        // initXuid runs before initDeviceData because the device map copies xuid.
        this.initXuid();
        Logger.logInfo("Reporter", "init mReportUrl: " + this.reporterUrl);

        this.initCommonData();
        this.initDeviceData();

        // Posts the init event last, once every map it needs exists.
        this.reportInit();
    }

    private void reportInit() {
        Map<String, Object> mutableData = new HashMap<String, Object>();
        // An empty map still yields a full payload of common and device fields under cmdid 3355.
        this.reportMap(3355, mutableData);
    }

    public void reportNetwork() {
        // Availability is checked first: no connected network gives nonetwork, and any connected
        // network that is not Wi-Fi gives phone.
        if (!NetworkUtils.isNetworkAvailable()) {
            reportKeyValues(3350, "network", "nonetwork");
        } else if (NetworkUtils.isWifiConnected()) {
            reportKeyValues(3350, "network", "wifi");
        } else {
            reportKeyValues(3350, "network", "phone");
        }
    }

    public void reportTvNumber(int num) {
        reportKeyValues(3351, "TVNumber", num);
    }

    public void reportLinkResult(boolean isOK) {
        reportKeyValues(3352, "linkresult", isOK ? "success" : "fail");
    }

    public void reportTvInfo(String cuid, String tvSystemVersion, String m, String sdkVersion) {

        Map<String, Object> mutableData = new HashMap<String, Object>();
        mutableData.put("TV_cuid", cuid);
        mutableData.put("TV_m", m);
        mutableData.put("TV_system_version", tvSystemVersion);
        mutableData.put("TV_SDK_version", sdkVersion);
        this.reportMap(3354, mutableData);
    }

    public void reportSend() {
        reportKeyValues(3353, "action", "send");
    }

    private void reportKeyValues(int cmdid, Object... keyValuePairs) {
        Map<String, Object> mutableData = new HashMap<String, Object>();
        // Arguments alternate key then value, so (3350, "network", "wifi") gives {network=wifi}.
        // An odd count throws ArrayIndexOutOfBoundsException, and a non-String key throws
        // ClassCastException.
        for (int i = 0; i < keyValuePairs.length; i += 2) {
            mutableData.put((String) keyValuePairs[i], keyValuePairs[i + 1]);
        }
        this.reportMap(cmdid, mutableData);
    }

    private void reportMap(int cmdid, Map<String, Object> mutableData) {
        Map<String, Object> data = this.buildPayload(cmdid, mutableData);
        this.postData(data);
    }

    private void initXuid() {
        this.xuid = DeviceInfo.getDeviceId();
        // The result reads deviceId_CUID_uuid_MACID_mac, and a null deviceId appears as the text
        // null.
        this.xuid += "_CUID_";
        this.xuid += this.cuid;
        this.xuid += "_MACID_";
        this.xuid += this.macId;
    }

    private void initCommonData() {
        this.commonData = new HashMap<String, Object>();
        String v = DeviceInfo.getAppVersion();
        this.commonData.put("v", v);
        this.commonData.put("b", DeviceInfo.getSdkVersion());

        int softID = DeviceInfo.getSoftId();
        // supplyid is stored as a string, while softid and serviceid stay integers in the JSON.
        String supplyID = String.valueOf(DeviceInfo.getSupplyId());

        this.commonData.put("softid", softID);
        this.commonData.put("serviceid", 10400);
        if (!supplyID.isEmpty()) {
            this.commonData.put("supplyid", supplyID);
        }
    }

    private void initDeviceData() {
        this.deviceData = new HashMap<String, Object>();
        this.deviceData.put("cuid", this.cuid);
        this.deviceData.put("macid", this.macId);

        String androidID = Settings.System.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.deviceData.put("adid", androidID);

        this.deviceData.put("o", "Android");
        this.deviceData.put("sv", Build.VERSION.RELEASE);

        String deviceModel = Build.BRAND + " " + Build.MODEL;
        this.deviceData.put("m", deviceModel);

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        // The default display's width and height are read once here and reused in every report.
        wm.getDefaultDisplay().getSize(screenSize);

        this.deviceData.put("w", screenSize.x);
        this.deviceData.put("h", screenSize.y);
        this.deviceData.put("xuid", this.xuid);
    }

    private Map<String, Object> buildPayload(int cmdid, Map<String, Object> mutableData) {
        Map<String, Object> payload = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();

        // Device fields go in first, so a report key with the same name as a device key overrides
        // it.
        data.putAll(this.deviceData);
        data.putAll(mutableData);
        Logger.logInfo("Reporter", "CommonDataReport mutableData = " + data.toString());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        // l holds the active network's ConnectivityManager type and is left out when there is no
        // active network.
        if (info != null) {
            data.put("l", info.getType());
        }
        long currTime = System.currentTimeMillis();
        // Key 100 holds the build time in milliseconds, and a retry resends that same value.
        data.put("100", currTime);
        // Common fields sit at the top level beside cmdid, with the merged fields nested under
        // data. For example, reportTvNumber(3) gives {v, b, softid, serviceid, supplyid,
        // cmdid=3351, data={cuid, macid, ..., TVNumber=3, 100=time}}.
        payload.putAll(this.commonData);
        payload.put("cmdid", cmdid);
        payload.put("data", data);

        return payload;
    }

    /**
     * Used in the finally blocks, so it also runs after a failure. The stream is usually already
     * closed after a successful write, and an IOException from closing is ignored.
     */
    private static void closeConnection(DataOutputStream outputStream, HttpURLConnection connection) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void postData(final Map<String, Object> data) {
        // Runs the request on executorService rather than the calling thread, and the captured map
        // is the one queued if the post fails.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                HttpURLConnection connection = null;
                DataOutputStream outputStream = null;

                int responseCode = 0;
                int error = 0;
                try {
                    URL url = new URL(reporterUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setUseCaches(false);
                    connection.connect();
                    outputStream = new DataOutputStream(connection.getOutputStream());

                    // write bytes
                    JSONObject jsonObject = new JSONObject(data);
                    String jsonstr = jsonObject.toString();
                    Logger.logInfo("Reporter", jsonstr);
                    outputStream.writeBytes(jsonstr);

                    outputStream.flush();
                    outputStream.close();
                    // Reading the response code completes the request, and any code other than 200
                    // counts as a failure.
                    responseCode = connection.getResponseCode();
                } catch (IOException ex) {
                    error = 1;
                    ex.printStackTrace();
                } finally {
                    closeConnection(outputStream, connection);
                }
                Logger.logInfo("Reporter", "responseCode = " + responseCode);
                if (error != 0 || responseCode != 200) {
                    if (data.get("data") != null) {
                        HashMap<String, Object> dataMap = null;
                        // The cast holds because buildPayload stores a HashMap under data. The
                        // flag goes on the same map object that is queued, so every retry carries
                        // repeat=1.
                        dataMap = (HashMap<String, Object>) data.get("data");
                        if (dataMap != null) {
                            dataMap.put("repeat", 1);
                        }
                    }
                    // queue the failed report and start the retry thread once
                    synchronized (instance) {
                        failedQueue.add(data);
                        if (!isThreadStarted) {
                            // ReportRetryTask is an inner class, so the thread reads this
                            // instance's failedQueue and reporterUrl.
                            t = new Thread(new ReportRetryTask());
                            t.start();
                            isThreadStarted = true;
                        }
                    }
                }
                return null;
            }

        }.executeOnExecutor(executorService);
    }

    /**
     * Runs an endless loop on one thread. It peeks at the queue head under the lock, posts it
     * without holding the lock so enqueuers are not blocked during I/O, and removes it only on
     * HTTP 200.
     */
    private class ReportRetryTask implements Runnable {

        void backoff() {
            try {
                // A five-second pause, used both when the queue is empty and after a failed
                // resend; an interrupt is only printed and the loop goes on.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            while (true) {
                Map<String, Object> data = null;
                synchronized (instance) {
                    if (!failedQueue.isEmpty()) {
                        // The entry is read but not removed, so entries go out strictly in order.
                        // With A then B queued and A failing, B waits.
                        data = failedQueue.get(0);
                    }
                }
                if (data == null) {
                    backoff();
                    continue;
                }

                HttpURLConnection connection = null;
                DataOutputStream outputStream = null;

                int responseCode = 0;
                int error = 0;
                try {
                    URL url = new URL(reporterUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setUseCaches(false);
                    connection.connect();
                    outputStream = new DataOutputStream(connection.getOutputStream());

                    JSONObject jsonObject = new JSONObject(data);
                    String jsonStr = jsonObject.toString();
                    outputStream.writeBytes(jsonStr);
                    Logger.logInfo("Reporter", jsonStr);
                    outputStream.flush();
                    outputStream.close();
                    responseCode = connection.getResponseCode();
                } catch (IOException ex) {
                    error = 1;
                    ex.printStackTrace();
                } finally {
                    closeConnection(outputStream, connection);
                }
                // On success the loop goes straight to the next entry without sleeping.
                if (error == 0 && responseCode == 200) {
                    synchronized (instance) {
                        // remove(Object) finds the entry by map equality, and the posted map is
                        // the very object taken from the queue.
                        failedQueue.remove(data);
                    }
                    continue;
                }
                backoff();
            }
        }
    }
}
