/*
 * Adapter for the price options of a live package, with one row at a time selected. Each bind
 * fills in several parts of a row: a corner badge loaded by Glide, the name, the current price, a
 * struck-through original price and a per-month tip. Binding the selected row also notifies the
 * listener. A click changes selectedPosition and rebinds all rows, so the listener learns of the
 * new choice during that rebind.
 */
package com.dravazo.voicecontroller.activity.livePay;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.livePay.utils.TextFormatUtils;
import com.dravazo.voicecontroller.adapter.BaseRecycleAdapter;
import com.dravazo.voicecontroller.entity.VipGoodsPriceEntity;
import com.dravazo.voicecontroller.utils.UiUtils;

import java.util.List;

class LivePayPriceAdapter extends BaseRecycleAdapter<VipGoodsPriceEntity> {
    public static final String TAG = "LivePayAdapter";
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted row; it starts at 0, so the first item is reported as selected on
     * the first bind.
     */
    int selectedPosition = 0;
    /**
     * Used only as the Glide request context for the corner badges.
     */
    Context context;

    public LivePayPriceAdapter( Context context, List<VipGoodsPriceEntity> items) {
        super(items);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not refresh the list; the caller must trigger a rebind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void addItems(List<VipGoodsPriceEntity> items) {
        super.addItems(items);
    }

    @Override
    public void clearItems() {
        super.clearItems();
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, final int position) {
        holder.itemView.setSelected(selectedPosition == position);
        final VipGoodsPriceEntity item = items.get(position);
        if (item != null) {
            final ImageView cornerView = (ImageView) holder.getView(R.id.iv_corner_tip);
            String corner_image_url = item.getCorner_image_url();
            // An empty URL hides the badge entirely with GONE instead of leaving an empty
            // placeholder.
            if (!TextUtils.isEmpty(corner_image_url)){
                cornerView.setVisibility(View.VISIBLE);
                // The image is set only when Glide finishes loading, so until then the view is
                // empty; a load for a URL this view no longer shows is ignored.
                cornerView.setImageDrawable(null);
                cornerView.setTag(R.id.iv_corner_tip, corner_image_url);
                final String requestedUrl = corner_image_url;
                Glide.with(context).load(corner_image_url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (requestedUrl.equals(cornerView.getTag(R.id.iv_corner_tip))) {
                            cornerView.setImageDrawable(resource);
                        }
                    }
                });
            }else {
                cornerView.setTag(R.id.iv_corner_tip, null);
                cornerView.setVisibility(View.GONE);
            }

            TextView priceName = (TextView) holder.getView(R.id.pay_item_name);
            String price_name = item.getPrice_name();
            priceName.setText(TextUtils.isEmpty(price_name) ? "" : price_name);
            String original_yuan = item.getOriginal_yuan();//原价
            TextView priceCurrent = (TextView) holder.getView(R.id.pay_item_current_price);
            String present_yuan = item.getPresent_yuan();//真价
            // When there is no present price, the original price is shown as the current one.
            if (!TextUtils.isEmpty(present_yuan)){
            }else {
                present_yuan = original_yuan;
            }
            priceCurrent.setText(String.format(UiUtils.getString2(R.string.live_pay_icon),present_yuan));
            TextFormatUtils.resizeSpan(priceCurrent, present_yuan, 26);
            TextView priceOriginal = (TextView) holder.getView(R.id.pay_item_original_price);
            // This checks the raw present price, not the fallback, so the struck-through original
            // appears only when the item really has a present price.
            if (TextUtils.isEmpty(item.getPresent_yuan())) {
                priceOriginal.setVisibility(View.INVISIBLE);//若没有真价则不显示
            }else{
                if (!TextUtils.isEmpty(original_yuan)){
                    original_yuan = original_yuan;
                }else{
                    original_yuan = "";
                }
                priceOriginal.setText(String.format(UiUtils.getString2(R.string.live_pay_icon),original_yuan));
                // Strike-through is added to the existing paint flags.
                priceOriginal.getPaint().setFlags(priceOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceOriginal.setVisibility(View.VISIBLE);
            }
            TextView priceTip = (TextView) holder.getView(R.id.pay_item_price_tip);
            int effective_months = item.getEffective_months();
            priceTip.setVisibility(View.VISIBLE);
            String price_desc = item.getPrice_desc();
            // Without a description, the tip shows the price per month: a present_yuan of "60"
            // with effective_months 12 gives 60 / 12 = 5.0, formatted by formatOneDecimal into
            // live_pay_item_discount_tip. present_yuan is empty here only if both prices were
            // empty, and then the tip is hidden.
            if (!TextUtils.isEmpty(price_desc)){//优先使用服务器返回给的文字信息
                priceTip.setText(price_desc);
            }else {
                if (!TextUtils.isEmpty(present_yuan)){
                    // parseFloat throws on text that is not a number, and an effective_months of 0
                    // gives Infinity or NaN instead of an exception, since this is float division.
                    float v = Float.parseFloat(present_yuan) / effective_months;
                    priceTip.setText(String.format(UiUtils.getString2(R.string.live_pay_item_discount_tip), TextFormatUtils.formatOneDecimal(v)));
                }else {
                    priceTip.setVisibility(View.GONE);
                }
            }
            // Reports the selected row each time it is bound, including the initial bind and every
            // rebind.
            if (holder.itemView.isSelected() && onItemClickListener != null) {
                onItemClickListener.onItemClick(position, item);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.requestFocus();
                    // Clicking the row that is already selected only takes focus, which avoids a
                    // rebind and a repeated notification.
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.livepay_item;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, VipGoodsPriceEntity item);
    }

}
