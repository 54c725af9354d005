/*
 * Shows filter result items, each with a resized cover image and a subject name, and opens the
 * entity's H5 URL in a browser when its row is tapped. The adapter keeps its own list: the
 * constructor and replaceData copy the given entries into an internal ArrayList, and appendData
 * adds a page at the end with a range-insert notification. The adapter itself is the one click
 * listener for every row and finds the tapped entity through the tag set on the row during
 * binding.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.FilterIqiyiDataEntity;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterIqiyiAdapter extends RecyclerView.Adapter implements
		View.OnClickListener {

	private final String className = FilterIqiyiAdapter.class.getName();

	/**
	 * Filled only by copying from caller lists, so later edits to those lists do not reach the
	 * adapter.
	 */
	private List<FilterIqiyiDataEntity> entities = null;

	private Context context;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((IqiyiViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public FilterIqiyiAdapter(Context context,
			List<FilterIqiyiDataEntity> entities) {
		// addAll throws for a null list, so the caller must pass a list, possibly empty.
		this.entities = new ArrayList<>();
		this.entities.addAll(entities);
		this.context = context;
	}

	/**
	 * Clears and refills the same list in place, then redraws every row.
	 */
	public void replaceData(List<FilterIqiyiDataEntity> entities) {
		this.entities.clear();
		this.entities.addAll(entities);
		this.notifyDataSetChanged();
	}

	public void appendData(List<FilterIqiyiDataEntity> entities) {
		if (entities != null && entities.size() > 0) {
			// For example, with 20 items held and 10 appended, an insert of 10 starting at index
			// 20 is notified, so only the new rows are bound.
			int lastSize = this.entities.size();
			this.entities.addAll(entities);
			this.notifyItemRangeInserted(lastSize, entities.size());
		}
	}

	public IqiyiViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.filter_iqiyi_view_item, parent, false);
		IqiyiViewHolder holder = new IqiyiViewHolder(view);
		return holder;
	}

	public void bindItem(IqiyiViewHolder holder, final int position) {
		FilterIqiyiDataEntity entity = this.entities.get(position);

		// The URL actually loaded comes from ImageUtils.appendSizeSuffix with the flag true.
		String url = ImageUtils.appendSizeSuffix(entity.getImageUrl(), true);
		Glide.with(this.context).load(url)
				.apply(ImageUtils.getAdjustedRequestOptions(holder.imageView,
						R.mipmap.video_default))
				.into(holder.imageView);
		holder.titleView.setText(entity.getSubjectName());
		// The tag carries the entity to onClick, which lets one shared listener serve all rows.
		holder.rootView.setTag(entity);
		holder.rootView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A view without a tag is ignored.
		if (view != null && view.getTag() != null) {
			FilterIqiyiDataEntity entity = (FilterIqiyiDataEntity) view
					.getTag();
			ContentLauncher.openBrowser(context, entity.getH5Url());
		}
	}

	@Override
	public int getItemCount() {
		return this.entities.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports the same view type, so any holder can be reused for any position.
		return 1;
	}

	class IqiyiViewHolder extends RecyclerView.ViewHolder {

		private View rootView;
		private ImageView imageView;
		private TextView titleView;

		public IqiyiViewHolder(View root) {
			super(root);
			this.rootView = root;
			imageView = (ImageView) rootView
					.findViewById(R.id.filter_iqiyi_view_img);
			titleView = (TextView) rootView
					.findViewById(R.id.filter_iqiyi_view_title);
		}
	}
}
