/*
 * Scans for Bluetooth LE devices and connects to one. That is either the device the user taps, or
 * one whose name or address matches the extras in the activity intent. Location and Bluetooth
 * permissions are requested on attach. Before each scan, checkPermissionAndScan also requires
 * location services on API 23 and above, and otherwise shows a settings dialog. BleScanAdapter
 * runs the scan and the list, DiffuseConnectView animates during the scan, and BleManager owns the
 * connection. Once the device's services are ready, the pager moves to page 1. A Bluetooth state
 * receiver, registered while the page is visible, rebuilds the list when Bluetooth turns on and
 * stops scanning when it turns off.
 */
package com.dravazo.voicecontroller.activity.ble.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.ble.AddDeviceActivity;
import com.dravazo.voicecontroller.activity.ble.protocol.BleManager;
import com.dravazo.voicecontroller.activity.ble.protocol.BleScanner;
import com.dravazo.voicecontroller.adapter.BleScanAdapter;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.GpsUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.view.DiffuseConnectView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ScanDevicesFragment extends Fragment {
    private static final String TAG = "BLE-" + ScanDevicesFragment.class.getSimpleName();

    private View rootView;

    private ListView listView;
    private BleScanAdapter adapter;
    private TextView statusText;
    private DiffuseConnectView diffuseView;
    /**
     * targetName and targetAddress are read from the activity intent in onAttach, and either may
     * be null. A scanned device matching one of them is connected without a tap.
     */
    private String targetName;
    private String targetAddress;
    private RxPermissions permissionHelper;

    public ScanDevicesFragment() {
        Log.i(TAG, "ScanDevicesFragment");
    }

    public static ScanDevicesFragment newInstance() {
        return new ScanDevicesFragment();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint->" + isVisibleToUser + ":::::isVisible()->" + isVisible());
        // The getter is read after super stores the value. The first registration happens in
        // onCreateView; later ones happen here once the view exists.
        if (!getUserVisibleHint()) {
            unregisterBluetoothReceiver();
        } else if (getView() != null && bluetoothReceiver == null) {
            registerBluetoothReceiver();
        }
    }

    /**
     * Kept so that onDetach can dispose of the permission request if it is still running.
     */
    private Disposable permissionSubscription;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 判断权限
        if (getActivity() != null) {
            if (getActivity().getIntent() != null) {
                // Read on every attach. These extras name the device to connect to automatically.
                targetName = getActivity().getIntent().getStringExtra("name");
                targetAddress = getActivity().getIntent().getStringExtra("address");
                Log.d(TAG, String.format("onAttach: target %s-%s ", targetName, targetAddress));
            }
            permissionHelper = new RxPermissions(getActivity());
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
            };
            // requestEach emits one Permission for each requested name. The results are only
            // logged; checkPermissionAndScan checks the location permissions again before each
            // scan.
            permissionSubscription = permissionHelper.requestEach(permissions).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    handlePermission((Permission) o);
                }

                public void handlePermission(Permission permission) throws Exception {
                    if (permission.granted) {
                        Log.i(TAG, String.format("accept: %s granted!", permission.name));
                    } else {
                        Log.e(TAG, String.format("accept: %s not granted!", permission.name));
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e(TAG, "ScanDevicesFragment onCreateView");
        rootView = inflater.inflate(R.layout.fragment_scandevices, container, false);

        listView = (ListView) rootView.findViewById(R.id.rv_scan_ble);
        statusText = (TextView) rootView.findViewById(R.id.scan_device_top_tv);
        diffuseView = (DiffuseConnectView) rootView.findViewById(R.id.diffuseView);

        // BleManager is initialised before the enabled check and the scan below use it.
        BleManager.getInstance().init(getContext());
        // Only a page that is already visible registers the receiver here. setUserVisibleHint
        // handles a page that becomes visible after its view exists.
        if (getUserVisibleHint()) {
            registerBluetoothReceiver();
            if (BleManager.getInstance().isBleEnabled()) {
                initList(true);
            } else {
                if (getActivity() != null) {
                    ((AddDeviceActivity) getActivity()).showBlueToothTipDialog(getActivity());
                }
            }
        }
        return rootView;
    }

    /**
     * Creates a new adapter on every call, so Bluetooth turning back on replaces the list. Passing
     * false skips the enabled check, because the STATE_ON broadcast already shows Bluetooth is on;
     * passing true scans only when BleManager reports Bluetooth enabled.
     */
    private void initList(boolean checkBleEnabled) {
        statusText.setText(R.string.scan_devices_tip);
        adapter = new BleScanAdapter(statusText,
                listView, diffuseView, new BleScanAdapter.OnDeviceSelectedListener() {
            @Override
            public void onDeviceSelected(BluetoothDevice device) {
                connectDevice(device);
            }
        });
        listView.setAdapter(adapter);
        if (!checkBleEnabled || BleManager.getInstance().isBleEnabled()) {
            checkPermissionAndScan();
        }
    }

    private BleScanner.ScanListener scanCallback = new BleScanner.ScanListener() {

        @Override
        public void onScanStart() {

        }

        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi) {
            // equalsIgnoreCase returns false for a null targetAddress, so only the name test can
            // match then, and devices without a name never match by name. The first match stops
            // the scan inside connectDevice.
            if (device.getAddress().equalsIgnoreCase(targetAddress)
                    || (!TextUtils.isEmpty(device.getName()) && device.getName().equals(targetName))) {
                connectDevice(device);
            }
        }

        @Override
        public void onScanStop() {

        }
    };

    private void connectDevice(BluetoothDevice device) {
        // With Bluetooth off, the user is asked to enable it and no connection is attempted;
        // selecting the device again afterwards retries.
        if (!BleManager.getInstance().isBleEnabled()) {
            if (getActivity() != null) {
                BleManager.getInstance().requestEnable(getActivity());
            }
            return;
        }
        Log.v(TAG, String.format("111与[%s]开始连接............", device));
        adapter.stopScan();
        statusText.setText(String.format("与[%s]开始连接............", device.getName()));
        BleManager.getInstance().connect(getContext().getApplicationContext(), device, new BleManager.ConnectionListener() {
            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                statusText.setText(String.format("与[%s]连接成功", device.getName()));
                adapter.setSelected(device.getName(), device.getAddress());
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {
                statusText.setText(String.format("与[%s]连接断开", device.getName()));
                adapter.setSelected("", "");
            }

            @Override
            public void onServicesReady() {
                // 跳转
                if (getActivity() != null) {
                    ((AddDeviceActivity) getActivity()).setViewPagerCurrentItem(1);
                }
            }
        });
        Log.v(TAG, String.format("222与[%s]开始连接............", device));
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Every resume with Bluetooth on runs the permission, location and scan check again. So
        // coming back from the location settings opened by the dialog starts the scan.
        if (BleManager.getInstance().isBleEnabled()) {
            Log.i(TAG, "onResume: checkGpsState");
            checkPermissionAndScan();
        }
    }

    private void checkPermissionAndScan() {
        // There are three paths. On API 23 and above with a permission helper, both location
        // permissions are checked and then location services. On API 23 and above without a
        // helper, only location services are checked. Older versions scan at once. A missing
        // permission only triggers a request, and the scan waits for a later call such as
        // onResume.
        if (Build.VERSION.SDK_INT >= 23 && permissionHelper != null) {
            if (permissionHelper.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (!GpsUtils.isLocationEnabled(getActivity())) {
                    showLocationDialog(getActivity(), true);
                } else {
                    startScan();
                }
            } else {
                permissionHelper.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe();
            }
        } else if (Build.VERSION.SDK_INT >= 23
                && !GpsUtils.isLocationEnabled(getActivity())) {
            showLocationDialog(getActivity(), true);
        } else {
            startScan();
        }
    }

    /**
     * Does nothing until initList has created the adapter, for example when Bluetooth was off in
     * onCreateView.
     */
    private void startScan() {
        if (adapter != null) {
            adapter.startScan(scanCallback);
            diffuseView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (permissionSubscription != null && !permissionSubscription.isDisposed()) {
            permissionSubscription.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        if (adapter != null) {
            // The adapter exists, and is released, only if initList ran at least once.
            adapter.release();
        }
        unregisterBluetoothReceiver();
    }

    /**
     * Reused across calls, so repeated checks show at most one location dialog at a time.
     */
    private AlertDialog locationDialog;

    /**
     * When finishWhenCancel is true, declining closes the whole activity; every call in this class
     * passes true. Exceptions while building or showing the dialog are caught and only printed.
     */
    private void showLocationDialog(final Activity activity, final boolean finishWhenCancel) {
        try {
            if (locationDialog == null) {
                locationDialog = new AlertDialog.Builder(activity).create();
            }
            if (!locationDialog.isShowing()) {
                DialogUtils.showAddDevicesDialog(locationDialog, AppContext.getString(R.string.scan_device_need_location_permission), new DialogUtils.DialogActionListener() {
                    @Override
                    public void onConfirm(String msg) {
                        locationDialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                        locationDialog.dismiss();
                        if (finishWhenCancel) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onBack() {

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopScan() {
        if (adapter != null) {
            adapter.stopScan();
        }
        // The animation is stopped only while it is running.
        if (diffuseView != null && diffuseView.isRunning()) {
            diffuseView.stop();
        }
    }

    /**
     * 注册蓝牙状态接收器
     */
    private void registerBluetoothReceiver() {
        // Skipped while the fragment is detached. The receiver object is created on demand.
        // Unregistering sets it back to null, and setUserVisibleHint reads that null as "not
        // registered".
        if (getActivity() != null) {
            Log.i(TAG, "registerBluetoothReceiver");
            if (bluetoothReceiver == null) {
                bluetoothReceiver = new BluetoothStateBroadcastReceive();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
            filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
            getActivity().registerReceiver(bluetoothReceiver, filter);
        }

    }

    private void unregisterBluetoothReceiver() {
        Log.i(TAG, "unregisterBluetoothReceiver");
        // The null check makes repeated calls do nothing. Nulling the field lets
        // registerBluetoothReceiver register again later.
        if (bluetoothReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

    private BluetoothStateBroadcastReceive bluetoothReceiver = null;

    public class BluetoothStateBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "BluetoothStateBroadcastReceive action" + action);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Defaults to 0 when the extra is missing, a value that matches neither STATE_ON
                // nor STATE_OFF, so the broadcast is then ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                Log.i(TAG, "BluetoothStateBroadcastReceive blueState:" + blueState);
                // Intermediate states such as turning on or turning off fall through both checks
                // and change nothing.
                if (blueState == BluetoothAdapter.STATE_ON) {//已打开
                    // Passing false rebuilds the list and starts scanning without checking again
                    // whether Bluetooth is enabled.
                    initList(false);
                } else if (blueState == BluetoothAdapter.STATE_OFF) {//关闭
                    //将页面所有设置换成蓝牙未启动的界面
                    ToastUtils.getInstance().showWithDuration(AppContext.getString(R.string.bluetooth_off_stop_scan), Toast.LENGTH_SHORT);
                    stopScan();
                }
            }
        }
    }
}
