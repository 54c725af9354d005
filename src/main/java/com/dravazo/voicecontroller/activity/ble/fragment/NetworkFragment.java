/*
 * Wi-Fi selection page that lists scanned networks in a spinner, collects a password and sends
 * both to the device, advancing only after the device answers. While the page is visible it is a
 * scan listener of WifiInfoManager and holds a connectivity receiver. Each switch to Wi-Fi, and
 * each showing of the page, calls scanWifi. scanWifi asks for Wi-Fi or location permission, or
 * offers to turn Wi-Fi on, before running the scan on the IO pool. Results are posted to the UI
 * thread for the spinner, and a click registers responseListener, whose optCode 1 moves the host
 * pager to page 2.
 */
package com.dravazo.voicecontroller.activity.ble.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.ble.AddDeviceActivity;
import com.dravazo.voicecontroller.activity.ble.protocol.BleManager;
import com.dravazo.voicecontroller.activity.ble.protocol.WifiInfoManager;
import com.dravazo.voicecontroller.activity.ble.view.Spinner.Spinner;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.MainThreadPoster;
import com.dravazo.voicecontroller.utils.NetworkUtils;
import com.dravazo.voicecontroller.comman.ThreadPoolManager;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.UiUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class NetworkFragment extends Fragment implements WifiInfoManager.WifiScanListener {
    private static final String TAG = NetworkFragment.class.getSimpleName();

    private Button nextButton;
    private Spinner wifiNameSpinner;
    private EditText passwordEdit;

    private com.tbruyelle.rxpermissions2.RxPermissions permissionRequester;
    private Disposable permissionDisposable;

    /**
     * Replaced by the map instance passed in onScanFinished. Until a scan finishes it is empty, so
     * lookups return null.
     */
    private Map<String, String> ssidBssidMap = new ConcurrentHashMap<>();

    /**
     * Starts a fresh scan each time the connectivity broadcast finds the current network type is
     * Wi-Fi; other types are ignored. Exceptions are printed so a failing scan does not escape
     * onReceive.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                    int networkType = NetworkUtils.getNetworkType(context);
                    if(ConnectivityManager.TYPE_WIFI == networkType){
                        scanWifi();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Built in the constructor so it exists before any visibility callback. It matches only
     * CONNECTIVITY_ACTION.
     */
    private final IntentFilter intentFilter;

    public static NetworkFragment newInstance() {
        return new NetworkFragment();
    }

    public NetworkFragment(){
        Log.i(TAG, "NetworkFragment");

        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() != null){
            permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
            // Requests all three permissions once on attach and only logs each result; later scans
            // check the grants again. The subscription is kept so onDetach can dispose of it.
            permissionDisposable = permissionRequester.requestEach(Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                        @Override
                        public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG,"setUserVisibleHint->"+ isVisibleToUser +":::::isVisible()->"+isVisible());
        // Showing the page subscribes to scans, registers the receiver and starts a scan. It then
        // clears the password and the spinner text so an earlier entry is not reused. The null
        // checks on the views cover calls made before onCreateView.
        if(isVisibleToUser){
            WifiInfoManager.getInstance().addScanListener(this);
            if(getActivity() != null && !getActivity().isFinishing()){
                if (connectivityReceiver != null && intentFilter != null) {
                    getActivity().registerReceiver(connectivityReceiver, intentFilter);
                }
                scanWifi();
            }
            if(passwordEdit != null){
                passwordEdit.setText("");
                passwordEdit.clearFocus();
            }
            if(wifiNameSpinner != null){
                wifiNameSpinner.setText("");
            }
        }else{
            // The receiver is unregistered when hidden, even if it was never registered; the
            // IllegalArgumentException that then comes is caught here.
            if(getActivity() != null && !getActivity().isFinishing() && connectivityReceiver != null){
                try {
                    getActivity().unregisterReceiver(connectivityReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Hiding the page unsubscribes from scans and drops the spinner entries, so a list
            // from an earlier showing is not kept.
            WifiInfoManager.getInstance().removeScanListener(this);
            if(wifiNameSpinner != null){
                wifiNameSpinner.clearData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "NetworkFragment onCreateView");

        View viewRoot = inflater.inflate(R.layout.fragment_network, container, false);
        nextButton = (Button) viewRoot.findViewById(R.id.bt_network_next);
        wifiNameSpinner = (Spinner) viewRoot.findViewById(R.id.et_wifi_name);

        hideSoftInput();

        wifiNameSpinner.setOnPopupDisplayListener(new Spinner.PopupListener() {
            @Override
            public void onPopupShow() {
                hideSoftInput();
            }

            @Override
            public void onPopupDismiss() {

            }
        });

        passwordEdit = (EditText) viewRoot.findViewById(R.id.et_wifi_password);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both inputs are read here and in the spinner listener, since typing the password
                // and picking a network can happen in either order. For example, a selected name
                // with an empty password leaves the button disabled.
                if(s.length() > 0 && wifiNameSpinner.getText().length() > 0){
                    nextButton.setEnabled(true);
                }else{
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        wifiNameSpinner.setOnSpinnerItemSelectedListener(new Spinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                if(passwordEdit.getText().length() > 0 && wifiNameSpinner.getText().length() > 0){
                    nextButton.setEnabled(true);
                }else{
                    nextButton.setEnabled(false);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wifiName = wifiNameSpinner.getText().toString();
                String wifiPd = passwordEdit.getText().toString();

                // add response listener.
                BleManager.getInstance().addMessageListener(responseListener);

                // Looks up the value the last scan stored for this SSID, which is its BSSID.
                // connectWifi builds its message without its third argument, so only the name and
                // password reach the device.
                String securityType = ssidBssidMap.get(wifiName);
                WifiInfoManager.getInstance().connectWifi(wifiName, wifiPd, securityType);

            }
        });

        return viewRoot;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the permission subscription started in onAttach so its callback no longer runs
        // after detach.
        if(permissionDisposable != null && !permissionDisposable.isDisposed()){
            permissionDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both listeners in case the page is destroyed while visible or before the device
        // has answered. Unregistering a receiver that is not registered throws, and the catch
        // absorbs that.
        WifiInfoManager.getInstance().removeScanListener(this);
        BleManager.getInstance().removeMessageListener(responseListener);
        try {
            if (getActivity() != null && connectivityReceiver != null) {
                getActivity().unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScanFinished(final List<String> ssidList, Map<String, String> ssidBssidMap) {
        Log.i(TAG, "scanFinish");
        // Keeps the manager's own map, which the next scan clears and refills, so lookups always
        // see the latest scan.
        this.ssidBssidMap = ssidBssidMap;
        // The scan runs on an IO pool thread, so the spinner is updated on the UI thread. The null
        // check covers a callback that arrives before the view exists.
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wifiNameSpinner != null) {
                    wifiNameSpinner.setAdapter(ssidList);
                }
            }
        });
    }

    @Override
    public void onScanFailed() {
        Log.e(TAG, "notFoundWifi");
    }

    public void scanWifi() {
        // Nothing is done while detached or finishing, because the permission checks and dialogs
        // below need a live activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        int networkType = NetworkUtils.getNetworkType(getActivity());
        // When not on Wi-Fi, the user is offered to turn Wi-Fi on if both Wi-Fi permissions are
        // granted, or below Android 6.0, where they are granted at install. Otherwise the
        // permissions are requested and the answer is not used, so a scan waits for the next
        // showing or connectivity event.
        if(ConnectivityManager.TYPE_WIFI != networkType){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionRequester != null) {
                if (permissionRequester.isGranted(Manifest.permission.ACCESS_WIFI_STATE)
                        && permissionRequester.isGranted(Manifest.permission.CHANGE_WIFI_STATE)) {
                    showOpenWifiDialog(getActivity(), false);
                } else {
                    permissionRequester.request(Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.CHANGE_WIFI_STATE).subscribe();
                }
            } else {
                // Android6.0 以下达标
                showOpenWifiDialog(getActivity(), false);
            }
        }else{
            // When on Wi-Fi, Android 6.0 and later need coarse location before scan results can be
            // read. If it is missing it is requested, and scanWifi runs again only if it is
            // granted; otherwise the scan goes straight to the IO pool.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionRequester != null) {
                if (!permissionRequester.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    permissionRequester.request(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                scanWifi();
                            }
                        }
                    });
                }else{
                    ThreadPoolManager.getIoPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            WifiInfoManager.getInstance().scanWifi();
                        }
                    });
                }
            } else {
                // Android6.0 以下达标
                ThreadPoolManager.getIoPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        WifiInfoManager.getInstance().scanWifi();
                    }
                });
            }
        }
    }

    /**
     * Uses the spinner's window token, so it must run after wifiNameSpinner is set. Failures are
     * printed and ignored.
     */
    private void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(wifiNameSpinner.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when Wi-Fi was off and setWifiEnabled accepted the request. When Wi-Fi is
     * already on or the service is missing it returns false without acting. The toast is shown in
     * every case.
     */
    private boolean openWifi() {
        ToastUtils.getInstance().show2("正在打开WIFI...");
        boolean isOpenWifiSuccess = false;
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            isOpenWifiSuccess = wifiManager.setWifiEnabled(true);
        }
        Log.i(TAG, "openWifi: opened= " + isOpenWifiSuccess);
        return isOpenWifiSuccess;
    }



    /**
     * Both buttons close the dialog, and cancel also finishes the given activity when
     * needFinishOnCancel is true. No call in this class passes true. The code passed to onConfirm
     * is not used, and back does nothing.
     */
    public void showOpenWifiDialog(final Activity activity, final boolean needFinishOnCancel) {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            DialogUtils.showOpenWifiDialog(alertDialog, new DialogUtils.DialogActionListener() {
                @Override
                public void onConfirm(String hawkCode) {
                    alertDialog.dismiss();
                    openWifi();
                }

                @Override
                public void onCancel() {
                    if (needFinishOnCancel) {
                        alertDialog.dismiss();
                        activity.finish();
                    } else {
                        alertDialog.dismiss();
                    }
                }

                @Override
                public void onBack() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for the device's answer to the credentials, and only optCode 1 counts. The listener
     * then removes itself so later answers are ignored, and the page switch is posted to the main
     * thread.
     */
    private BleManager.MessageListener responseListener = new BleManager.EmptyMessageListener() {
        @Override
        public void onMessageResponse(int optCode) {
            Log.i(TAG, "onMessageResponse: optCode= " + optCode);
            if(optCode == 1){
                // remove after response
                BleManager.getInstance().removeMessageListener(this);
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() != null){
                            ((AddDeviceActivity) getActivity()).setViewPagerCurrentItem(2);
                        }
                    }
                });
            }
        }
    };
}
