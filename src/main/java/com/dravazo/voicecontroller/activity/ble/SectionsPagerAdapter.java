/*
 * Supplies the three fragments of the add-device flow by position, in the order scan devices,
 * network, and network state, along with a title for each page. getCount fixes the page count at
 * three. getItemPosition answers POSITION_NONE for every object, so each data-set change makes the
 * pager treat its current pages as gone and instantiate them again.
 */
package com.dravazo.voicecontroller.activity.ble;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.dravazo.voicecontroller.activity.ble.fragment.NetworkFragment;
import com.dravazo.voicecontroller.activity.ble.fragment.NetworkStateFragment;
import com.dravazo.voicecontroller.activity.ble.fragment.ScanDevicesFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

	public SectionsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside 0 to 2 returns null, and getCount keeps the pager within that range.
		Fragment fragment = null;
		switch (position) {
			case 0:
				fragment = ScanDevicesFragment.newInstance();
				break;
			case 1:
				fragment = NetworkFragment.newInstance();
				break;
			case 2:
				fragment = NetworkStateFragment.newInstance();
				break;
		}
		return fragment;
	}

	public String getTitle(int position) {
		// Any position outside 0 to 2 falls back to the same title as position 0.
		String title = "添加设备";
		switch (position) {
			case 0:
				title = "添加设备";
				break;
			case 1:
				title = "添加网络";
				break;
			case 2:
				title = "配置网络";
				break;
		}
		return title;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	//返回列表位置改变，如果标签位置发生变化则指定一个位置返回重新加载fragment
	@Override
	public int getItemPosition(Object object) {
		// This is logged on every call, which happens for each page whenever the pager rechecks
		// positions.
		Log.i("SectionsPagerAdapter", "getItemPosition");
		return POSITION_NONE;
	}
}
