/*
 * Shows one page of a shared list of app entries in a grid, where page and pageSize pick the slice
 * this adapter covers. Every index the grid passes in is shifted by page*pageSize before it
 * reaches the list. Each cell is a GridViewItem. Its icon is loaded by Glide into a SimpleTarget
 * kept on the cell's holder, and its name and app entry are set again on every bind.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.HomeAppEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.view.CircleImageView;
import com.dravazo.voicecontroller.view.CircleProgressBar;
import com.dravazo.voicecontroller.view.GridViewItem;

import java.util.List;

public class AppGridAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private int page;
	private int pageSize;
	private List<HomeAppEntity> items;

	public AppGridAdapter(Context context,List<HomeAppEntity> items,final  int page,final int pageSize) {
		this.items = items;
		this.context = context;
		this.pageSize = pageSize;
		this.page = page;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Full pages give pageSize and the last page gives what is left. With 20 items and
		// pageSize 8, pages 0 and 1 give 8, and page 2 fails the test and gives 20-16 = 4. With
		// exactly 16 items, page 1 fails the strict test and gives 16-8 = 8.
		if(items.size()>(page+1)*pageSize){
			return pageSize;
		}else{
			return items.size()-page*pageSize;
		}
	}

	@Override
	public Object getItem(int i) {
		return items.get(page*pageSize+i);
	}

	@Override
	public long getItemId(int i) {
		return page*pageSize+i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final AppViewHolder holder;
		if(view == null){
			// The cell view builds its own children, so the holder looks them up by id right after
			// creation and is kept as the view's tag for reuse.
			view = new GridViewItem(context);

			holder = new AppViewHolder();
			holder.iconView = view.findViewById(R.id.imageView);
			holder.nameView = (TextView) view.findViewById(R.id.textView);
			holder.progressBar = view.findViewById(R.id.circle_progressbar);
			holder.gridItem =(GridViewItem) view;

			view.setTag(holder);
		}else{
			holder = (AppViewHolder) view.getTag();
		}
		// This is the list index for the cell: position 3 on page 2 with pageSize 8 is item 19.
		final int pos = position + page*pageSize;
		String url = items.get(pos).getApplicationIconUrl();


		RequestOptions options = ImageUtils.getAdjustedRequestOptions(holder.iconView, R.mipmap.app_default);
		// The image goes through a SimpleTarget kept on the holder; the earlier load of a reused
		// holder is cleared first.
		if (holder.iconTarget != null) {
			Glide.with(context).clear(holder.iconTarget);
		}
		holder.iconTarget = Glide.with(context).load(url)
				.apply(options)
				.into(new SimpleTarget<Drawable>() {
					// Each callback writes into the holder's own icon view, so the placeholder,
					// the error image or the loaded icon lands on the cell that currently owns
					// this holder.
					@Override
					public void onLoadStarted(@Nullable Drawable placeholder) {
						holder.iconView.setImageDrawable(placeholder);
					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						holder.iconView.setImageDrawable(errorDrawable);
					}

					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
						holder.iconView.setImageDrawable(resource);
					}
				});
		// The name is made visible on every bind, so a recycled cell shows its name whatever state
		// it was left in.
		holder.nameView.setVisibility(View.VISIBLE);
		holder.nameView.setText(items.get(pos).getApplicationName());
		holder.gridItem.setAppInfo(items.get(pos));
		return view;
	}

	class AppViewHolder{
		public TextView nameView;
		public CircleImageView iconView;
		public CircleProgressBar progressBar;
		public GridViewItem gridItem;
		public SimpleTarget<Drawable> iconTarget;
	}

}
