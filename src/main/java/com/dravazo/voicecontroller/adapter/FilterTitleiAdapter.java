/*
 * Shows a row of filter title labels and reports selection by focus instead of clicks. Each
 * focusable label tells the OnItemSelectListener about focus gain and loss, passing its position
 * and the entity's top type, and switches between highlight and black text. The titles are copied
 * into an internal list, which replaceData refills and appendData extends with a range-insert
 * notification. clearListener drops the listener when the host no longer wants events.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.FilterTitleEntity;

import java.util.ArrayList;
import java.util.List;

public class FilterTitleiAdapter extends RecyclerView.Adapter {

	private final String className = FilterTitleiAdapter.class.getName();

	/**
	 * Never null after construction; it holds copies of caller lists.
	 */
	private List<FilterTitleEntity> items = null;

	private Context context;

	private OnItemSelectListener listener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((TitleViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public FilterTitleiAdapter(Context context, List<FilterTitleEntity> items) {
		this.items = new ArrayList<>();
		// addAll throws for a null list, so the caller must pass a list, possibly empty.
		this.items.addAll(items);
		this.context = context;
	}

	public void replaceData(List<FilterTitleEntity> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	public void appendData(List<FilterTitleEntity> items) {
		if (items != null && items.size() > 0) {
			// For example, with 3 titles held and 2 appended, the insert covers indexes 3 and 4.
			int lastSize = this.items.size();
			this.items.addAll(items);
			this.notifyItemRangeInserted(lastSize, items.size());
		}
	}

	public TitleViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.filter_title_view_item, parent, false);
		TitleViewHolder holder = new TitleViewHolder(view);
		return holder;
	}

	public void bindItem(final TitleViewHolder holder, final int position) {
		final FilterTitleEntity entity = this.items.get(position);
		holder.titleView.setText(entity.getTopName());
		// Both branches set all three flags, because a recycled holder may still carry the last
		// entity's settings.
		if (entity.isCanFocus()) {
			holder.titleView.setFocusable(true);
			holder.titleView.setFocusableInTouchMode(true);
			holder.titleView.setClickable(true);
		} else {
			holder.titleView.setFocusable(false);
			holder.titleView.setFocusableInTouchMode(false);
			holder.titleView.setClickable(false);
		}
		// The tag sits on the root view, while focus is tracked on the title view.
		holder.rootView.setTag(entity);
		// Each bind replaces this listener, capturing this bind's position and entity. A title
		// made non-focusable above does not take focus, so it reports no selection.
		holder.titleView
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						// The listener is told before the color changes, and it fires on both gain
						// and loss, so the title being left reports hasFocus false.
						if (listener != null) {
							listener.onItemSelect(view, hasFocus, position,
									entity.getTopType());
						}

						if (hasFocus) {
							holder.titleView
									.setTextColor(context
											.getResources()
											.getColor(R.color.search_hightline));
						} else {
							holder.titleView
									.setTextColor(context
											.getResources()
											.getColor(
													R.color.colorBlack));
						}
					}
				});
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Releases the listener so the adapter no longer refers to its host.
	 */
	public void clearListener() {
		listener = null;
	}

	public interface OnItemSelectListener {
		public void onItemSelect(View view, boolean hasFocus, int position,
				int type);
	}

	class TitleViewHolder extends RecyclerView.ViewHolder {

		private View rootView;
		private TextView titleView;

		public TitleViewHolder(View root) {
			super(root);
			this.rootView = root;
			titleView = (TextView) rootView
					.findViewById(R.id.filter_btn_view_title);
		}
	}
}
