/*
 * Lists channel categories in a live-TV menu, highlights the selected category and scrolls it to
 * the top. Selection is held as an int type id, set through setMenus, setSelectedTypeId or a
 * click. Each of these arms a one-shot scroll flag and refreshes the list. The bind of the
 * matching row draws the highlight and, if a RecyclerView with a layout manager was registered,
 * clears the flag and starts a top-snapping scroll. Clicks are passed on to the registered
 * listener with the category entity.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.live.entity.TvTypeEntity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class ChannelMenuAdapter extends RecyclerView.Adapter {
    protected final String className = getClass().getSimpleName();
    /**
     * Stored by reference in setMenus and read for its size, so setMenus must run before the list
     * is laid out. release sets it to null.
     */
    List<TvTypeEntity> menus;
    private Context context;
    /**
     * Type id of the selected category, compared with == against each menu's type id, so menus
     * that share one id are all highlighted.
     */
    private int selectedTypeId;
    private boolean scrollToSelected;
    private RecyclerView recyclerView;
    private OnChannelMenuClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((MenuViewHolder) holder, position);
    }

    public ChannelMenuAdapter(Context context) {
        this.context = context;
    }

    public void setMenus(List<TvTypeEntity> lstMenus, int selectedTypeId) {
        this.menus = lstMenus;
        this.selectedTypeId = selectedTypeId;
        this.scrollToSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Moves the highlight by id without replacing the list, and arms the scroll so the new
     * category is brought to the top on its next bind.
     */
    public void setSelectedTypeId(int selectedTypeId) {
        this.selectedTypeId = selectedTypeId;
        this.scrollToSelected = true;
        notifyDataSetChanged();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public MenuViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.channel_meun_item, parent, false);
        return new MenuViewHolder(view);
    }

    public void bindItemHolder(final MenuViewHolder holder, final int position) {
        holder.titleText.setText(menus.get(position).getTypeName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selection moves by type id, so the rebind that follows highlights the rows with
                // that id and clears the old one. The listener is told after the refresh is
                // requested.
                selectedTypeId = menus.get(position).getTypeId();
                scrollToSelected = true;
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onChannelMenuClick(menus.get(position));
                }
            }
        });
        // The selected row scrolls to the top only on the first bind after the selection or list
        // changes, so rebinding it while scrolling leaves the list where it is.
        if (menus.get(position).getTypeId() == selectedTypeId) {
            //当前位置的item滑动到顶部
            LinearSmoothScroller linearSmoothScroller = new ChannelEpgAdapter.TopSmoothScroller(context);
            linearSmoothScroller.setTargetPosition(position);
            // If no RecyclerView or layout manager is registered yet, the flag stays set, so a
            // later bind of this row can still scroll.
            if (scrollToSelected && recyclerView != null && recyclerView.getLayoutManager() != null) {
                scrollToSelected = false;
                recyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
            }
            holder.titleText.setTextColor(context.getResources().getColor(R.color.defin_select_color));
            holder.icon.setImageResource(R.drawable.channel_menu_left_bg);
        } else {
            // Rows that are not selected are reset to white text and a transparent image, so a
            // recycled holder loses any earlier highlight.
            holder.titleText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.icon.setImageResource(R.color.transparent);
        }

    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /**
     * Drops the listener and the menu list so the adapter no longer holds them once the menu is
     * torn down.
     */
    public void release() {

        clickListener = null;
        menus = null;
    }

    public void setOnChannelMenuClickListener(OnChannelMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private AutoRelativeLayout layout;
        private TextView titleText;

        public MenuViewHolder(View itemView) {
            super(itemView);
            layout = (AutoRelativeLayout) itemView.findViewById(R.id.channel_menu_rl);
            icon = (ImageView) itemView.findViewById(R.id.channel_menu_img);
            titleText = (TextView) itemView.findViewById(R.id.channel_menu_title);


        }
    }

    public interface OnChannelMenuClickListener {
        public void onChannelMenuClick(TvTypeEntity entity);
    }
}
