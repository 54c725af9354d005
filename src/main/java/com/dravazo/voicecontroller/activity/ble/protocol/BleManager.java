/*
 * Keeps one process-wide BLE link to a device exposing SERVICE_UUID. connect() opens a GATT
 * connection, and gattCallback drives service discovery, notification subscription and an MTU
 * request before posting onServicesReady to the ConnectionListener. After that, writeMessage sends
 * strings to the WRITE characteristic. JSON notifications from the device are decoded by their "C"
 * code and passed to every registered MessageListener. bluetoothGatt, connectionState and the
 * address fields are shared between caller threads and GATT callbacks. A GATT error status leads
 * to at most five reconnect attempts to targetAddress, until a connection succeeds or release()
 * resets the count; init() must run before the adapter-based methods.
 */
package com.dravazo.voicecontroller.activity.ble.protocol;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.IntDef;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.MainThreadPoster;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ble操作类
 */
public class BleManager {

    private static final String TAG = BleConstants.LOG_PREFIX + "BleManager";

    /**
     * The service UUID is also the scan filter in BleScanner; the characteristics below are looked
     * up inside that service.
     */
    public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("0000AAFB-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid NOTIFY_UUID = ParcelUuid.fromString("00001784-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid CONTROL_UUID = ParcelUuid.fromString("00001785-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid WRITE_UUID = ParcelUuid.fromString("00001786-0000-1000-8000-00805F9B34FB");

    /**
     * Double-checked locking in getInstance relies on this being volatile, so other threads never
     * see a partly constructed instance.
     */
    private volatile static BleManager instance;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Written by connect and connectByAddress and nulled by closeConnection, possibly from the
     * GATT callback thread; getService copies it to a local before use.
     */
    private volatile BluetoothGatt bluetoothGatt;

    /**
     * Set to CONNECTING only by connectByAddress, to CONNECTED by the connection callback, and to
     * DISCONNECTED by closeConnection and the error paths; getService hands out no service unless
     * it is CONNECTED.
     */
    private @ConnectState volatile int connectionState = ConnectState.STATE_DISCONNECTED;
    private ConnectionListener connectionListener;

    private String connectedAddress;//已经连接设备的mac地址
    /**
     * Unlike connectedAddress, this survives closeConnection, so retryConnect can still reach the
     * device after an error; release empties it.
     */
    private String targetAddress; //重连的mac地址
    /**
     * Counts reconnect attempts; reset to 0 by a successful connection and by release().
     */
    private int retryCount = 0;
    private AtomicBoolean retryEnabled = new AtomicBoolean(false);
    /**
     * Checked on a GATT error status before retrying; connect() clears it again.
     */
    private volatile boolean shutdownByUser = false;


    /**
     * MTU requested after service discovery on API 21+; the outcome is only logged in
     * onMtuChanged.
     */
    private int mtu = 80;

    /**
     * Android calls these methods on a binder thread, not the caller's thread; connection events
     * reach ConnectionListener through MainThreadPoster, while MessageListener methods run
     * directly on the callback thread.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            final BluetoothDevice device = gatt.getDevice();
            Log.i(TAG, String.format("onConnectionStateChange:%s,%s,%s,%s", device.getName(), device.getAddress(), status, newState));
            // Only a GATT_SUCCESS status counts as a real state change; any other status is
            // handled as a connection error below.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) { //连接到了GATT服务
                    connectionState = ConnectState.STATE_CONNECTED;
                    // A working link resets the reconnect budget, so a later error gets five fresh
                    // attempts.
                    retryCount = 0;
                    Log.i(TAG, "onConnectionStateChange: Connected to GATT server.");
                    // Attempts to discover services after successful connection.
                    Log.i(TAG, "onConnectionStateChange: Attempting to start service discovery:" +
                            gatt.discoverServices());
                    // The listener learns of the connection before discovery finishes; until
                    // onServicesReady, gatt.getService finds nothing and writeMessage returns
                    // false.
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connectionListener != null) {
                                connectionListener.onDeviceConnected(device);
                            }
                        }
                    });
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) { //与GATT脱离了
                    connectionState = ConnectState.STATE_DISCONNECTED;
                    // A clean disconnect closes the GATT but does not retry here; only a new
                    // connect() or a later getService call, through retryConnect, reconnects.
                    closeConnection(); //关闭连接
                    Log.i(TAG, "onConnectionStateChange: Disconnected from GATT server.");
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connectionListener != null) {
                                connectionListener.onDeviceDisconnected(device);
                            }
                        }
                    });
                }
            } else { //连接出错
                Log.d(TAG, "onConnectionStateChange: status: " + status);
                // closeConnection clears connectedAddress, so the retry below skips the reuse path
                // in connectByAddress and opens a fresh GATT to targetAddress.
                connectionState = ConnectState.STATE_DISCONNECTED;
                closeConnection();
                if (!shutdownByUser) {
                    retryConnect();
                } else {
                    Log.i(TAG, "onConnectionStateChange: is shutdown by user");
                }
            }

            // Picks one of three messages: connected or disconnected on GATT_SUCCESS, otherwise an
            // error with the status appended; the device is formatted through its toString().
            Log.v(TAG, String.format(status == BluetoothGatt.GATT_SUCCESS ?
                    newState == BluetoothProfile.STATE_CONNECTED ? "与[%s]连接成功" : "与[%s]连接断开"
                    : "与[%s]连接出错,错误码:" + status, device));

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.i(TAG, String.format("onServicesDiscovered:%s,%s,%s", gatt.getDevice().getName(), gatt.getDevice().getAddress(), status));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Subscribing needs isConnected(), which the connection callback has already set;
                // getInstance() is the same singleton that owns this callback.
                getInstance().subscribeNotification();
                // requestMtu exists only from API 21, hence the version check; it is issued right
                // after the subscription call.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    requestMtu(mtu);
                }

                // Logging only: each service is printed with its characteristics (C=) and their
                // descriptors (D=).
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService s : services) {
                    StringBuilder uuids = new StringBuilder("UUIDs={\nS=" + s.getUuid().toString());
                    for (BluetoothGattCharacteristic characteristic : s.getCharacteristics()) {
                        uuids.append(",\nC=").append(characteristic.getUuid());
                        for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                            uuids.append(",\nD=").append(descriptor.getUuid());
                        }
                    }
                    Log.i(TAG, "onServicesDiscovered:" + uuids.append("}").toString());
                }
                // onServicesReady is posted only when discovery succeeded; on a failed status the
                // listener hears nothing.
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connectionListener != null) {
                            connectionListener.onServicesReady();
                        }
                    }
                });
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Read and write completions are only logged, so the boolean from readCharacteristic
            // or writeMessage only says whether the request was started; bytes become text with
            // the platform default charset.
            UUID uuid = characteristic.getUuid();
            String s = new String(characteristic.getValue());
            Log.i(TAG, String.format("onCharacteristicRead:%s,%s,%s,%s,%s", gatt.getDevice().getName(), gatt.getDevice().getAddress(), uuid, s, status));
            Log.v(TAG, "读取Characteristic[" + uuid + "]:\n" + s);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            String s = new String(characteristic.getValue());
            Log.i(TAG, String.format("onCharacteristicWrite:%s,%s,%s,%s,%s", gatt.getDevice().getName(), gatt.getDevice().getAddress(), uuid, s, status));
            Log.v(TAG, "写入Characteristic[" + uuid + "]:\n" + s);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            UUID uuid = characteristic.getUuid();
            String s = new String(characteristic.getValue());
            Log.i(TAG, String.format("onCharacteristicChanged:%s,%s,%s,%s", gatt.getDevice().getName(), gatt.getDevice().getAddress(), uuid, s));
            // Each notification must hold a whole JSON object; text that does not parse ends in
            // the catch below and is dropped after a stack trace.
            try {
                JSONObject json = new JSONObject(s);
                // Dispatch on "C": 2 carries "R" and "IP", 3 carries "optCode", and 4 carries
                // "mtu"; a missing or other code is ignored. Example: {"C":3,"optCode":5} calls
                // onMessageResponse(5) on every listener.
                int code = json.optInt("C", 0);
                if (code == CommunicationFormatter.CODE_NETWORK_CONNECT_STATE) {
                    boolean connect = json.optBoolean("R", false);
                    String ip = json.optString("IP", "");
                    Log.i(TAG, "onCharacteristicChanged: CODE_NETWORK_CONNECT_STATE connect= " + connect);
                    if (messageListeners != null) {
                        for (MessageListener listener : messageListeners) {
                            listener.onNetworkConnectState(connect, ip);
                        }
                    }
                } else if (code == CommunicationFormatter.CODE_MESSAGE_RESPONSE) {
                    int optCode = json.optInt("optCode", 0);
                    Log.i(TAG, "onCharacteristicChanged: CODE_MESSAGE_RESPONSE optCode= " + optCode);
                    if (messageListeners != null) {
                        for (MessageListener listener : messageListeners) {
                            listener.onMessageResponse(optCode);
                        }
                    }
                } else if (code == CommunicationFormatter.CODE_MTU_CHANGED) {
                    // This local mtu shadows the field; the device-reported value goes to
                    // listeners and does not change the MTU requested after the next discovery.
                    int mtu = json.optInt("mtu", -1);
                    Log.i(TAG, "onCharacteristicChanged: CODE_MTU_CHANGED  mtu= " + mtu);
                    // -1 stands for a missing "mtu" key, in which case no listener is called.
                    if (messageListeners != null && mtu != -1) {
                        for (MessageListener listener : messageListeners) {
                            listener.onMtuChanged2(mtu);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getUuid();
            String s = Arrays.toString(descriptor.getValue());
            Log.i(TAG, String.format("onDescriptorRead:%s,%s,%s,%s,%s", gatt.getDevice().getName(), gatt.getDevice().getAddress(), uuid, s, status));
            Log.v(TAG, "读取Descriptor[" + uuid + "]:\n" + s);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getUuid();
            String s = Arrays.toString(descriptor.getValue());
            Log.i(TAG, String.format("onDescriptorWrite:%s,%s,%s,%s,%s", gatt.getDevice().getName(), gatt.getDevice().getAddress(), uuid, s, status));
            Log.v(TAG, "写入Descriptor[" + uuid + "]:\n" + s);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.i(TAG, String.format("onMtuChanged:device:%s,address:%s,mtu:%s,status:%s", gatt.getDevice().getName(), gatt.getDevice().getAddress(), mtu, status));
        }
    };


    /**
     * Copy-on-write lets the callback thread iterate while other threads add or remove listeners
     * without ConcurrentModificationException; each loop sees a snapshot.
     */
    private CopyOnWriteArrayList<MessageListener> messageListeners = new CopyOnWriteArrayList<>();

    private BleScanner bleScanner = new BleScanner();

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    private BleManager() {

    }

    /**
     * 初始化BleManager
     *
     * @param context
     */
    public void init(Context context) {
        // Must run before isBleEnabled or connectByAddress, which treat a null adapter as disabled
        // or failed; connect() does not use the adapter.
        Log.v(TAG, "initBle");
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * 设置了开启关闭重连
     *
     * @param retryEnabled
     */
    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled.set(retryEnabled);
    }

    /**
     * 连接指定address
     *
     * @param address 地址
     * @return 是否成功连接, true成功， 不代表已经成功建立连接
     */
    private boolean connectByAddress(String address) {
        // Used only by retryConnect. Returns true once an attempt has started; the outcome arrives
        // later in onConnectionStateChange.
        Log.v(TAG, "connectByAddress: ");
        if (bluetoothAdapter == null) {
            Log.w(TAG, "connectByAddress: BluetoothAdapter not initialized.");
            return false;
        }
        // Previously connected device.
        // Try to reconnect.
        if (TextUtils.isEmpty(address)) {
            Log.w(TAG, "connectByAddress: Unspecified address.");
        }
        // Reuses the GATT only while it is still held for the same address; after closeConnection
        // both connectedAddress and bluetoothGatt are null, so this path is skipped.
        if (!TextUtils.isEmpty(connectedAddress) && address.equals(connectedAddress)
                && bluetoothGatt != null) {
            Log.d(TAG, "connectByAddress: Trying to use an existing BluetoothGatt for connection.");
            if (bluetoothGatt.connect()) {
                connectionState = ConnectState.STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "connectByAddress: Device not found. Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the
        // autoConnect parameter to false.
        bluetoothGatt = device.connectGatt(AppContext.get(), false, gattCallback);
        Log.d(TAG, "connectByAddress: Trying to create a new connection to " + address);
        // Recording the address lets a later call for the same device take the reuse path above.
        connectedAddress = address;
        connectionState = ConnectState.STATE_CONNECTING;
        return true;
    }

    /**
     * 重连尝试，最多5次
     */
    private void retryConnect() {
        // Called from the error branch of onConnectionStateChange and from getService when not
        // connected.
        if (shutdownByUser || !retryEnabled.get()) {//用户退出、或者未开启重试 均不需要做重连尝试
            Log.i(TAG, "retryConnectDevice: shutdown by user or disabled retry!");
            return;
        }
        // An attempt already in progress is not doubled.
        if (connectionState == ConnectState.STATE_CONNECTING) {
            Log.i(TAG, "retryConnectDevice: is connecting returned!");
            return;
        }
        Log.i(TAG, "retryConnectDevice: " + retryCount);
        // retryCount values 0 through 4 allow an attempt, five in all; the count rises even when
        // connectByAddress returns false.
        if (retryCount < 5) {
            connectByAddress(targetAddress);
            retryCount++;
        }
    }

    /**
     * 连接到某个设备
     *
     * @param context
     * @param device
     * @param callback
     */

    public void connect(Context context, BluetoothDevice device, ConnectionListener callback) {
        Log.v(TAG, "connect");
        // Closing first keeps at most one GATT open at a time.
        closeConnection();
        // Clears the flag left by release(), so errors on this connection may retry.
        shutdownByUser = false;
        this.connectionListener = callback;
        connectedAddress = device.getAddress();
        // targetAddress is what retryConnect reconnects to.
        targetAddress = device.getAddress();
        setRetryEnabled(true);
        // autoConnect=false asks for a direct connection; progress arrives in gattCallback, and
        // connectionState stays as closeConnection left it until then.
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
    }

    /**
     * 关闭GATT
     */
    public void closeConnection() {
        // disconnect() drops the link before close() frees the client; the field is nulled so
        // later calls see no GATT.
        if (bluetoothGatt != null) {
            Log.w(TAG, "closeConn: Gatt closed");
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // targetAddress is kept, so retries still know which device to reach.
        connectionState = ConnectState.STATE_DISCONNECTED;
        connectedAddress = null;
    }

    public boolean isBleEnabled() {
        Log.v(TAG, "isBleEnabled");
        // False until init() has set the adapter.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Request code passed to startActivityForResult; the caller's onActivityResult matches against
     * it.
     */
    public static final int REQUEST_ENABLE_CODE = 1001;

    public void requestEnable(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_CODE);
    }


    /**
     * Reads the NOTIFY characteristic; the value is only logged in onCharacteristicRead. Returns
     * false when not connected or when the service is absent.
     */
    public synchronized boolean readCharacteristic() {
        BluetoothGattService gattService = getService(SERVICE_UUID.getUuid());
        boolean result = false;
        if (gattService != null) {
            BluetoothGattCharacteristic bluetoothGattCharacteristic = gattService.getCharacteristic(NOTIFY_UUID.getUuid());
            result = bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
        }
        return result;
    }

    /**
     * 写message
     *
     * @param message
     * @return true代表下发命令成功
     */
    public synchronized boolean writeMessage(String message) {
        // Encodes with the platform default charset; the logged byte length is what is sent as one
        // characteristic value.
        Log.i(TAG, String.format("write: msg= %s, length= %s", message, message.getBytes().length));
        BluetoothGattService gattService = getService(SERVICE_UUID.getUuid());
        boolean result = false;
        if (gattService != null) {
            Log.i(TAG, "write: service not null");
            BluetoothGattCharacteristic bluetoothGattCharacteristic = gattService.getCharacteristic(WRITE_UUID.getUuid());
            bluetoothGattCharacteristic.setValue(message.getBytes());
            // retry starts at 3 and is decremented before each test, so writeCharacteristic is
            // tried at most twice (retry 2, then 1).
            int retry = 3;
            while (--retry > 0) {
                result = bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                if (result)
                    break;//成功写入，即可退出
                Log.i(TAG, "write: retryCount= " + retry);
            }
        }
        Log.i(TAG, "write: result= " + result);
        return result;
    }

    /**
     * 订阅通知,打开感应
     *
     * @return
     */
    private boolean subscribeNotification() {
        // Called from onServicesDiscovered; setCharacteristicNotification enables local delivery
        // to onCharacteristicChanged, and the result is only logged.
        Log.i(TAG, "subscribeNotification: ");
        BluetoothGattService gattService = getService(SERVICE_UUID.getUuid());
        boolean result = false;
        if (gattService != null) {
            Log.i(TAG, "subscribeNotification: service not null");
            BluetoothGattCharacteristic bluetoothGattCharacteristic = gattService.getCharacteristic(NOTIFY_UUID.getUuid());
            result = bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
        }
        Log.i(TAG, "subscribeNotification: result= " + result);
        return result;
    }

    public BleScanner getScanner() {
        return bleScanner;
    }

    /**
     * Delegates to the single BleScanner, replacing its listener before each scan.
     */
    public void startScan(BleScanner.ScanListener listener) {
        bleScanner.setListener(listener);
        bleScanner.startScan();
    }

    public void stopScan() {
        bleScanner.stopScan();
    }

    /**
     * Sets shutdownByUser until the next connect(), so error callbacks in between never
     * reconnect.
     */
    public void release() {
        setRetryEnabled(false);
        shutdownByUser = true;
        closeConnection();
        retryCount = 0;
        // With the flags above, retryConnect returns early, and runnables already posted find a
        // null listener when they run.
        targetAddress = "";
        connectionListener = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean requestMtu(int mtu) {
        // Called after discovery with the mtu field (80); returns false when there is no GATT.
        Log.i(TAG, "requestMtu: mtu= " + mtu);
        boolean result = false;
        if (bluetoothGatt != null) {
            result = bluetoothGatt.requestMtu(mtu);
            Log.i(TAG, "requestMtu: result= " + result);
        } else {
            Log.e(TAG, "requestMtu: mBluetoothGatt==null");
        }
        return result;
    }

    /**
     * 获取当前连接状态
     *
     * @return true - 连接                false - 没有连接
     */
    private boolean isConnected() {
        return connectionState == ConnectState.STATE_CONNECTED;
    }

    /**
     * 根据UUID获取目标服务 {@link BluetoothGatt#getService(UUID)}
     * 用于在连接状态下获取目标Service
     *
     * @param uuid UUID
     * @return 目标Service对象 {@link BluetoothGattService}
     */
    private BluetoothGattService getService(UUID uuid) {
        // Local copy of the volatile field, so a concurrent closeConnection cannot null it between
        // the check and gatt.getService.
        BluetoothGatt gatt = bluetoothGatt;
        if (!isConnected() || gatt == null) {
            Log.v(TAG, "没有连接");
            // Asking for a service while disconnected may start a reconnect, subject to the flags
            // and count checked in retryConnect; this call still returns null.
            retryConnect();
            return null;
        }
        BluetoothGattService service = gatt.getService(uuid);
        if (service == null) {
            Log.v(TAG, "没有找到服务UUID=" + uuid);
        }
        return service;
    }

    /**
     * Each byte becomes two uppercase hex digits and a space, e.g. {0x0A, (byte)0xA5} gives "0A A5
     * "; an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        final String HEX = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking before shifting drops sign extension: (byte)0xA5 is -91, -91 & 0xF0 = 0xA0,
            // and >> 4 gives 10, which maps to 'A'.
            sb.append(HEX.charAt((b & 0xF0) >> 4)).append(HEX.charAt((b & 0x0F))).append(" ");
        }
        return sb.toString();
    }

    /**
     * 增加Message监听器
     *
     * @param listener
     * @return true-增加成功，false-已经存在
     */
    public boolean addMessageListener(MessageListener listener) {
        // Ignores null and duplicates (compared by equals), returning false for both.
        if (listener != null && !messageListeners.contains(listener)) {
            return messageListeners.add(listener);
        }
        return false;
    }

    /**
     * 移除指定的状态监听者
     *
     * @param listener 指定的Message监听者
     * @return true-成功, false-监听者不存在
     */
    public boolean removeMessageListener(MessageListener listener) {
        // A null listener is rejected with false.
        if (listener == null) return false;
        if (messageListeners.contains(listener)) {
            return messageListeners.remove(listener);
        }
        return true;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ConnectState.STATE_DISCONNECTED,
            ConnectState.STATE_CONNECTING,
            ConnectState.STATE_CONNECTED})
    public @interface ConnectState {
        // Source-retained IntDef: values 1 to 3 are checked by lint on connectionState, not at run
        // time.
        int STATE_DISCONNECTED = 1;
        int STATE_CONNECTING = 2;
        int STATE_CONNECTED = 3;
    }

    /**
     * 连接状态监听器
     */
    public interface ConnectionListener {

        /**
         * 设备已经连接上
         *
         * @param device 当前连接的设备
         */
        void onDeviceConnected(BluetoothDevice device);

        /**
         * 设备断开连接
         *
         * @param device 当前连接的设备
         */
        void onDeviceDisconnected(BluetoothDevice device);

        /**
         * BLE 服务已经准备好了
         */
        void onServicesReady();

    }

    /**
     * Message监听器  用于监听设备下发的状态变化信息
     */
    public interface MessageListener {

        /**
         * 网络链接状态
         *
         * @param connected true是链接，false未链接
         * @param ip        ip地址
         */
        void onNetworkConnectState(boolean connected, String ip);

        /**
         * 上发的操作结果
         *
         * @param optCode
         */
        void onMessageResponse(int optCode);


        /**
         * 设备上报的mtu
         * @param mtu
         */
        void onMtuChanged2(int mtu);
    }

    /**
     * 空实现的Message监听器  @see MessageListener
     */
    public static class EmptyMessageListener implements MessageListener {

        /**
         * No-op implementations, so a subclass overrides only the callbacks it needs.
         */
        @Override
        public void onNetworkConnectState(boolean connected, String ip) {

        }

        @Override
        public void onMessageResponse(int optCode) {

        }

        @Override
        public void onMtuChanged2(int mtu) {

        }
    }
}
