/*
 * Lists offers as selectable tiles and remembers one chosen row. setOffers swaps in the list and
 * redraws; each bind splits the offer name into a four-character lead and an enlarged remainder
 * and shows the fee. A tap records the row in selectedPosition, rebinds every row so only that one
 * gets the orange style, then reports the row and its entity to the OnOfferClickListener.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.AddOfferEntity;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class AddOfferAdapter extends RecyclerView.Adapter {

    private Context context;
    private static final String TAG = AddOfferAdapter.class.getSimpleName();
    private ArrayList<AddOfferEntity> offers;
    private OnOfferClickListener itemClickListener;
    /**
     * -1 means no row is selected, so every row starts with the white style until the first tap.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;

    public AddOfferAdapter(Context context) {
        this.context = context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_offer_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setOffers(ArrayList<AddOfferEntity> offers) {
        this.offers = offers;
        notifyDataSetChanged();
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        AddOfferEntity entity = offers.get(position);
        // Offer names need at least four characters; the first four go to name1 and the rest to
        // name2.
        holder.name1.setText(entity.getOffer_name().substring(0, 4));
        SpannableString string = new SpannableString(entity.getOffer_name().substring(4, entity.getOffer_name().toString().length()));
        // The span ends one short of the string, so the last character keeps the normal size: for
        // a remainder of length 5 the 1.8x size covers indices 0 to 3 and index 4 stays plain.
        string.setSpan(new RelativeSizeSpan(1.8f), 0, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.name2.setText(string);
        holder.name3.setText(entity.getOffer_fee());

        // Selection is compared on every bind, so one full notifyDataSetChanged is enough to move
        // the highlight from the old row to the new one.
        if (selectedPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_orange_corners);
            holder.name1.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.name2.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.name3.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_white_orange_corners);
            holder.name1.setTextColor(context.getResources().getColor(R.color.gwwx_title_color));
            holder.name2.setTextColor(context.getResources().getColor(R.color.gwwx_title_color));
            holder.name3.setTextColor(context.getResources().getColor(R.color.gwwx_title_color));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position and holder are the values captured when this row was bound; the
                // listener receives that position and offers.get(position).
                HiveLogger.info(TAG, "ChangeManOfferAdapter onClick: " + position);
                selectedPosition = position;
                notifyDataSetChanged();
                // Expects setOnItemClickListener to have been called before any tap; the listener
                // runs after the redraw is requested, so selectedPosition already names the tapped
                // row.
                itemClickListener.onOfferClick(holder.itemLayout, position, offers.get(position));
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        private TextView name1;
        private TextView name2;
        private TextView name3;
        private AutoRelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            name1 = itemView.findViewById(R.id.add_offer_name1);
            name2 = itemView.findViewById(R.id.add_offer_name2);
            name3 = itemView.findViewById(R.id.add_offer_name3);
            itemLayout = itemView.findViewById(R.id.add_offer__rl_item);
        }
    }

    @Override
    public int getItemCount() {
        // Before setOffers the list is null and no rows are shown.
        return offers != null ? offers.size() : 0;
    }

    public void setOnItemClickListener(OnOfferClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnOfferClickListener {
        void onOfferClick(View item, int pos, AddOfferEntity entity);
    }

    /**
     * Releases the listener and the stored RecyclerView so the adapter no longer refers to them;
     * the setters can supply them again.
     */
    public void clearReferences() {
        itemClickListener = null;
        recyclerView = null;
    }

}
