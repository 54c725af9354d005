/*
 * Shows one kind of bill detail, chosen once by the constructor's type: 1 for calls, 2 for data
 * usage, 3 for SMS; only the list matching that type is counted and bound. Every kind shares one
 * inflated row layout. Each bind method builds labelled strings, colors the value part black
 * through highlightText, and passes the results to setItemTexts, which fills or hides the six text
 * views. Any other type gives a count of 0.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.BillCallEntity;
import com.dravazo.voicecontroller.entity.BillGprsEntity;
import com.dravazo.voicecontroller.entity.BillSmsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明:账单Adapter(通话,流量,短信共用)
 ****************************************/
public class BillCallSmsNetAdapter extends RecyclerView.Adapter {
    private String TAG = BillCallSmsNetAdapter.class.getSimpleName();
    /**
     * The values accepted as the constructor's type; any other value yields an empty list.
     */
    private final int TYPE_CALL = 1;
    private final int TYPE_NET = 2;
    private final int TYPE_SMS = 3;
    /**
     * Fixed for the adapter's lifetime, since nothing changes it after construction.
     */
    private int type;
    private List<BillCallEntity.CallDetailBean> callDetails;
    private List<BillGprsEntity.NetDetailBean> netDetails;
    private List<BillSmsEntity.SmsDetailBean> smsDetails;
    /**
     * Created lazily by highlightText and then reused for every row.
     */
    private ForegroundColorSpan highlightSpan;

    /**
     * All three lists start empty, so an adapter of any type can get its data later through the
     * matching add method.
     */
    public BillCallSmsNetAdapter(int type) {
        this.callDetails = new ArrayList<>();
        this.netDetails = new ArrayList<>();
        this.smsDetails = new ArrayList<>();
        this.type = type;
    }

    /**
     * Appends without notifying, and the list keeps growing across calls until clearDetails.
     */
    public void addCallDetails(List<BillCallEntity.CallDetailBean> callDetails) {
        this.callDetails.addAll(callDetails);
    }

    public void addNetDetails(List<BillGprsEntity.NetDetailBean> netDetails) {
        this.netDetails.addAll(netDetails);
    }

    public void addSmsDetails(List<BillSmsEntity.SmsDetailBean> smsDetails) {
        this.smsDetails.addAll(smsDetails);
    }

    /**
     * removeAll with each list itself as the argument empties it.
     */
    public void clearDetails() {
        this.callDetails.removeAll(callDetails);
        this.netDetails.removeAll(netDetails);
        this.smsDetails.removeAll(smsDetails);
    }

    public DetailViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_call_sms_net, parent, false);
        DetailViewHolder viewHolder = new DetailViewHolder(view);
        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindViewHolder(DetailViewHolder holder, final int position) {
        // The row's tag holds its bound position, boxed as an Integer.
        holder.rootView.setTag(position);
        // Only the list for this adapter's type is read; position is within it because
        // getItemCount reported that same list's size.
        switch (type) {
            case TYPE_CALL:
                bindCallDetail(callDetails.get(position), holder);
                break;
            case TYPE_NET:
                bindNetDetail(netDetails.get(position), holder);
                break;
            case TYPE_SMS:
                bindSmsDetail(smsDetails.get(position), holder);
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DetailViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (type == TYPE_CALL) {
            return callDetails.size();
        } else if (type == TYPE_NET) {
            return netDetails.size();
        } else if (type == TYPE_SMS) {
            return smsDetails.size();
        } else {
            return 0;
        }
    }

    /**
     * 通话
     *
     * @param callDetail 详情
     * @param holder     对应
     */
    private void bindCallDetail(BillCallEntity.CallDetailBean callDetail, DetailViewHolder holder) {
        // The call name is both the status value and the highlighted part of its label.
        String startTime = "开始时间：" + callDetail.getStart_time();
        String typeStartStr = callDetail.getCallName();
        String typeStr = "状态：" + callDetail.getCallName();
        SpannableString typeSpan = highlightText(typeStr, typeStartStr);
        String local = callDetail.getHplmnName();
        String fee = "费用：￥" + callDetail.getCallFee();
        String phoneStr = callDetail.getPhoneNum();
        String duration = "通话时长：" + callDetail.getDuration();
        Log.d(TAG, "dealCall: startTime " + startTime);
        setItemTexts(holder, startTime, typeSpan, local, fee, phoneStr, duration);
        // getDimensionPixelSize gives pixels, so the size is set in pixel units.
        holder.phoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, VoiceControllerApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.px_36));
        holder.phoneView.setTextColor(VoiceControllerApplication.getInstance().getResources().getColor(R.color.bill_phone_color));
    }

    /**
     * 流量
     *
     * @param netDetail 详情
     * @param holder    对应
     */
    private void bindNetDetail(BillGprsEntity.NetDetailBean netDetail, DetailViewHolder holder) {
        // Data rows pass null for phone and duration, so setItemTexts hides both views; the
        // product name fills the address slot.
        String startTime = "开始时间：" + netDetail.getStart_time();
        String typeStartStr = netDetail.getTotal();
        String typeStr = "用量：" + typeStartStr;
        SpannableString typeSpan = highlightText(typeStr, typeStartStr);
        String fee = "费用：￥" + netDetail.getNetFee();
        setItemTexts(holder, startTime, typeSpan, netDetail.getProdName(), fee, null, null);
    }

    /**
     * 短信
     *
     * @param smsDetail 详情
     * @param holder    对应
     */
    private void bindSmsDetail(BillSmsEntity.SmsDetailBean smsDetail, DetailViewHolder holder) {
        // The send/receive type goes into the duration view, and the product name into the address
        // slot.
        String startTime = "开始时间：" + smsDetail.getStart_time();
        String typeStartStr = smsDetail.getSmsType();
        String typeStr = "类型：" + typeStartStr;
        SpannableString typeSpan = highlightText(typeStr, typeStartStr);
        String local = smsDetail.getProdName();
        String fee = "费用：￥" + smsDetail.getSmsFee();
        String phoneStr = smsDetail.getPhoneNum();
        String callName = "收发类型：" + smsDetail.getCallName();
        setItemTexts(holder, startTime, typeSpan, local, fee, phoneStr, callName);
    }

    /**
     * 设置通用Item中的文本
     *
     * @param holder    对应的ViewHolder
     * @param startTime 开始时间
     * @param typeStr   套餐类型
     * @param local     本地/外地
     * @param fee       费用
     * @param phoneStr  号码
     * @param callName  通话类型
     */
    private void setItemTexts(DetailViewHolder holder, String startTime, SpannableString typeStr, String local, String fee, String phoneStr, String callName) {
        // Rows are recycled, so every view is set or hidden on each bind; a null local clears
        // addressView.
        holder.timeView.setText(startTime);
        holder.typeView.setText(typeStr);
        holder.addressView.setText(local);
        holder.feeView.setText(fee);
        // Phone is hidden only for null; an empty string still shows the view, with no text.
        if (phoneStr != null) {
            holder.phoneView.setText(phoneStr);
            holder.phoneView.setVisibility(View.VISIBLE);
        } else
            holder.phoneView.setVisibility(View.GONE);
        // Unlike the phone check, an empty string here also hides the duration view.
        if (TextUtils.isEmpty(callName))
            holder.durationView.setVisibility(View.GONE);
        else {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(callName);
        }
    }

    /**
     * 高亮文本部分颜色全部改成黑色
     */
    private SpannableString highlightText(String text, String typeStr) {
        if (highlightSpan == null) {
            highlightSpan = new ForegroundColorSpan(VoiceControllerApplication.getInstance().getResources().getColor(android.R.color.black));
        }
        SpannableString value = SpannableString.valueOf(text);
        if (!TextUtils.isEmpty(typeStr)) {
            int index = text.indexOf(typeStr);
            int max = typeStr.length() + index;
            value.setSpan(highlightSpan, index, max, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return value;
    }

    /**
     * Looks up the six text views once for each inflated row; rootView is the row itself and
     * carries the position tag.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        TextView timeView, typeView, addressView, feeView, phoneView, durationView;

        public DetailViewHolder(View root) {
            super(root);
            this.rootView = root;
            timeView = (TextView) root.findViewById(R.id.item_bill_call_time);
            typeView = (TextView) root.findViewById(R.id.item_bill_call_type);
            addressView = (TextView) root.findViewById(R.id.item_bill_call_address);
            feeView = (TextView) root.findViewById(R.id.item_bill_call_fee);
            phoneView = (TextView) root.findViewById(R.id.item_bill_call_phone);
            durationView = (TextView) root.findViewById(R.id.item_bill_call_duration);

        }
    }
}
