/*
 * Shows the offers a user can switch to as cards with name, voice, SMS, MMS and gprs text, marking
 * one card as selected. A click stores the card's index, sets a one-shot scroll flag and refreshes
 * the whole list. The rebind of that index then draws the selected background and icon and, if a
 * RecyclerView was registered through setRecyclerView, smooth-scrolls it to the top using
 * ChannelEpgAdapter's top-snapping scroller. The click is then passed to the registered listener
 * with the card layout, index and offer. release drops the listener and RecyclerView references.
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
import com.dravazo.voicecontroller.entity.OfferInfoEntity;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class ChangeManOfferAdapter extends   RecyclerView.Adapter{

    private Context context;
    private static final String logTag = ChangeManOfferAdapter.class.getSimpleName();
    /**
     * Null until setOffers is called. getItemCount reports 0 while it is null, so the adapter can
     * be attached to a RecyclerView before any offers arrive.
     */
    private ArrayList<OfferInfoEntity> offers;
    private OnOfferClickListener clickListener;
    private RecyclerView recyclerView;
    /**
     * Index of the selected card, or -1 while none is selected. It is kept across setOffers, so
     * after the list is replaced the same index stays highlighted.
     */
    private int selectedPosition = -1;
    /**
     * One-shot flag: a click sets it, and the first bind of the selected index that actually
     * starts a scroll clears it.
     */
    private boolean scrollToSelected;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    public ChangeManOfferAdapter(Context context){
        this.context=context;
    }

    /**
     * The second argument carries the view type passed from onCreateViewHolder, not a list
     * position.
     */
    public ViewHolder createItemHolder(ViewGroup viewGroup, final int position){
        View view= LayoutInflater.from(context).inflate(R.layout.manoffer_change_item,null);
        return new  ViewHolder(view);
    }

    public void setOffers(ArrayList<OfferInfoEntity> offers)
    {
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show up on the next bind.
        this.offers = offers;
        notifyDataSetChanged();
    }

    public  void bindItemHolder(final ViewHolder holder,final int  position){
        OfferInfoEntity offerInfoEntity=offers.get(position);

        // The offer name gets a fixed 当前套餐 prefix, while the four detail lines show the entity's
        // values as they are.
        holder.offerNameText.setText("当前套餐："+offerInfoEntity.getOffer_name());
        holder.voiceNameText.setText(offerInfoEntity.getOffer_voice());
        holder.smsNameText.setText(offerInfoEntity.getOffer_sms());
        holder.mmsNameText.setText(offerInfoEntity.getPricing_mms());
        holder.gprsNameText.setText(offerInfoEntity.getOffer_gprs());

        // Binding the selected row also starts a smooth scroll that brings it to the top; this
        // runs only on its first bind after a click.
        if (selectedPosition == position) {
            //当前位置的item滑动到顶部
            LinearSmoothScroller linearSmoothScroller = new ChannelEpgAdapter.TopSmoothScroller(context);
            linearSmoothScroller.setTargetPosition(position);
            // Scrolling needs both a registered RecyclerView and its layout manager. If either is
            // missing, the flag stays set, so a later bind of the selected row can still scroll
            // once both exist.
            if (scrollToSelected && recyclerView != null && recyclerView.getLayoutManager() != null) {
                scrollToSelected = false;
                recyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
            }

            holder.itemLayout.setBackgroundResource(R.drawable.bg_white_orange_corners);
            holder.selectIcon.setImageResource(R.mipmap.man_chanage_item_selected);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_white_corners);
            holder.selectIcon.setImageResource(R.mipmap.man_chanage_item_select);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiveLogger.info(logTag, "ChangeManOfferAdapter onClick: "+position);
                // The position was captured when this listener was set, so it is the index from
                // the last bind. notifyDataSetChanged rebinds all rows and registers fresh
                // listeners with current positions.
                selectedPosition = position;
                scrollToSelected = true;
                notifyDataSetChanged();
                // The listener runs after the new selection is stored and the refresh is
                // requested.
                clickListener.onOfferClick(holder.itemLayout,position,offers.get(position));
            }
        });
    }
    @Override
    public int getItemCount() {
        return offers!=null?offers.size():0;
    }

    public void setOnItemClickListener(OnOfferClickListener listener) { clickListener = listener; }
    /**
     * Call when the screen goes away so the adapter stops holding the listener and the
     * RecyclerView.
     */
    public void release() {
        clickListener = null;
        recyclerView = null;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        private TextView offerNameText,voiceNameText,smsNameText,mmsNameText,gprsNameText;
        private ImageView voiceIcon,smsIcon,mmsIcon,gprsIcon,selectIcon;
        private AutoRelativeLayout itemLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;

            offerNameText=(TextView)root.findViewById(R.id.main_offer_name);
            voiceIcon=(ImageView)root.findViewById(R.id.man_voice_icon);
            voiceNameText=(TextView)root.findViewById(R.id.main_voice_name);
            smsIcon=(ImageView)root.findViewById(R.id.man_sms_icon);
            smsNameText=(TextView)root.findViewById(R.id.main_sms_name);
            mmsIcon=(ImageView)root.findViewById(R.id.man_mms_icon);
            mmsNameText=(TextView)root.findViewById(R.id.main_mms_name);
            gprsIcon=(ImageView)root.findViewById(R.id.man_gprs_icon);
            gprsNameText=(TextView)root.findViewById(R.id.main_gprs_name);
            selectIcon=(ImageView)root.findViewById(R.id.item_select_icon);
            itemLayout=(AutoRelativeLayout)root.findViewById(R.id.main_chancge_sms_rl_item);
        }
    }
    public interface OnOfferClickListener {
        public void onOfferClick(View v, int position, OfferInfoEntity item);
    }

}
