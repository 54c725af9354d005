/*
 * Shows historical bill amounts as a RecyclerView list, one row per BillMoneyEntity.InfoBean, with
 * the item name and a fee in yuan. Callers fill the list with addBeans and empty it with clear.
 * Neither method calls a notify method, so the rows on screen change only when the caller
 * refreshes the adapter. Each row's text colour is chosen from the bean's colour type.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.BillMoneyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:历史账单金额列表适配器
 */
public class BillMoneyAdapter extends RecyclerView.Adapter {
    /**
     * Backing list in display order: position n in the RecyclerView shows beans.get(n).
     */
    private List<BillMoneyEntity.InfoBean> beans = new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BillMoneyViewHolder) holder, position);
    }
    public BillMoneyAdapter(){

    }
    public void addBeans(List<BillMoneyEntity.InfoBean> entities){
        beans.addAll(entities);
    }
    public void clear(){
        beans.removeAll(beans);
    }

    public BillMoneyViewHolder createItemHolder(ViewGroup parent, int viewType){
        View  root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_money,parent,false);
        return new BillMoneyViewHolder(root);
    }
    public void bindItemHolder(BillMoneyViewHolder holder, int position){

        BillMoneyEntity.InfoBean bean = beans.get(position);
        int colorType = bean.getColorType();
        String name = bean.getItemname();
        // total_fee is divided by 100 as a double. For example, 1234 gives "￥12.34", 1200 gives
        // "￥12.0" and 5 gives "￥0.05", because Java's double-to-string keeps at least one decimal
        // and adds no padding.
        String fee =  "￥" + (double)bean.getTotal_fee()/100;
        // A null name clears whatever text a recycled holder last showed.
        if (name!=null){
            holder.nameText.setText(name);
        }else {
            holder.nameText.setText("");
        }
        holder.feeText.setText(fee);
        // Colour type 1 draws the name and fee in one colour, and any other value, including 0,
        // uses the other. Both text views are set on every bind, so a recycled row never keeps the
        // colour of its previous bean.
        if (colorType==1){
            holder.nameText.setTextColor(VoiceControllerApplication.getInstance().getResources().getColor(R.color.realname_tip_color));
            holder.feeText.setTextColor(VoiceControllerApplication.getInstance().getResources().getColor(R.color.realname_tip_color));
        }else {
            holder.nameText.setTextColor(VoiceControllerApplication.getInstance().getResources().getColor(R.color.add_offer_info_color));
            holder.feeText.setTextColor(VoiceControllerApplication.getInstance().getResources().getColor(R.color.add_offer_info_color));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list size directly, so an empty list shows no rows.
        return beans.size();
    }

    class BillMoneyViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText, feeText;
        private View root;

        public BillMoneyViewHolder(View itemView) {
            super(itemView);
            nameText  =  itemView.findViewById(R.id.item_bill_money_name);
            feeText   =  itemView.findViewById(R.id.item_bill_money_fee);
        }
    }
}
