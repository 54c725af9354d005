/*
 * Routes scanned QR text to a screen. Text that parses as a URI with the expected scheme and
 * authority opens either the device-adding screen or the remote-control screen; anything else
 * shows an invalid-code toast.
 */
package com.dravazo.voicecontroller.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dravazo.voicecontroller.activity.RemoteControlFragmentActivity;
import com.dravazo.voicecontroller.activity.ble.AddDeviceActivity;

public final class QrCodeUriHandler {

	private static final String TAG = "QRUriHelper";

	/**
	 * Null or empty text is rejected before parsing, so handleUri receives only a parsed URI from
	 * here.
	 */
	public static void handleScanText(Context ctx, String scanningText) {
		if(TextUtils.isEmpty(scanningText)) {
			Log.e("alex", "handle1: action=null");
			ToastUtils.showShortToast("请扫描合法的二维码为小布丁配网");
			return;
		} else {
			Uri uri = Uri.parse(scanningText);
			handleUri(ctx, uri);
		}
	}

	public static void handleUri(Context ctx, Uri uri) {
		try {
			if(uri == null) {
				Log.e("alex", "handle2: action=null");
				ToastUtils.showShortToast("请扫描合法的二维码为小布丁配网");
			} else if("domybox".equals(uri.getScheme()) &&
					"pudding".equals(uri.getAuthority())) {
				String fragment = uri.getFragment();
				String action = uri.getQueryParameter("action");
				// The fragment or the action parameter selects the screen: #scan or action=1 binds
				// a device, and #control or action=2 opens remote control. A matching URI with
				// neither does nothing and shows no toast.
				if("scan".equals(fragment) || "1".equals(action)) {
					String name = uri.getQueryParameter("name");
					String address = uri.getQueryParameter("address");
					Log.i("alex", String.format("onActivityResult: scan to bind %s-%s",
								!TextUtils.isEmpty(name) ? name : "",
								!TextUtils.isEmpty(address) ? address : ""));

					Intent intent = new Intent(ctx, AddDeviceActivity.class);
					// Extras are added only when present, so the target screen must cope with a
					// missing name or address.
					if (!TextUtils.isEmpty(name)) {
						intent.putExtra("name", name);
					}
					if(!TextUtils.isEmpty(address)) {
						intent.putExtra("address", address);
					}
					ctx.startActivity(intent);
				} else if("control".equals(fragment) || "2".equals(action)) {
					Log.i("alex", "onActivityResult: control");
					Intent intent = new Intent(ctx, RemoteControlFragmentActivity.class);
					// Given ip=X, the screen receives X under the key box_ip.
					String ip = uri.getQueryParameter("ip");
					if(!TextUtils.isEmpty(ip)) {
						intent.putExtra("box_ip", ip);
					}
					ctx.startActivity(intent);
				}
			} else {
				ToastUtils.showShortToast("请扫描合法的二维码为小布丁配网");
			}
		} catch (Exception e) {
			// Any exception from reading parameters or starting an activity is only printed, and
			// the user sees no toast.
			e.printStackTrace();
		}
	}
}
