/*
 * Stand-in for the TV box's Bluetooth LE side (a device; no registry serves it), played on Robolectric's
 * Bluetooth shadows. It advertises a name, service 0xAAFB and manufacturer data 0x0002 "BB" to the phone's LE
 * scanner, takes the GATT connection (service AAFB: 1784 notify/read, 1785, 1786 write), and answers a write of
 * {"C":1,"S":ssid,"P":password} on 1786 with notifications on 1784: the acknowledgement {"C":3,"optCode":1}, then
 * one second later the result {"C":2,"R":true|false,"IP":ip}. Like a radio stack it calls the app's GATT
 * callback on its own thread ("binder"), never inside the app's call, and stops calling it once the app closed it.
 */
package com.dravazo.voicecontroller.activity.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.BluetoothGattCharacteristicBuilder;
import org.robolectric.shadows.BluetoothGattServiceBuilder;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class BleBoxStandIn {

    static final UUID SERVICE = UUID.fromString("0000AAFB-0000-1000-8000-00805F9B34FB");
    static final UUID NOTIFY = UUID.fromString("00001784-0000-1000-8000-00805F9B34FB");
    static final UUID CONTROL = UUID.fromString("00001785-0000-1000-8000-00805F9B34FB");
    static final UUID WRITE = UUID.fromString("00001786-0000-1000-8000-00805F9B34FB");

    final String name;
    final String address;
    /** What the box reports after joining the network: its LAN address, or null to report a failure. */
    private final String ip;
    /** False: the box acknowledges the credentials and then never reports (the phone's 40 s timeout). */
    private final boolean reports;
    final List<String> received = new CopyOnWriteArrayList<>();

    private final BluetoothDevice device;
    private final Handler air = new Handler(Looper.getMainLooper());
    private final ExecutorService binder = Executors.newSingleThreadExecutor();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    BleBoxStandIn(String name, String address, String ip, boolean reports) {
        this.name = name;
        this.address = address;
        this.ip = ip;
        this.reports = reports;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Puts the box's advertisement on the air: the phone's LE scanner reports it to scans whose filters match. */
    void advertise() {
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        field(adv, 0x01, new byte[]{0x06});                             // flags: LE general discoverable, no BR/EDR
        field(adv, 0x03, new byte[]{(byte) 0xFB, (byte) 0xAA});         // complete list of 16-bit services: AAFB
        field(adv, 0xFF, new byte[]{0x02, 0x00, 'B', 'B', 0x01});        // manufacturer 0x0002, "BB" + version
        field(adv, 0x09, name.getBytes(StandardCharsets.UTF_8));         // complete local name
        ScanRecord record = ScanRecord.parseFromBytes(adv.toByteArray());
        ScanResult result = new ScanResult(device, record, -52, SystemClock.elapsedRealtimeNanos());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
    }

    void shutdown() {
        binder.shutdownNow();
    }

    private static void field(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(data.length + 1);
        out.write(type);
        out.write(data, 0, data.length);
    }

    /** A phone opened a GATT client to the box: serve the service, link up once the phone's call has returned. */
    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = BluetoothGattServiceBuilder.newBuilder().setUuid(SERVICE)
                .setServiceType(BluetoothGattService.SERVICE_TYPE_PRIMARY).build();
        notify = characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ);
        service.addCharacteristic(notify);
        service.addCharacteristic(characteristic(CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE));
        service.addCharacteristic(characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(radio);
        air.post(() -> shadow.notifyConnection(address));
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        return BluetoothGattCharacteristicBuilder.newBuilder().setUuid(uuid).setProperties(properties)
                .setPermissions(BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE)
                .build();
    }

    /** The box's side of a write to 1786: one JSON message per write, dispatched on "C". */
    private void onWrite(String message) {
        received.add(message);
        try {
            if (new JSONObject(message).optInt("C") != 1) {
                return;
            }
        } catch (JSONException e) {
            return;
        }
        air.post(() -> notifyApp("{\"C\":3,\"optCode\":1}"));
        if (reports) {
            air.postDelayed(() -> notifyApp(ip != null
                    ? "{\"C\":2,\"R\":true,\"IP\":\"" + ip + "\"}"
                    : "{\"C\":2,\"R\":false,\"IP\":\"\"}"), 1000);
        }
    }

    private void notifyApp(final String json) {
        binder.execute(() -> {
            notify.setValue(json.getBytes(StandardCharsets.UTF_8));
            app.onCharacteristicChanged(gatt, notify);
        });
    }

    /** Between the shadow GATT and the app's callback: every event reaches the app on the box's thread. */
    private final BluetoothGattCallback radio = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // a link drop reaches the phone a moment later, and not at all once the phone has closed its client
            air.post(() -> binder.execute(() -> {
                if (!shadowOf(g).isClosed()) {
                    app.onConnectionStateChange(g, status, newState);
                }
            }));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            binder.execute(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            binder.execute(() -> app.onMtuChanged(g, mtu, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final byte[] value = c.getValue();
            if (WRITE.equals(c.getUuid())) {
                onWrite(new String(value, StandardCharsets.UTF_8));
            }
            binder.execute(() -> app.onCharacteristicWrite(g, c, status));
        }
    };
}
