package com.alibaba.android.vlayout;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class attr {
		public static final int layoutManager = 0x7f0300d8;
		public static final int reverseLayout = 0x7f03016d;
		public static final int spanCount = 0x7f030188;
		public static final int stackFromEnd = 0x7f03018e;
	}
	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06009b;
	}
	public static final class id {
		public static final int item_touch_helper_previous_elevation = 0x7f080287;
		public static final int tag_layout_helper_bg = 0x7f080488;
	}
	public static final class styleable {
		public static final int[] RecyclerView = { 0x010100c4, 0x010100f1, 0x7f0300d8, 0x7f03016d, 0x7f030188, 0x7f03018e };
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 2;
		public static final int RecyclerView_reverseLayout = 3;
		public static final int RecyclerView_spanCount = 4;
		public static final int RecyclerView_stackFromEnd = 5;
	}
}
