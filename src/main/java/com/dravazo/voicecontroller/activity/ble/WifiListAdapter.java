/*
 * Shows Wi-Fi scan results as two-line rows of SSID and BSSID, marks the row of the connected
 * network, and passes taps to a listener. The constructor keeps the caller's list reference, so
 * later changes to that list appear after notifyDataSetChanged. It also installs the item-click
 * handler on the given ListView. setConnectedWifi stores the connected pair and refreshes the
 * rows. getView marks a row only when both its SSID and its BSSID match, and at that point it
 * writes the connected network into the status text.
 */
package com.dravazo.voicecontroller.activity.ble;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {
	private static final String TAG = WifiListAdapter.class.getSimpleName();
	public String connectedSsid = "";
	public String connectedBssid = "";
	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	private List<ScanResult> scanResults = new ArrayList<>();
	public Activity activity;

	TextView statusText;

	public WifiListAdapter(List<ScanResult> scanResults, TextView text, ListView listView, Activity context, OnWifiSelectListener listener) {
		this.scanResults = scanResults;
		this.activity = context;
		statusText = text;
		this.listener = listener;
		this.listView = listView;
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as the index into scanResults, and the
				// listener field is read when the click happens, not when the handler is built.
				WifiListAdapter.this.listener.onWifiSelected(WifiListAdapter.this.scanResults.get(position));
			}
		});
	}

	private final OnWifiSelectListener listener;
	private ListView listView;

	/**
	 * Either value can change the outcome, because a row counts as connected only when both match.
	 */
	public void setConnectedWifi(String ssid, String bssid) {
		connectedSsid = ssid;
		connectedBssid = bssid;

		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return scanResults.size();
	}

	@Override
	public Object getItem(int position) {
		return scanResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A non-null activity is needed here, so detachActivity must not run while rows are
			// still being inflated.
			convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.ble_scan_device_item, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.ble_item_name);
			holder.connectIcon = (ImageView) convertView.findViewById(R.id.ble_item_connect);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.ble_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameText.setText(scanResults.get(position).SSID + "\n" + scanResults.get(position).BSSID);

		// Both fields must match, so an access point that shares the SSID but has a different
		// BSSID gets no icon.
		if (scanResults.get(position).SSID.equals(connectedSsid) && scanResults.get(position).BSSID.equals(connectedBssid)) {
			holder.connectIcon.setVisibility(View.VISIBLE);
			// The status text changes only when a matching row is bound; without such a row, it
			// keeps its previous value.
			statusText.setText("已连接到无线网：" + connectedSsid);
		} else {
			// Recycled rows may still show the icon from an earlier binding, so it is hidden
			// explicitly here.
			holder.connectIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void detachActivity() {
		activity = null;
	}

	/**
	 * Stored as the row tag so a recycled row skips repeated findViewById lookups.
	 */
	class ViewHolder {
		TextView nameText;
		ImageView connectIcon;
		ImageView typeIcon;
	}

	public interface OnWifiSelectListener {
		public void onWifiSelected(ScanResult result);
	}
}
