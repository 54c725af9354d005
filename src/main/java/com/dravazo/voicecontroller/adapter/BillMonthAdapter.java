/*
 * Lists bill periods as year-month rows and reports which row the user picks. The backing list is
 * flat and alternates year and month strings, so each row uses two entries and the row count is
 * half the list size. A row is reported to the registered listener both when it is clicked and
 * when it gains focus, so moving focus across rows reports each row as it is reached. Focus also
 * shows the row's select line and brightens its month text.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:历史账单年-月项列表适配器
 */
public class BillMonthAdapter extends RecyclerView.Adapter {
    /**
     * Flat pairs: index 2n holds the year and 2n+1 the month of row n. A list of six strings gives
     * three rows, and row 1 reads indexes 2 and 3.
     */
    private List<String> items = new ArrayList<>();
    private OnBillMonthItemClickListener itemListener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BillMonthViewHolder) holder, position);
    }
    public BillMonthAdapter(){

    }
    /**
     * Appends without calling a notify method. Entries must arrive in year-then-month pairs, or
     * every later row shifts by one string.
     */
    public void addItems(List<String> entities){
        items.addAll(entities);
    }

    public void setOnItemClickListener(OnBillMonthItemClickListener itemListener) {
        Log.d("BillMonthAdapter", "setItemListener: ");
        this.itemListener = itemListener;
    }

    public BillMonthViewHolder createItemHolder(ViewGroup parent, int viewType){
        View  root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_month,parent,false);
        return new BillMonthViewHolder(root);
    }
    public void bindItemHolder(BillMonthViewHolder holder,int position){
        // For example, row position 2 reads item 4 as the year and item 5 as the month, which is
        // shown with the 月 suffix.
        int i = position * 2;
        String year = items.get(i);
        String month = items.get(i+1)+ "月";
        holder.yearText.setText(year);
        holder.monthText.setText(month);
        // Letting the row take focus in touch mode as well as from key navigation means the focus
        // listener below can fire in both modes.
        holder.root.setFocusable(true);
        holder.root.setFocusableInTouchMode(true);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != itemListener) {
                    Log.d("BilMonthAdapter", "onClick: 1111");
                    // getLayoutPosition is read when the click happens rather than using the bound
                    // position, so the reported index stays right if rows moved after binding.
                    itemListener.onBillMonthItemClick(holder.getLayoutPosition());
                }
            }
        });
        holder.root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus reports the row to the listener just like a click, then shows the
            // select line and whitens the month text. Losing focus restores the dimmer colour and
            // hides the line as INVISIBLE, which keeps its layout space so the row does not change
            // size.
            if (hasFocus){
                if (null != itemListener) {
                    Log.d("BilMonthAdapter", "onClick: 2222");
                    itemListener.onBillMonthItemClick(holder.getLayoutPosition());
                }
                    holder.selectLine.setVisibility(View.VISIBLE);
                    holder.monthText.setTextColor(VoiceControllerApplication.getInstance().getResources()
                            .getColor(android.R.color.white));
            }else {
                holder.monthText.setTextColor(VoiceControllerApplication.getInstance().getResources()
                        .getColor(R.color.white72));
                holder.selectLine.setVisibility(View.INVISIBLE);
            }
        }
    });
    }

    /**
     * With an odd list size, the last string is left out: five strings give two rows.
     */
    @Override
    public int getItemCount() {

        // 因为一个Item 中包含年和月 所以项数要除以2
        return items.size()/2;
    }

    public interface OnBillMonthItemClickListener{
        public void onBillMonthItemClick(int position);
    }
    class BillMonthViewHolder extends RecyclerView.ViewHolder{
        private TextView yearText, monthText;
        private View root,selectLine;

        public BillMonthViewHolder(View itemView) {
            super(itemView);
            root  =  itemView;
            monthText  =  itemView.findViewById(R.id.item_bill_month_txt);
            yearText   =  itemView.findViewById(R.id.item_bill_year);
            selectLine  =  itemView.findViewById(R.id.item_bill_select_line);
        }
    }

}
