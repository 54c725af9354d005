/*
 * Lists recommended offers, showing each one as its name and fee separated by a space. A row click
 * goes to the OnOfferItemClickListener with the row view, the adapter's own list, the holder's
 * current adapter position and the offer captured at bind time. clearOffers and addOffers do not
 * notify, so OfferAndAddOfferAdapter calls notifyDataSetChanged after refilling.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.OfferInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class RecommendAddOfferAdapter extends RecyclerView.Adapter {

    private List<OfferInfoEntity> offers = new ArrayList<>();

    private OnOfferItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecommendOfferViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecommendAddOfferAdapter() {

    }

    public void clearOffers() {
        // Removing the list from itself empties it.
        offers.removeAll(offers);
    }

    public void addOffers(List<OfferInfoEntity> infoEntities) {
        offers.addAll(infoEntities);
    }


    public void setItemClickListener(OnOfferItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RecommendOfferViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_has2_item
                , parent, false);
        return new RecommendOfferViewHolder(inflateView);
    }

    public void bindHolder(final RecommendOfferViewHolder holder, int position) {
        final OfferInfoEntity offer = offers.get(position);
        String content = offer.getOffer_name() + " " + offer.getOffer_fee();
        holder.contentView.setText(content);
        // The tag keeps the position as it was at bind time.
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set.
                if (itemClickListener!=null) {
                    // getAdapterPosition is read at click time, so it can differ from the bind
                    // position after data changes, and it is NO_POSITION (-1) while no position is
                    // available.
                    itemClickListener.onItemClick(v,offers,holder.getAdapterPosition(),offer);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public interface OnOfferItemClickListener{
        /**
         * Receives the adapter's live list rather than a copy, so changing it alters what this
         * adapter shows.
         */
        void onItemClick(View view,List<OfferInfoEntity> offers,int position,OfferInfoEntity offerInfoEntity);
    }

    class RecommendOfferViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView contentView;

        public RecommendOfferViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            contentView = (TextView) itemView.findViewById(R.id.item2_content);
        }
    }
}
