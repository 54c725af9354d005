/*
 * Lists Bluetooth devices found during a scan run through BleManager, marks the chosen one and
 * passes taps on a row to a listener. startScan keeps the caller's listener and starts the scan
 * with the adapter's own callback. A scan start empties the list. Each new named device is added
 * once and forwarded to the caller's listener. The scan end updates the status text, stops the
 * diffuse animation and shows a toast when nothing was found. Of the caller's listener, only
 * onDeviceFound is called from this code.
 */
package com.dravazo.voicecontroller.adapter;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.ble.protocol.BleManager;
import com.dravazo.voicecontroller.activity.ble.protocol.BleScanner;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.view.DiffuseConnectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BleScanAdapter extends BaseAdapter {
    private final static String TAG = BleScanAdapter.class.getSimpleName();

    /**
     * 用户选择设备，进行连接
     */
    public interface OnDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }

    private String selectedName = "";
    private String selectedAddress = "";
    private final List<DeviceItem> devices = new ArrayList<>();
    private final OnDeviceSelectedListener itemClickListener;
    private ListView listView;
    private DiffuseConnectView diffuseView;
    private TextView statusView;

    public BleScanAdapter(TextView connView, ListView listview, DiffuseConnectView connectView, OnDeviceSelectedListener listener) {
        this.statusView = connView;
        itemClickListener = listener;
        listView = listview;
        diffuseView = connectView;
        // The row position indexes devices directly, matching the order in which getView draws
        // them.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickListener.onDeviceSelected(devices.get(position).device);
            }
        });

    }


    /**
     * 开始扫描设备
     */
    public void startScan(BleScanner.ScanListener listener) {
        Log.i(TAG, "startScan: ");
        // The listener is stored before the scan starts, so devices reported right away are
        // already forwarded to it.
        deviceListener = listener;
        BleManager.getInstance().startScan(scanCallback);

    }

    public void stopScan() {
        BleManager.getInstance().stopScan();
    }

    /**
     * 用户选中了设备，高亮显示
     */
    public void setSelected(String name, String address) {
        // Both values are matched against each row in getView, and the redraw applies the new
        // mark.
        this.selectedName = name;
        this.selectedAddress = address;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ScanViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ScanViewHolder();
            convertView = LayoutInflater.from(AppContext.getContext())
                    .inflate(R.layout.ble_scan_device_item, parent, false);
            viewHolder.nameView = convertView
                    .findViewById(R.id.ble_item_name);
            viewHolder.connectView = convertView.findViewById(R.id.ble_item_connect);
            viewHolder.iconView = convertView.findViewById(R.id.ble_item_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScanViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(devices.get(i).device.getName());
        // A row is marked only when both its name and its address equal the stored selection, so
        // two devices that share a name are told apart.
        if (devices.get(i).device.getName().equals(selectedName)
                && devices.get(i).device.getAddress().equals(selectedAddress)) {
            viewHolder.connectView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.connectView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private BleScanner.ScanListener deviceListener;
    private BleScanner.ScanListener scanCallback = new BleScanner.ScanListener() {
        @Override
        public void onScanStart() {
            // A new scan starts from an empty list, so devices from an earlier run do not linger.
            devices.clear();
            notifyDataSetChanged();
        }

        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi) {
            DeviceItem deviceItem = new DeviceItem(device);
            // contains() uses DeviceItem.equals, so a device that is reported several times is
            // added once. Devices with no name are never listed, and the caller's listener hears
            // about neither case.
            if (!devices.contains(deviceItem) && deviceItem.device.getName() != null) {
                devices.add(deviceItem);
                Log.i(TAG, "onScanResult: " + device.getAddress() + ", rssi= " + rssi);
                notifyDataSetChanged();
                if (deviceListener != null) {
                    deviceListener.onDeviceFound(device, rssi);
                }
            }
        }

        @Override
        public void onScanStop() {
            statusView.setText("扫描完成");
            // The animation is stopped only if it is running, so a scan end after it has already
            // stopped leaves it alone.
            if(diffuseView.isRunning()) {
                diffuseView.stop();
            }
            if(getCount() == 0) ToastUtils.getInstance().show2("未发现设备");
        }
    };

    /**
     * Wraps a device so that list membership is decided by BluetoothDevice equality, with hashCode
     * kept in step with equals.
     */
    public static class DeviceItem {
        public BluetoothDevice device;

        DeviceItem(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DeviceItem that = (DeviceItem) o;
            return Objects.equals(device, that.device);
        }

        @Override
        public int hashCode() {
            return Objects.hash(device);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Drops the adapter's callback reference and releases the scanner held by the BleManager
        // singleton.
        scanCallback = null;
        BleManager.getInstance().getScanner().release();
    }


    /**
     * adapter ViewHolder
     */
    static class ScanViewHolder {
        TextView nameView;
        ImageView iconView;
        ImageView connectView;
    }



}
