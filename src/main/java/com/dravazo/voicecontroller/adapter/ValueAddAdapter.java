/*
 * Lists value-added offers, each showing its name and fee, and keeps one offer selected. A click
 * records the position, asks for a scroll to it and rebinds every row so that only the selected
 * one draws in the highlight style. It then reports the click to the listener. setOffers supplies
 * the data and refreshes. setRecyclerView supplies the list used for scrolling, and release clears
 * both the listener and that list.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.AddOfferEntity;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class ValueAddAdapter extends RecyclerView.Adapter {
    private static final String TAG = ValueAddAdapter.class.getSimpleName();
    private ArrayList<AddOfferEntity> offers;
    private Context context;
    /**
     * -1 means nothing is selected, so no row is highlighted until the first click.
     */
    private int selectedPosition = -1;
    /**
     * A click sets this flag, and the next bind of the selected row that is able to scroll clears
     * it, so each click scrolls at most once.
     */
    private boolean scrollToSelected;
    private ItemClickListener itemClickListener;
    private RecyclerView recyclerView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    public ValueAddAdapter(Context context) {
        this.context = context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the root's XML layout params are not applied
        // and the layout manager gives default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.value_add_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setOffers(ArrayList<AddOfferEntity> offers) {
        this.offers = offers;
        notifyDataSetChanged();
    }

    public void bindItemHolder(final ViewHolder holder, final int position) {
        AddOfferEntity offer = offers.get(position);
        holder.nameView.setText(offer.getOffer_name());
        holder.priceView.setText(offer.getOffer_fee());

        // The selected item is scrolled into view on its first bind after a click, so rebinding it
        // while scrolling leaves the list where it is.
        if (selectedPosition == position) {// 平滑滚动到选中项
            // A scroller is built on each bind of the selected row, but it is started only when
            // the flag is set and a layout manager is attached.
            LinearSmoothScroller linearSmoothScroller = new ChannelEpgAdapter.TopSmoothScroller(context);
            linearSmoothScroller.setTargetPosition(position);
            if (scrollToSelected && recyclerView != null && recyclerView.getLayoutManager() != null) {
                scrollToSelected = false;
                recyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);

            }
            // The selected row gets bg_orange_corners and white text. Every other row gets
            // bg_white_orange_corners and the title colour. Both branches set all three values, so
            // a recycled row never keeps the other look.
            holder.itemLayout.setBackgroundResource(R.drawable.bg_orange_corners);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.colorWhite));

        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_white_orange_corners);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gwwx_title_color));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.gwwx_title_color));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiveLogger.info(TAG, "ChangeManOfferAdapter onClick: " + position);
                // position is the one captured at this bind. notifyDataSetChanged rebinds all
                // rows, so the old selection loses its highlight and the new one scrolls into
                // view. The listener must be set beforehand, because it is called without a null
                // check.
                selectedPosition = position;
                scrollToSelected = true;
                notifyDataSetChanged();
                itemClickListener.onItemClick(holder.itemLayout, position, offers.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Before setOffers is called, or when offers is null, the list is empty.
        return offers != null ? offers.size() : 0;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void release() {
        itemClickListener = null;
        recyclerView = null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView priceView;
        private AutoRelativeLayout itemLayout;
        View rootView;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            nameView = (TextView) view.findViewById(R.id.value_add_name);
            priceView = (TextView) view.findViewById(R.id.value_add_price);
            itemLayout = (AutoRelativeLayout) view.findViewById(R.id.value_add_rl_item);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, AddOfferEntity entity);
    }
}
