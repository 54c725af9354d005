/*
 * Runs a three-page add-device flow in a pager that cannot be swiped, so pages change only through
 * setViewPagerCurrentItem, which also sets the header title from the adapter. It keeps a Wi-Fi
 * name, empty at creation, behind a getter and setter. Three dialog methods share one lazily
 * created AddDevicesDialog and reconfigure its layout, content listener and size before showing
 * it. dissmissBlueToothTipDialog closes that shared dialog whichever method showed it. When the
 * activity is destroyed, the BleManager singleton is released.
 */
package com.dravazo.voicecontroller.activity.ble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.activity.ble.protocol.BleManager;
import com.dravazo.voicecontroller.activity.ble.socket.WifiHelper;
import com.dravazo.voicecontroller.activity.ble.view.AddDevicesDialog;
import com.dravazo.voicecontroller.activity.ble.view.dialog.BaseDialogFragment;
import com.dravazo.voicecontroller.activity.ble.view.dialog.DialogListener;
import com.dravazo.voicecontroller.activity.ble.view.dialog.ViewConvertListener;
import com.dravazo.voicecontroller.utils.UiUtils;

@ParallaxBack
public class AddDeviceActivity extends BaseActivity {

	protected final String tag = AddDeviceActivity.class.getSimpleName();

	CustomViewPager viewPager;
	SectionsPagerAdapter pagerAdapter;
	private TextView titleText;
	private String wifiName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device);
		// statusBar is inherited and may be null, so the dark-font setting is applied only when it
		// exists.
		if (statusBar != null) {
			statusBar.statusBarDarkFont(false, 0.2f).init();
		}
		wifiName = "";
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.add_devices_name);
		viewPager = (CustomViewPager) findViewById(R.id.vp_add_devices);
		// Turning off paging blocks user swipes, so the flow moves only when code calls
		// setViewPagerCurrentItem.
		viewPager.setPagingEnabled(false);
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(pagerAdapter);

		findViewById(R.id.add_devices_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}


	public String getWifiName() {
		return wifiName;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	/**
	 * Needs initViews to have run, since titleText and viewPager are set there; for example,
	 * position 1 shows the adapter's second-page title.
	 */
	public void setViewPagerCurrentItem(int position){
		viewPager.setCurrentItem(position);
		if (pagerAdapter != null){
			titleText.setText(pagerAdapter.getTitle(position));
		}
	}

	/**
	 * One instance serves every dialog method, so each show call overwrites the layout and
	 * listener left by the previous one.
	 */
	AddDevicesDialog dialog;
	public void showBlueToothTipDialog(final Activity activity){
		if (dialog == null){
			dialog = AddDevicesDialog.newInstance();
		}
		dialog.setLayoutId(R.layout.add_devices_dialog)
				.setConvertListener(new ViewConvertListener() {
					@Override
					protected void convert(DialogListener holder, final BaseDialogFragment dialog) {
						// Only the cancel button stays visible, relabelled as the action that asks
						// BleManager to enable Bluetooth.
						holder.findView(R.id.bt_ok).setVisibility(View.GONE);
						holder.setText(R.id.tv_content_tip, UiUtils.getString2(R.string.add_devices_bluetooth_dialog_tip));
						holder.setText(R.id.bt_cancle,UiUtils.getString2(R.string.add_devices_bluetooth_dialog_bt_open));
						holder.findView(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog is closed before the enable request is made for the
								// passed activity.
								dissmissBlueToothTipDialog();
								BleManager.getInstance().requestEnable(activity);
							}
						});
					}
				})
				.setDialogWidth(642)
				.setDialogHeight(392)
				.show(getSupportFragmentManager());
	}

	public void setTitleText(String text){
		titleText.setText(text);
	}

	/**
	 * The open button calls onConfirm and then dismisses; the other button calls onCancel, opens
	 * the system Wi-Fi settings and dismisses; a null callback just skips the calls.
	 */
	public void showHotNullDialog(final NullDialogCallback callback){
		if (dialog == null){
			dialog = AddDevicesDialog.newInstance();
		}
		dialog.setLayoutId(R.layout.add_devices_dialog)
				.setConvertListener(new ViewConvertListener() {
					@Override
					protected void convert(DialogListener holder, final BaseDialogFragment dialog) {
						holder.setText(R.id.bt_ok, UiUtils.getString2(R.string.hot_devices_dialog_bt_cancle));
						holder.setText(R.id.tv_content_tip, UiUtils.getString2(R.string.hot_devices_dialog_tip));
						holder.setText(R.id.bt_cancle,UiUtils.getString2(R.string.hot_devices_dialog_bt_open));
						holder.findView(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (callback != null)
								callback.onConfirm();
								dissmissBlueToothTipDialog();
							}
						});

						holder.findView(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (callback != null)
								callback.onCancel();
								Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
								startActivity(intent);
								dissmissBlueToothTipDialog();
							}
						});
					}
				})
				.setDialogWidth(642)
				.setDialogHeight(392)
				.show(getSupportFragmentManager());
	}

	/**
	 * 显示未扫描到设备的蓝牙提示框
	 */
	public void showBlueToothNullDialog(final Activity activity,final WifiHelper helper){
		if (dialog == null){
			dialog = AddDevicesDialog.newInstance();
		}
		dialog.setLayoutId(R.layout.add_devices_dialog)
				.setConvertListener(new ViewConvertListener() {
					@Override
					protected void convert(DialogListener holder, final BaseDialogFragment dialog) {
						// The ok button is hidden, so the only action is the relabelled cancel
						// button, which dismisses the dialog and starts a new scan through the
						// given helper.
						holder.findView(R.id.bt_ok).setVisibility(View.GONE);
						holder.setText(R.id.bt_ok, UiUtils.getString2(R.string.no_devices_bluetooth_dialog_bt_cancle));
						holder.setText(R.id.tv_content_tip, UiUtils.getString2(R.string.no_devices_bluetooth_dialog_tip));
						holder.setText(R.id.bt_cancle,UiUtils.getString2(R.string.no_devices_bluetooth_dialog_bt_open));
						holder.findView(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dissmissBlueToothTipDialog();
								helper.startScan();
							}
						});
					}
				})
				.setDialogWidth(642)
				.setDialogHeight(392)
				.show(getSupportFragmentManager());
	}

	public void dissmissBlueToothTipDialog(){
		if (dialog != null){
			dialog.dismissDialog();
		}
	}

	/**
	 * onConfirm answers the open button and onCancel answers the button that leads to Wi-Fi
	 * settings in showHotNullDialog.
	 */
	public interface NullDialogCallback {
		void onConfirm();
		void onCancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs after the superclass teardown, so Bluetooth resources held by the singleton are
		// freed when this flow ends.
		BleManager.getInstance().release();
	}
}
