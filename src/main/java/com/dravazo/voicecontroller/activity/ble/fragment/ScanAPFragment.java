/*
 * Lists nearby Wi-Fi access points and joins the device hotspot when the user picks one. While the
 * page is visible, a broadcast receiver is registered and a scan is started, or Wi-Fi is switched
 * on first. Scan-result broadcasts refill scanResults and refresh a WifiListAdapter that is built
 * on first use. Selecting an entry drops the current network unless it is already the hotspot and
 * connects with a built-in password. An IO task then waits for the hotspot gateway and pings it
 * before setting clientStarted. The receiver also records the connected SSID and BSSID, which
 * updateConnectedWifi hands to the adapter.
 */
package com.dravazo.voicecontroller.activity.ble.fragment;

import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.ble.AddDeviceActivity;
import com.dravazo.voicecontroller.activity.ble.WifiListAdapter;
import com.dravazo.voicecontroller.activity.ble.socket.WifiBroadcaseReceiver;
import com.dravazo.voicecontroller.activity.ble.socket.WifiHelper;
import com.dravazo.voicecontroller.activity.ble.socket.WifiSocketManager;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.http.IOTask;
import com.dravazo.voicecontroller.http.RxjavaUtil;
import com.superplayer.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanAPFragment extends Fragment {
    private static final String TAG = ScanAPFragment.class.getSimpleName();

    /** 热点连接 */
    private WifiHelper wifiHelper;
    ListView listView;
    TextView statusText;
    private WifiListAdapter adapter;
    private String selectedSsid = "";
    //当前连接wifi的ssid
    private String connectedSsid = "";
    //当前连接wifi的bssid
    private String connectedBssid = "";
    /**
     * The same list object is given to the adapter, so it is always cleared and refilled in place
     * and never replaced.
     */
    private List<ScanResult> scanResults = new ArrayList<>();

    public ScanAPFragment() {
        Log.i(TAG, "ScanDevicesFragment");
    }

    public static ScanAPFragment newInstance() {
        return new ScanAPFragment();
    }

    /**
     * Remembers the last visibility hint, so that onCreateView can register and scan when the hint
     * arrived before the view existed.
     */
    private boolean userVisible = false;

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        Log.i(TAG, "setUserVisibleHint->" + isVisibleToUser + ":::::isVisible()->" + isVisible());
        if (isVisibleToUser) {
            userVisible = true;
            // The hint can come before the fragment is attached. In that case nothing happens
            // here, and onCreateView picks up the work through userVisible.
            if (getActivity() != null) {
                registerWifiReceiver();
                startScan();
            }
        } else {
            if (getActivity() != null) {
                unregisterWifiReceiver();
            }

            userVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "ScanDevicesFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_scandevices, container, false);
        listView = (ListView) view.findViewById(R.id.rv_scan_ble);
        statusText = (TextView) view.findViewById(R.id.scan_device_top_tv);
        // This is the counterpart of the check in setUserVisibleHint: when the page was already
        // marked visible, scanning starts as soon as the views exist.
        if (userVisible && getActivity() != null) {
            registerWifiReceiver();
            startScan();
        }
        return view;
    }

    private void startScan() {
        Log.e(TAG, "ScanDevicesFragment initData");
        // Created lazily, with the application instance rather than the host activity.
        if (wifiHelper == null) {
            wifiHelper = new WifiHelper(VoiceControllerApplication.getInstance());
        }
        // When Wi-Fi is off, only enabling is requested here. The scan itself starts later from
        // the receiver's onWifiEnabled callback.
        if (wifiHelper.isWifiEnabled()) {
            wifiHelper.startScan();
            Log.e(TAG, "ScanDevicesFragment startScan");
        } else {
            wifiHelper.enableWifi();
            Log.e(TAG, "ScanDevicesFragment openWifi");
        }
    }

    /**
     * Set once the hotspot has been reached and cleared by onWifiDisconnected, so a later
     * selection can set it again.
     */
    private boolean clientStarted;

    private void refreshList() {
        // The adapter needs listView and statusText from onCreateView, so it is created on the
        // first refresh only. Later refreshes just notify it that scanResults changed.
        if (adapter == null) {
            adapter = new WifiListAdapter(scanResults, statusText, listView, getActivity(),
                    new WifiListAdapter.OnWifiSelectListener() {
                        @Override
                        public void onWifiSelected(final ScanResult scanResult) {
                            selectedSsid = scanResult.SSID;
                            if ((scanResult.capabilities != null && !scanResult.capabilities.equals("[ESS]")) ||
                                    (scanResult.capabilities != null && !scanResult.capabilities.equals("[WPS][ESS]"))) {
                                try {
                                    // An existing connection to another network is dropped first.
                                    // A connection whose SSID already contains the hotspot name is
                                    // kept.
                                    if (wifiHelper.isWifiConnected(getContext())) {
                                        if (!wifiHelper.getConnectedSsid().contains("HOT-小布丁")) {
                                            wifiHelper.disconnectNetwork(wifiHelper.getConnectedSsid());
                                        }
                                    }
                                    statusText.setText("设备连接中......");
                                    // Every selected network is joined with the same built-in
                                    // password, together with the current scan list.
                                    wifiHelper.connectWifi(selectedSsid, "12345678", scanResults);
                                    // The wait for the hotspot's gateway runs off the main thread.
                                    RxjavaUtil.postIoTask(new IOTask<String>("") {
                                        @Override
                                        public void run() {
                                            // tryCount is shared by the two wait phases below and
                                            // reset to zero between them.
                                            int tryCount = 0;
                                            try {
                                                String gatewayIp = wifiHelper.getGatewayIp();

                                                // 等待网关地址变为热点地址
                                                while (gatewayIp.equals("0.0.0.0") || !gatewayIp.equals("192.168.43.1")) {
                                                    Thread.sleep(1000);
                                                    if (wifiHelper == null) {
                                                        wifiHelper = new WifiHelper(VoiceControllerApplication.getInstance());
                                                    }
                                                    gatewayIp = wifiHelper.getGatewayIp();
                                                    tryCount++;
                                                    Log.i("ConnectServer", "tryCount ---=" + tryCount + "   " + gatewayIp);
                                                }

                                                tryCount = 0;

                                                // Makes at most 10 ping attempts, 500 ms apart, so
                                                // about 5 s in all. The code after the try block
                                                // runs whether or not the gateway answered.
                                                while (!NetUtils.pingIpAddress(gatewayIp) && tryCount < 10) {
                                                    Thread.sleep(500);
                                                    Log.i("ConnectServer", "Try to ping ------" + gatewayIp + " - " + tryCount);
                                                    tryCount++;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // The client is marked as started only for the hotspot
                                            // SSID, and only once until onWifiDisconnected clears
                                            // the flag.
                                            if (scanResult.SSID.contains("HOT-小布丁") && !clientStarted) {
                                                Log.e(TAG, "连接到指定热点，启动客户端 " + wifiHelper.getGatewayIp());
                                                clientStarted = true;
                                            } else {
                                                Log.e(TAG, "没有连接到指定热点");
                                            }

                                        }
                                    }, 0);
                                } catch (InterruptedException e) {
                                    Log.e(TAG, "InterruptedException=" + e.toString());
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        // The registration flag is cleared after unregistering, so calling this again after
        // setUserVisibleHint(false), or without any registration, does nothing.
        super.onDestroy();
        // The receiver is unregistered here, while getActivity still returns the host, because the
        // fragment stays attached until onDetach.
        unregisterWifiReceiver();
        //销毁连接
        WifiSocketManager.getInstance().destroy();
        Log.i(TAG, "onDestroy");
    }

    /**
     * Set by registerWifiReceiver and cleared by unregisterWifiReceiver. Unregistering a receiver
     * that is not registered throws, and this flag prevents that.
     */
    private boolean receiverRegistered;

    private void registerWifiReceiver() {
        Log.e(TAG, "ScanDevicesFragment registerWifiReceiver");
        IntentFilter filter = new IntentFilter();
        // Subscribes to Wi-Fi on and off changes, finished scans and network connection changes.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(wifiReceiver, filter);
        receiverRegistered = true;
    }

    private void unregisterWifiReceiver() {
        Log.e(TAG, "ScanDevicesFragment unregisterWifiReceiver");
        // Only a registered receiver is unregistered; the field is kept so that a later
        // registerWifiReceiver can register it again.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(wifiReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Drives the scan cycle: enabling Wi-Fi starts a scan, results refill the list, and disabling
     * Wi-Fi empties it.
     */
    private WifiBroadcaseReceiver wifiReceiver = new WifiBroadcaseReceiver() {
        @Override
        public void onWifiEnabled() {
            statusText.setText("正在扫描设备，请稍候......");
            // This completes the path where startScan found Wi-Fi off and only asked for it to be
            // enabled.
            wifiHelper.startScan();
            Log.e(TAG, "onWifiEnabled ");
        }

        @Override
        public void onWifiDisabled() {
            Log.e(TAG, "onWifiDisabled ");
            statusText.setText("WiFi已关闭，请打开wifi进行扫描");
            // The selection and the list are cleared, so no stale access points stay visible while
            // Wi-Fi is off.
            selectedSsid = "";
            scanResults.clear();
            refreshList();
        }

        @Override
        public void onScanResultsAvailable(List<ScanResult> results) {
            // An empty result list opens the activity's dialog and leaves the previous entries on
            // screen. Only a non-empty list replaces them.
            if(results!=null&&results.size()==0){
                ((AddDeviceActivity)getActivity()).showBlueToothNullDialog(getActivity(),wifiHelper);
            }else {
                statusText.setText("扫描完成");
                Log.e(TAG, "onScanResultsAvailable " + results.toString());
                scanResults.clear();
                scanResults.addAll(results);
                refreshList();
            }

        }

        @Override
        public void onWifiConnected(String SSID, String BSSID) {
            Log.e(TAG, "onWifiConnected SSID=" + SSID + " BSSID=" + BSSID);
            // These values are only stored here; updateConnectedWifi passes them to the adapter
            // when it is called.
            connectedSsid = SSID;
            connectedBssid = BSSID;
        }

        @Override
        public void onWifiDisconnected() {
            // Clearing clientStarted lets the next successful hotspot connection mark the client
            // as started again.
            selectedSsid = "";
            clientStarted = false;
            Log.e(TAG, "onWifiDisconnected 断开连接");
        }
    };

    /**
     * Does nothing until the first refreshList has built the adapter.
     */
    public void updateConnectedWifi() {
        if (adapter != null) {
            adapter.setConnectedWifi(connectedSsid, connectedBssid);
        }
    }
}
