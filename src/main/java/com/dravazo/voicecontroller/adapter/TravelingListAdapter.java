/*
 * Declares header and footer item-type constants and paging fields for a list of TravelingEntity
 * items, with constructors that pass the context, and optionally an entity list, to
 * BaseListAdapter.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.voicecontroller.entity.TravelingEntity;

import java.util.List;

public class TravelingListAdapter extends BaseListAdapter<TravelingEntity> {

	// 头部View
	public static final int ITEM_TYPE_HEADER = 8;
	// 底部View
	public static final int ITEM_TYPE_FOOTER = 10;

	private boolean hasMore;

	private int pageIndex;

	public TravelingListAdapter(Context context) {
		super(context);
	}

	public TravelingListAdapter(Context context, List<TravelingEntity> entities) {
		super(context, entities);
	}

	public void setEntities(List<TravelingEntity> entities) {
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {	
	 	return null;
	}

	static class ViewHolder {
	}
}
