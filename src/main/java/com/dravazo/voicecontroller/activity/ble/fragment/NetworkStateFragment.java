/*
 * Shows the result of sending Wi-Fi settings to a device. While the page is visible to the user,
 * it listens to WifiInfoManager. Each onConnected or onDisconnected callback is moved to the main
 * thread and switches the icon, tip and action button to a success or an error layout. Leaving the
 * page unregisters the listener and puts the views back to the connecting state. A success
 * schedules a release of the BleManager Bluetooth resources three seconds later through a handler
 * message. Destroying the fragment drops that pending message and releases the resources at once.
 */
package com.dravazo.voicecontroller.activity.ble.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.RemoteControlFragmentActivity;
import com.dravazo.voicecontroller.activity.ble.AddDeviceActivity;
import com.dravazo.voicecontroller.activity.ble.protocol.BleManager;
import com.dravazo.voicecontroller.activity.ble.protocol.WifiInfoManager;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.dravazo.voicecontroller.utils.WeakHandler;

public class NetworkStateFragment extends Fragment implements WifiInfoManager.WifiStateListener {
	private static final String TAG = NetworkStateFragment.class.getSimpleName();
	private ImageView iconImage;
	private TextView tipText;
	private Button actionButton;

	/**
	 * Carries only the delayed release message: showSuccess schedules it and onDestroy clears it.
	 */
	private Handler handler = new NetworkHandler(this);

	public NetworkStateFragment() {
		Log.i(TAG, "NetworkFragment");
	}

	public static NetworkStateFragment newInstance() {
		return new NetworkStateFragment();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.i(TAG, "setUserVisibleHint->" + isVisibleToUser + ":::::isVisible()->" + isVisible());
		// Registration follows the visibility hint rather than the view lifecycle, so results that
		// arrive while another page is shown are not applied here.
		if (isVisibleToUser) {
			WifiInfoManager.getInstance().addStateListener(this);
		} else {
			WifiInfoManager.getInstance().removeStateListener(this);
			// The views are null until onCreateView has run. The reset shows the connecting tip
			// with the success icon and hides the button until the next result arrives.
			if (iconImage != null && tipText != null && actionButton != null) {
				iconImage.setImageResource(R.drawable.add_devices_network_state_success);
				tipText.setText(R.string.add_devices_network_state_connecting);
				actionButton.setVisibility(View.GONE);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(TAG, "NetworkStateFragment onCreateView");
		View view = inflater.inflate(R.layout.fragment_network_state, container, false);
		iconImage = (ImageView) view.findViewById(R.id.iv_tipImage);
		tipText = (TextView) view.findViewById(R.id.tv_tip_text);
		actionButton = (Button) view.findViewById(R.id.bt_network_state_button);

		// 默认隐藏
		actionButton.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Receives whatever string onConnected was given, and that string becomes the box_ip extra for
	 * the remote-control screen. Each view is null-checked because a result can arrive before
	 * onCreateView has created the views.
	 */
	private void showSuccess(final String boxIp) {
		// The title is only changed when the host is an AddDeviceActivity; any other host keeps
		// its own title.
		if (getActivity() != null && getActivity() instanceof AddDeviceActivity) {
			((AddDeviceActivity) getActivity()).setTitleText("配网成功");
		}
		if (iconImage != null) {
			iconImage.setImageResource(R.drawable.add_devices_network_state_success);
		}
		if (tipText != null) {
			tipText.setText(R.string.add_devices_network_state_success);
		}
		if (actionButton != null) {
			actionButton.setText(R.string.add_devices_network_state_bt_success);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入遥控器
					Intent intent = new Intent(getActivity(), RemoteControlFragmentActivity.class);
					intent.putExtra("box_ip", boxIp);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		}
		// 延迟3s释放蓝牙资源
		handler.removeMessages(NetworkHandler.MSG_CHECK_TIMEOUT);
		// Removing any pending message first keeps at most one release queued, so a second success
		// restarts the 3000 ms wait instead of adding a second release.
		handler.sendEmptyMessageDelayed(NetworkHandler.MSG_CHECK_TIMEOUT, NetworkHandler.CHECK_DELAY_MS);
	}

	@Override
	public void onConnected(final String ssid) {
		// Views may only be changed on the main thread, so the callback wraps the work in a
		// Runnable for UiUtils.runOnUiThread instead of touching views on the calling thread.
		UiUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSuccess(ssid);
			}
		});
	}

	@Override
	public void onDisconnected() {
		UiUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showError();
			}
		});
	}

	private void showError() {
		if (getActivity() != null && getActivity() instanceof AddDeviceActivity) {
			((AddDeviceActivity) getActivity()).setTitleText("配网失败");
		}
		if (iconImage != null) {
			iconImage.setImageResource(R.drawable.add_devices_network_state_error);
		}
		if (tipText != null) {
			tipText.setText(R.string.add_devices_network_state_error);
		}
		if (actionButton != null) {
			actionButton.setText(R.string.add_devices_network_state_bt_error);
			actionButton.setVisibility(View.VISIBLE);
			// Retry sends the user back to page 1 of the AddDeviceActivity pager.
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null) {
						((AddDeviceActivity) getActivity()).setViewPagerCurrentItem(1);
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		// Pending delayed releases are dropped here because the release is done directly two lines
		// below.
		handler.removeCallbacksAndMessages(null);
		WifiInfoManager.getInstance().removeStateListener(this);
		BleManager.getInstance().release();
		super.onDestroy();
	}

	static class NetworkHandler extends WeakHandler<NetworkStateFragment> {
		static final int MSG_CHECK_TIMEOUT = 1;
		// 3s
		static final int CHECK_DELAY_MS = 3000;

		NetworkHandler(NetworkStateFragment master) {
			super(master);
		}

		@Override
		protected void handleMessage(Message msg, int what) {
			switch (what) {
			// Only this message is acted on; any other what value falls through the switch and is
			// ignored.
			case MSG_CHECK_TIMEOUT:
				BleManager.getInstance().release();
				break;
			}
		}
	}
}
