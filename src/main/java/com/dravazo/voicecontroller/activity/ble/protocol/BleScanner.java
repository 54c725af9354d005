/*
 * Scans for BLE advertisers of BleManager.SERVICE_UUID and reports each hit to a ScanListener. On
 * API 23 and up, startScan uses BluetoothLeScanner with a service-UUID plus manufacturer-data
 * filter. Below that, it uses BluetoothAdapter.startLeScan with a UUID list. Each start also arms
 * a 15-second timeout on ScanHandler. The timeout, a scan failure and an explicit call all end in
 * stopScan, which tells the listener and cancels the timeout. listener is read inside scan
 * callbacks, so setListener and release change who receives later results.
 */
package com.dravazo.voicecontroller.activity.ble.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.dravazo.voicecontroller.utils.WeakHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * BLE扫描者
 */
public final class BleScanner {

    private static final String TAG = BleConstants.LOG_PREFIX + "BleScanner";

    /**
     * Service UUID list for the pre-API-23 path; only advertisers listing it are reported.
     */
    private final static UUID[] SCAN_SERVICE_UUIDS = new UUID[]{
            BleManager.SERVICE_UUID.getUuid()
    };

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;

    private ScanCallback scanCallback;

    /**
     * Delivers the delayed MSG_STOP_SCAN that ends a scan.
     */
    private Handler timeoutHandler = new ScanHandler(this);
    private ScanListener listener;
    private boolean scanning = false;

    static class ScanHandler extends WeakHandler<BleScanner> {

        /**
         * A scan runs at most 15000 ms unless restarted; each startScan rearms the full period.
         */
        static final int SCAN_PERIOD_MS = 15000;
        static final int MSG_STOP_SCAN = 1;

        public ScanHandler(BleScanner context) {
            super(context);
        }

        @Override
        protected void handleMessage(Message msg, int what) {
            if (what == MSG_STOP_SCAN) {
                // Forwards the timeout to the scanner returned by getOwner().
                getOwner().stopScanOnTimeout();
            }
        }
    }

    private final BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    // Legacy-path results; scanRecord is not used.
                    if (listener != null) {
                        listener.onDeviceFound(device, rssi);
                    }
                }
            };


    public BleScanner(ScanListener listener) {
        // The adapter is taken once here, independently of BleManager.init().
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.listener = listener;
    }

    public BleScanner() {
        this(null);
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        Log.i(TAG, "startScan: ");
        scanning = true;
        // onScanStart fires before the platform scan starts, even when scanWithScanner returns
        // early because the scanner is null.
        if (listener != null) listener.onScanStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scanWithScanner();
        } else {
            bluetoothAdapter.startLeScan(SCAN_SERVICE_UUIDS, leScanCallback);
        }
        // Removing a pending stop first means a second startScan restarts the 15-second window
        // instead of keeping the earlier deadline.
        timeoutHandler.removeMessages(ScanHandler.MSG_STOP_SCAN);
        timeoutHandler.sendEmptyMessageDelayed(ScanHandler.MSG_STOP_SCAN,
                ScanHandler.SCAN_PERIOD_MS);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        Log.i(TAG, "stopScan: ");
        // onScanStop is reported on every call, whether or not a scan was running.
        if (listener != null) listener.onScanStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stopScanner();
        } else {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        scanning = false;
        // Cancels the timeout, so an old message cannot stop a later scan early.
        timeoutHandler.removeMessages(ScanHandler.MSG_STOP_SCAN);
    }

    /**
     * 扫描 并帅选不需要的(6.0以上)
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void scanWithScanner() {
        Log.i(TAG, "scanByScanner: ");
        // Returns null when Bluetooth is off.
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (leScanner == null) {
            Log.e(TAG, "scanWithScanner: scanner is null");
            return;
        }
        // Stops the scan tied to the earlier callback, so restarting does not leave two scans
        // running.
        if (scanCallback != null) {
            leScanner.stopScan(scanCallback);
        }
        // Balanced power, a callback for every matching advertisement, and aggressive matching;
        // the same device can therefore be reported repeatedly.
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .build();
        List<ScanFilter> scanFilters = new ArrayList<>();
        // Both conditions must match: the advertised service UUID and manufacturer data for id 2
        // matching the bytes of "BB".
        ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(BleManager.SERVICE_UUID).
                setManufacturerData(2, "BB".getBytes()).build();
        scanFilters.add(scanFilter);
        scanCallback = new ScanCallback() {

            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                super.onScanResult(callbackType, result);
                final BluetoothDevice device = result.getDevice();
                if (listener != null) {
                    listener.onDeviceFound(device, result.getRssi());
                }
            }

            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                Log.e(TAG, "onScanFailed: " + errorCode);
                // A failed scan still ends through stopScan, so the listener gets onScanStop.
                stopScan();
            }
        };
        leScanner.startScan(scanFilters, scanSettings, scanCallback);
    }

    /**
     * 停止扫描(6.0以上)
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void stopScanner() {
        Log.i(TAG, "stopScanner: ");
        // Fetched again rather than reusing leScanner; it is null when Bluetooth has been turned
        // off.
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null)
            scanner.stopScan(scanCallback);
        else
            Log.e(TAG, "stopScanner: scanner is null");
    }

    public void release() {
        // Drops the listener and every pending handler message, so the timeout can no longer call
        // stopScan.
        listener = null;
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    private void stopScanOnTimeout() {
        stopScan();
    }

    /**
     * 扫描监听器
     */
    public interface ScanListener {

        /**
         * 开始扫描的时候会回调
         */
        void onScanStart();

        /**
         * 停止扫描的时候会回调
         */
        void onScanStop();

        /**
         * 扫描到设备的时候 会回调
         *
         * @param device
         * @param rssi
         */
        void onDeviceFound(BluetoothDevice device, int rssi);
    }
}
