/*
 * Lists live TV channels with logo, name and current program, highlights the selected channel and
 * scrolls it to the top. Selection is held as a string id and compared with each channel's damaiId
 * turned into text, and the matching row's position is recorded while it is bound. setChannels and
 * a click both set a one-shot scroll flag and refresh the list. The first bind of the selected row
 * that finds a registered RecyclerView with a layout manager clears the flag and starts
 * TopSmoothScroller. Logos load through Glide with the URL kept in a view tag, so a late load is
 * not drawn on a recycled row.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.live.entity.ProgramEntity;
import com.dravazo.voicecontroller.activity.live.entity.TvChannelEntity;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public class ChannelEpgAdapter extends RecyclerView.Adapter {
    protected final String className = getClass().getSimpleName();
    /**
     * Stored by reference in setChannels. getItemCount reads its size, so setChannels must run
     * before the adapter is laid out.
     */
    List<TvChannelEntity> channels;
    /**
     * Text form of the selected channel's damaiId: damaiId 101 is matched by "101". A null value
     * matches no row.
     */
    private String selectedId;
    private Context context;
    private OnChannelEpgClickListener clickListener;
    /**
     * The last position whose bind matched selectedId, or whatever setSelectedPosition stored; -1
     * until either happens. It is not reset when the selection moves, and changes only once the
     * newly selected row is bound.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;
    private boolean scrollToSelected;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((EpgViewHolder) holder, position);
    }

    public ChannelEpgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets the list and selection together and arms the scroll, so the selected channel comes to
     * the top on its next bind.
     */
    public void setChannels(List<TvChannelEntity> lstChannels, String selectedId) {
        this.channels = lstChannels;
        this.selectedId = selectedId;
        scrollToSelected = true;
        notifyDataSetChanged();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public EpgViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.channel_epg_item, parent, false);
        return new EpgViewHolder(view);
    }

    public void bindItemHolder(final EpgViewHolder holder, final int position) {
        holder.tvNameText.setText(channels.get(position).getTvName());
        // When DateUtils returns no current program, the row shows the 暂无节目信息 placeholder, so a
        // recycled row never keeps an old title.
        ProgramEntity programEntity = DateUtils.getCurrentProgram(channels.get(position).getProgramEntityList());
        if (programEntity != null) {
            holder.programText.setText(programEntity.getProgramName());
        } else {
            holder.programText.setText("暂无节目信息");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(className, "onClick");
                // Selection switches by id, not by index, so it stays with the same channel if the
                // list order changes. The refresh is requested before the listener hears about the
                // click.
                selectedId = channels.get(position).getDamaiId() + "";
                scrollToSelected = true;
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onChannelEpgClick(channels.get(position));
                }
            }
        });
        if (!TextUtils.isEmpty(channels.get(position).getLogoUrl())) {

            Log.d(className, "getLogoUrl ！= null");
            // The tag holds the URL last requested for this ImageView. The placeholder is shown
            // only when a different URL is about to load, so rebinding the same channel does not
            // flash the default image.
            String tag = (String) holder.icon.getTag(R.id.imageloader_uri);
            if (!channels.get(position).getLogoUrl().equals(tag)) {
                holder.icon.setImageResource(R.mipmap.app_default);
            }
            final String logoUrl = channels.get(position).getLogoUrl();
            holder.icon.setTag(R.id.imageloader_uri, logoUrl);
            Glide.with(holder.icon.getContext()).load(channels.get(position).getLogoUrl())
                    .apply(ImageUtils.getAdjustedRequestOptions(holder.icon, R.mipmap.app_default)).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            // The holder may have been rebound to another channel before the image
                            // arrived, so comparing with the current tag drops a stale logo.
                            if (logoUrl.equals(holder.icon.getTag(R.id.imageloader_uri))) {
                                holder.icon.setImageDrawable(resource);
                            }
                        }



                    });
        } else {

            Log.d(className, "getLogoUrl = = null");
            // Clearing the tag makes any load still in flight for this view fail the URL check
            // above, and the default image stays.
            holder.icon.setTag(R.id.imageloader_uri, null);
            holder.icon.setImageResource(R.mipmap.app_default);
        }
        // Example: with selectedId "7", a channel whose damaiId is 7 gives "7".equals("7"), so
        // this row is highlighted and its position stored.
        if ((channels.get(position).getDamaiId() + "").equals(selectedId)) {
            setSelectedPosition(position);
            //当前位置的item滑动到顶部
            if (scrollToSelected && recyclerView != null && recyclerView.getLayoutManager() != null) {
                scrollToSelected = false;
                LinearSmoothScroller linearSmoothScroller = new TopSmoothScroller(context);
                linearSmoothScroller.setTargetPosition(position);
                recyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
            }
            holder.tvNameText.setTextColor(context.getResources().getColor(R.color.defin_select_color));
            holder.programText.setTextColor(context.getResources().getColor(R.color.defin_select_color));
            // The loading indicator is started and shown only on the selected row. Other rows hide
            // it, so a recycled holder does not keep showing it.
            holder.stateIcon.show();
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.logoImage.setImageResource(R.drawable.channel_menu_right_bg);
        } else {
            holder.tvNameText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.programText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateIcon.hide();
            holder.logoImage.setImageResource(R.color.transparent);
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void release() {

        clickListener = null;
        channels = null;
    }

    /**
     * Smooth scroller that snaps the target row to the start of the list on both axes, instead of
     * the default nearest edge. ChangeManOfferAdapter and ChannelMenuAdapter also use it to bring
     * a selected row to the top.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        /**
         * Package-private, so only classes in this package can create one.
         */
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    public void setOnChannelEpgClickListener(OnChannelEpgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class EpgViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon, logoImage;
        private AVLoadingIndicatorView stateIcon;
        private TextView tvNameText, programText;


        public EpgViewHolder(View itemView) {
            super(itemView);

            logoImage = (ImageView) itemView.findViewById(R.id.channel_epg_img);
            stateIcon = (AVLoadingIndicatorView) itemView.findViewById(R.id.channel_epg_state_icon);
            icon = (ImageView) itemView.findViewById(R.id.channel_epg_icon);
            tvNameText = (TextView) itemView.findViewById(R.id.channel_tv_title);
            programText = (TextView) itemView.findViewById(R.id.channel_epg_title);
        }
    }

    public interface OnChannelEpgClickListener {
        public void onChannelEpgClick(TvChannelEntity entity);
    }
}
