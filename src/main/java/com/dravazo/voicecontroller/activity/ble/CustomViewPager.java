/*
 * A ViewPager whose touch handling can be turned off. When paging is disabled it neither
 * intercepts nor consumes touch events, so swipes do nothing, while setCurrentItem still changes
 * pages.
 */
package com.dravazo.voicecontroller.activity.ble;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Defaults to true, so the pager acts like a plain ViewPager until setPagingEnabled(false) is
	 * called.
	 */
	private boolean pagingEnabled=true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!this.pagingEnabled) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!this.pagingEnabled) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled= enabled;
	}
}
