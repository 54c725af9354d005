/*
 * Shows activation records in a RecyclerView, one row per bean in the ActivationListEntity given
 * to the constructor. onCreateViewHolder inflates a row and caches its three TextViews, and
 * onBindViewHolder fills them from the bean at the same position.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.ActivationListEntity;

public class ActivatrecordsAdapter extends RecyclerView.Adapter {

    /**
     * Read on every getItemCount and bind, so this object and its activation list must be non-null
     * for as long as the adapter is in use; the adapter holds the reference it was given.
     */
    private ActivationListEntity activationList;
    private Context context;

    public ActivatrecordsAdapter(Context context,ActivationListEntity activationList) {
        this.context = context;
        this.activationList = activationList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=createHolder(parent,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder produces every holder this adapter hands out.
        bindHolder( (ActivationViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return activationList.getActivation_list().size();
    }

    class ActivationViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView numberText;
        private TextView timeText;

        public ActivationViewHolder(View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.records_name);
            numberText=itemView.findViewById(R.id.records_activate_number);
            timeText=itemView.findViewById(R.id.records_activate_time);
        }
    }

    public ActivationViewHolder createHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_records_activate,null);
        ActivationViewHolder holder=new ActivationViewHolder(v);
        return holder;
    }

    public void bindHolder(ActivationViewHolder holder, int position) {
        // position indexes the activation list directly, with no header offset, matching
        // getItemCount.
        ActivationListEntity.ActivationListBean bean=activationList.getActivation_list().get(position);
        if (holder!=null && bean!=null) {
            if (bean.getCardTypeName() != null) {
                holder.nameText.setText(bean.getCardTypeName());
            }
            // The code and time are concatenated after fixed labels, so a null value prints as the
            // label followed by the text null.
            holder.numberText.setText("激活码："+bean.getDmCardVal());
            holder.timeText.setText("激活时间："+bean.getOpenTime());
        }
    }
}
