/*
 * Lists payment records, and every row shows the same order-number label set through
 * setOrderNumber. Each row also shows the normalized pay time and the amount text, with the amount
 * itself coloured. addRecords appends without notifying, so the caller must refresh the adapter.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.PayInfoEntity;
import com.dravazo.voicecontroller.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PayRecordAdapter extends RecyclerView.Adapter {


    private List<PayInfoEntity> payRecords = new ArrayList<>();
    /**
     * Reused buffer; setOrderNumber empties it first, so repeated calls replace the label instead
     * of extending it.
     */
    private StringBuilder numberBuilder = new StringBuilder();
    /**
     * Created on the first buildMoneySpan call and reused for every row afterwards.
     */
    private ForegroundColorSpan highlightSpan;

    public PayRecordAdapter() {

    }

    public void setOrderNumber(String orderNumber) {
        // Deleting from 0 to length clears the whole label before the prefix and new number are
        // appended.
        numberBuilder.delete(0, numberBuilder.length());
        numberBuilder.append(VoiceControllerApplication.getInstance().getResources()
                .getString(R.string.pay_number));
        numberBuilder.append(orderNumber);
    }

    public void addRecords(List<PayInfoEntity> infoEntityList) {
        payRecords.addAll(infoEntityList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PayRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PayRecordViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_record, parent, false);
        PayRecordViewHolder holder = new PayRecordViewHolder(view);
        return holder;
    }

    public void bindHolder(PayRecordViewHolder recordViewHolder, int i) {
        PayInfoEntity info = payRecords.get(i);
        recordViewHolder.numberView.setText(numberBuilder);


        String timePay = info.getPay_time();
        // A null time sets empty text so a recycled row does not keep the previous record's time.
        if (timePay != null) {
            String time = DateUtils.normalizeDateTime(timePay);
            recordViewHolder.timeView.setText(time);
        } else {
            recordViewHolder.timeView.setText("");
        }

        // Example: a fee of 12.5 gives "￥12.5", which is inserted into the pay_money format, and
        // buildMoneySpan then colours that substring.
        String money = "￥" + info.getPay_fee();
        if (money != null) {
            String moneyText = String.format(VoiceControllerApplication.getInstance().getResources()
                    .getString(R.string.pay_money), money);
            recordViewHolder.moneyView.setText(buildMoneySpan(money, moneyText));
        }

        // Stores the bound position on the row view as its tag.
        recordViewHolder.rootView.setTag(i);

    }

    @Override
    public int getItemCount() {
        return payRecords.size();
    }

    private SpannableString buildMoneySpan(String money, String moneyText) {
        if (highlightSpan==null) {
            highlightSpan = new ForegroundColorSpan(VoiceControllerApplication.getInstance().getResources()
                    .getColor(R.color.gwwx_title_color));
        }
        SpannableString spannableString = SpannableString.valueOf(moneyText);
        // Colours only the first occurrence of the amount inside the formatted text.
        int start = moneyText.indexOf(money);
        int end = start + money.length();
        spannableString.setSpan(highlightSpan,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    class PayRecordViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView numberView;
        private TextView timeView;
        private TextView moneyView;

        public PayRecordViewHolder(View view) {
            super(view);
            rootView = view;
            numberView = (TextView) view.findViewById(R.id.item_pay_number);
            timeView = (TextView) view.findViewById(R.id.item_pay_time);
            moneyView = (TextView) view.findViewById(R.id.item_pay_money);
        }
    }
}
