/*
 * Shows purchase records from the data list of one PurchaseRecordsListEntity. Each row shows the
 * goods and price names joined by "-", the total amount divided by 100 with a yuan suffix, and the
 * payment time with a label. The entity and its data list are read on every count and bind, so
 * neither may be null.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.PurchaseRecordsListEntity;

public class PurchaseRecordsAdapter extends RecyclerView.Adapter {

    private Context context;
    private PurchaseRecordsListEntity recordsEntity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PurchaseRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PurchaseRecordsAdapter(Context context, PurchaseRecordsListEntity infoList) {
        this.context = context;
        this.recordsEntity = infoList;
    }

    public PurchaseRecordViewHolder createHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root attributes of the row layout are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_records, null);
        PurchaseRecordViewHolder holder = new PurchaseRecordViewHolder(view);
        return holder;
    }

    public void bindHolder(PurchaseRecordViewHolder holder, int position) {
        PurchaseRecordsListEntity.PurchaseRecordsListBean bean = recordsEntity.getData().get(position);
        if (holder != null && bean != null) {
            // Null names are printed as "null", because the names are joined by plain string
            // concatenation.
            holder.nameView.setText(bean.getGoods_name() + "-" + bean.getPrice_name());
            if (bean.getTotal_amount() != 0) {
                // Example: a total of 1990 becomes 19.9F and is shown as "19.9元"; a total of 0
                // shows empty text.
                holder.priceView.setText(bean.getTotal_amount() / 100.0F + "元");
            } else {
                holder.priceView.setText("");
            }

            // The purchase-time label is written only when a time is present.
            if (bean.getPayment_time() != null) {
                holder.timeView.setText("购买时间：" + bean.getPayment_time());
            }
        }

    }

    @Override
    public int getItemCount() {
        return recordsEntity.getData().size();
    }

    class PurchaseRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView timeView;
        private TextView priceView;

        public PurchaseRecordViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_tme);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

}
