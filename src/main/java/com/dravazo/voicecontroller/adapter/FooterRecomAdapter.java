/*
 * Shows footer recommendation images, one per entity, and falls back to a default image when an
 * entity has no image address. A click is passed to an OnItemClickListener with the item layout,
 * the position and the entity. setEntities stores the list and redraws every row, and the adapter
 * reports zero items until it is called. A RecyclerView reference can be stored and read back, and
 * releaseListeners clears both it and the listener.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.log.AppLogger;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class FooterRecomAdapter extends RecyclerView.Adapter {

	private static final String logTag = FooterRecomAdapter.class.getSimpleName();
	private Context context;

	private OnItemClickListener listener;
	
	/**
	 * Null until setEntities is called; stored by reference, not copied.
	 */
	private ArrayList<FooterRecomEntity> entities;
	
	private RecyclerView recyclerView;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public FooterRecomAdapter(Context context) {
		this.context = context;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public void setRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the XML root's layout attributes are not applied to
		// the row.
		View view = LayoutInflater.from(context).inflate(R.layout.footer_recom_item, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	public void setEntities(ArrayList<FooterRecomEntity> entities) {
		this.entities = entities;
		notifyDataSetChanged();
	}

	public void bindItem(final ViewHolder holder, final int position) {
		final FooterRecomEntity entity = entities.get(position);

		// When the address is null, any earlier load is cleared and the default image is shown.
		if (entity.getGroupContentImageAddress() != null) {
			// The request options are built from bgView with two_default passed to ImageUtils.
			Glide.with(context).load(entity.getGroupContentImageAddress())
					.apply(ImageUtils.getSizedRequestOptions(holder.bgView, R.mipmap.two_default))
					.into(holder.bgView);
		} else {
			Glide.with(context).clear(holder.bgView);
			holder.bgView.setImageResource(R.mipmap.two_default);
		}

		// The entity is read again at click time, so if setEntities has replaced the list since
		// this bind, the entity reported is the one now at that index.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.info(logTag, "ChangeManOfferAdapter onClick: " + position);
				listener.onItemClick(holder.itemLayout, position, entities.get(position));
			}
		});
	}

	@Override
	public int getItemCount() {
		// Zero rows while no entity list has been set.
		return entities != null ? entities.size() : 0;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Clears both references the adapter holds.
	 */
	public void releaseListeners() {
		this.listener = null;
		this.recyclerView = null;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position, FooterRecomEntity entity);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		View rootView;
		private ImageView bgView;
		private AutoRelativeLayout itemLayout;

		public ViewHolder(View root) {
			super(root);
			this.rootView = root;
			bgView = (ImageView) rootView.findViewById(R.id.footer_recom_bg);
			itemLayout = (AutoRelativeLayout) rootView.findViewById(R.id.footer_recom_rl_item);
		}
	}
}
