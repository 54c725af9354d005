/*
 * Lists text choices for an episode entity and highlights the row whose label matches the current
 * selection text. Each label comes from a two-step lookup in BlueDefinition: the entity's stream
 * is mapped through getValueMap to a key, and that key through getDescription to the shown text.
 * updateData swaps the list and the selection together and redraws every row. A row click records
 * its label as the new selection and hands the entity to the OnDefinClickListener.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.EpisodeInnerListEntity;
import com.dravazo.voicecontroller.utils.BlueDefinition;

import java.util.List;

public class DefinAdapter extends RecyclerView.Adapter {
	List<EpisodeInnerListEntity> entities;
	private Context context;
	/**
	 * Compared by string equality with each row's displayed label to pick that row's color.
	 */
	private String selectedText;
	private OnDefinClickListener listener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((DefinViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public DefinAdapter(Context context, List<EpisodeInnerListEntity> entities,
			String selectedText) {
		this.entities = entities;
		this.context = context;
		this.selectedText = selectedText;
	}

	/**
	 * Replaces the list reference and the selection together; notifyDataSetChanged then rebinds
	 * every row, so the highlight follows the new selection.
	 */
	public void updateData(List<EpisodeInnerListEntity> entities,
			String selectedText) {
		this.entities = entities;
		this.selectedText = selectedText;
		notifyDataSetChanged();
	}

	public DefinViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.defin_view_item, parent, false);
		DefinViewHolder holder = new DefinViewHolder(view);
		return holder;
	}

	public void bindItem(DefinViewHolder holder, final int position) {
		// The click handler repeats this same lookup chain, so the stored selection equals the
		// text that was displayed.
		holder.titleView.setText(BlueDefinition.getDescription().get(
				BlueDefinition.getValueMap().get(
						entities.get(position).getStream())));
		// For example, when selectedText equals this row's label the row gets defin_select_color
		// and every other row gets white. Setting a color in both branches matters because a
		// recycled holder keeps the previous row's color.
		if (holder.titleView.getText().toString().equals(selectedText)) {
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.defin_select_color));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.colorWhite));
		}

		holder.titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the field changes and nothing is notified, so rows already shown keep their
				// colors until they are rebound or updateData is called.
				selectedText = BlueDefinition.getDescription().get(
						BlueDefinition.getValueMap().get(
								entities.get(position).getStream()));
				listener.onDefinClick(entities.get(position));
			}
		});
	}

	@Override
	public int getItemCount() {
		return entities.size();
	}

	/**
	 * Releases the listener so the adapter no longer refers to its host.
	 */
	public void clearListener() {
		listener = null;
	}

	public void setOnDefinClickListener(OnDefinClickListener listener) {
		this.listener = listener;
	}

	public interface OnDefinClickListener {
		public void onDefinClick(EpisodeInnerListEntity entity);
	}

	class DefinViewHolder extends RecyclerView.ViewHolder {

		private TextView titleView;

		public DefinViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.defin_view_title);
		}
	}
}
