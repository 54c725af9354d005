/*
 * Lists the current offers, with one row per entry in offers, and picks each row's layout from the
 * offer's recyclerType. A type-2 row shows a title and a nested list of recommendOffers through a
 * RecommendAddOfferAdapter. Every other row is a title row: position 0 is labelled as the base
 * offer, and its name has the discount parts set in a smaller size, while later rows are labelled
 * as added offers. addOffers, addRecommendOffers and clearOffers never notify, so the caller must
 * refresh the adapter after changing data.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.OfferInfoEntity;
import com.dravazo.voicecontroller.utils.DefinItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OfferAndAddOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OfferInfoEntity> offers = new ArrayList<>();

    private List<OfferInfoEntity> recommendOffers = new ArrayList<>();

    /**
     * Resources come from the application instance, while inflation uses the parent's context.
     */
    private Context context = VoiceControllerApplication.getInstance();

    private final int TYPE_HAS = 1;

    private final int TYPE_HAS2 = 2;

    /**
     * Handed to a nested adapter only when that adapter is first created, so it must be set before
     * the first type-2 row is bound.
     */
    private RecommendAddOfferAdapter.OnOfferItemClickListener itemClickListener;

    public OfferAndAddOfferAdapter(){

    }

    public void setItemClickListener(RecommendAddOfferAdapter.OnOfferItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends to the existing rows and does not notify.
     */
    public void addOffers(List<OfferInfoEntity> infoEntities) {
        offers.addAll(infoEntities);
    }

    public void addRecommendOffers(List<OfferInfoEntity> infoEntities) {
        recommendOffers.addAll(infoEntities);
    }

    public void clearOffers() {
        // Removing a list from itself empties it; both lists are cleared together.
        offers.removeAll(offers);
        recommendOffers.removeAll(recommendOffers);
    }

    @Override
    public int getItemViewType(int position) {
        // Only recyclerType 2 yields TYPE_HAS2; type 1 and any other value, such as 0, fall back
        // to a title row.
        int type = offers.get(position).getRecyclerType();
        if (type == 1) {
            return TYPE_HAS;
        } else if (type == 2) {
            return TYPE_HAS2;
        }
        return TYPE_HAS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View inflaterView = null;
        if (viewType == TYPE_HAS) {
            inflaterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_has, parent, false);
            holder = new OfferTitleViewHolder(inflaterView);
        } else if (viewType == TYPE_HAS2) {
            inflaterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_has2, parent, false);
            holder = new RecommendListViewHolder(inflaterView);
        } else {
            inflaterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_has, parent, false);
            holder = new OfferTitleViewHolder(inflaterView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OfferTitleViewHolder) {
            OfferTitleViewHolder titleHolder = (OfferTitleViewHolder) holder;
            OfferInfoEntity offerInfoEntity = offers.get(position);
            // Only the first row gets the base title and the size span, so the base offer is
            // expected first in offers.
            if (position == 0) {
                String title = context.getResources().getString(R.string.base_offer);
                titleHolder.titleView.setText(title);

                SpannableString spannableString = buildTitleSpan(offerInfoEntity);
                titleHolder.offerTitleView.setText(spannableString);

            } else {
                String offerName = offerInfoEntity.getOffer_name();
                if (offerName==null) {
                    offerName = "";
                }
                String title = context.getResources().getString(R.string.add_offer);
                titleHolder.titleView.setText(title);
                titleHolder.offerTitleView.setText(offerName);
            }

        }
        if (holder instanceof RecommendListViewHolder) {
            RecommendListViewHolder listViewHolder = (RecommendListViewHolder) holder;
            String title = context.getResources().getString(R.string.recommend_offer);
            listViewHolder.titleView.setText(title);
            // The layout manager, decoration and adapter are set up once per holder; calling
            // addItemDecoration again on a rebind would stack another decoration.
            if (listViewHolder.recommendAdapter == null) {
                listViewHolder.recommendAdapter = new RecommendAddOfferAdapter();
                listViewHolder.recommendAdapter.clearOffers();
                listViewHolder.recommendAdapter.addOffers(recommendOffers);
                listViewHolder.recommendAdapter.setItemClickListener(itemClickListener);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                listViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                DefinItemDecoration itemDecoration = new DefinItemDecoration(
                        new Rect(0, 30, 0, 0));
                listViewHolder.recyclerView.addItemDecoration(itemDecoration);
                listViewHolder.recyclerView.setAdapter(listViewHolder.recommendAdapter);
            } else {
                // On a rebind, the existing nested adapter is refilled from the current
                // recommendOffers and redrawn.
                listViewHolder.recommendAdapter.clearOffers();
                listViewHolder.recommendAdapter.addOffers(recommendOffers);
                listViewHolder.recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 构建Offer Name的Span,
     * 主要是设置该字符串 "主基础17.1元(减1.1元),副基础5.0元(减0.4元),88套包(减0.7元),共*元"  里面包含的小括号内的 折扣减免部分的字体尺寸
     * @param info
     * @return
     */
    private SpannableString buildTitleSpan(OfferInfoEntity info) {
        List<OfferInfoEntity> offerInfoEntityList = info.getmOffList();
        String offerName = info.getOffer_name();
        SpannableString spannableString = new SpannableString(offerName);
        // All matched parts share the pixel size of the px_28 dimension.
        int textSize = VoiceControllerApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.px_28);
        if (offerInfoEntityList != null && offerInfoEntityList.size() > 0) {
            for (int i = 0; i < offerInfoEntityList.size(); i++) {
                OfferInfoEntity entity = offerInfoEntityList.get(i);
                String feeDesc = entity.getOffer_desc();
                if (feeDesc == null) {
                    feeDesc = "";
                }
                // Only the first occurrence is sized. Example: in "Base 17.1 (-1.1)", the
                // description "(-1.1)" gives start 10 and end 16. indexOf needs each description
                // to appear in the name, since a start of -1 is not a valid span index.
                int startIndex = offerName.indexOf(feeDesc);
                int endIndex = startIndex + feeDesc.length();
                spannableString.setSpan(new AbsoluteSizeSpan(textSize), startIndex, endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return spannableString;
    }

    @Override
    public int getItemCount() {
        // Recommended offers add no rows here; they are shown inside a type-2 row.
        return offers.size();
    }

    /**
     * 显示推荐Offer和查看的ViewHolder
     */
    class RecommendListViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView titleView;
        private RecyclerView recyclerView;
        /**
         * Created lazily on the holder's first bind and reused while the holder is recycled.
         */
        private RecommendAddOfferAdapter recommendAdapter;

        public RecommendListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_offer_recycler);
        }
    }

    /**
     * 显示当前Offer信息ViewHolder
     */
    class OfferTitleViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView titleView;
        private TextView offerTitleView;

        public OfferTitleViewHolder(View inflaterView) {
            super(inflaterView);
            rootView = inflaterView;
            titleView = (TextView) inflaterView.findViewById(R.id.item_title);
            offerTitleView = (TextView) inflaterView.findViewById(R.id.item_offer_title);

        }
    }
}
