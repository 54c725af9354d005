/*
 * One membership row made of an icon, a name and a tip line. The vipType attribute picks which of
 * two membership kinds styles the row, and isVip switches between a member look showing the expiry
 * date and a non-member prompt. The constructor renders the attribute state once with no date or
 * name, and callers then push real data through updateVipState.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.AppConstants;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.zhy.autolayout.AutoRelativeLayout;

public class UserVipInfo extends AutoRelativeLayout {
    public static final String TAG = "UserVipInfo";
    /**
     * Filled from the XML attribute and compared as a string against the AppConstants type codes.
     */
    int vipType;
    boolean isVip;
    TextView vipNameText;
    TextView vipTipText;
    ImageView vipIcon;

    /**
     * This constructor reads no attributes, so vipType stays 0 and isVip false.
     */
    public UserVipInfo(Context context) {
        super(context);
        initView(context);
    }

    public UserVipInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserVipInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserVipInfo, defStyleAttr, 0);
        // Index 1 is the type and defaults to -1; a value matching neither constant leaves the
        // icon and name as the layout defines them, while the tip text and colours are still set.
        vipType = typedArray.getInt(1, -1);
        isVip = typedArray.getBoolean(0, false);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_vip_view, null);
        vipIcon = view.findViewById(R.id.vip_icon);
        vipNameText = view.findViewById(R.id.vip_name);
        vipTipText = view.findViewById(R.id.vip_tip);
        // The initial render uses the attribute state with a null expiry date and a null name.
        updateVipState(isVip, null,null);
        addView(view);
        //让UserVipInfo能接收点击事件
        setClickable(true);
    }

    public void updateVipState(boolean isVip, String expiredDate,String vipName) {
        Log.i(TAG, "isVip:"+isVip+"---expiredDate:"+expiredDate);
        if (isVip) {
            if (AppConstants.VIP_TYPE_DAMAI.equals(""+vipType)) {
                vipIcon.setImageResource(R.drawable.vip_damai_isvip);
                // An empty or null name falls back to the built-in title for that membership kind;
                // the same rule applies in every branch.
                if(TextUtils.isEmpty(vipName)){
                    vipNameText.setText(UiUtils.getString(R.string.personal_vip_damai_name));
                }else{
                    vipNameText.setText(vipName);
                }

                vipNameText.setTextColor(UiUtils.getResources().getColor(R.color.vip_isvip_damai_text_color));

            } else if (AppConstants.VIP_TYPE_LIVE.equals(""+vipType)) {
                vipIcon.setImageResource(R.drawable.vip_live_isvip);

                if(TextUtils.isEmpty(vipName)){
                    vipNameText.setText(UiUtils.getString(R.string.personal_vip_live_name));
                }else{
                    vipNameText.setText(vipName);
                }
                vipNameText.setTextColor(UiUtils.getResources().getColor(R.color.vip_isvip_live_text_color));
            }
            vipTipText.setTextColor(UiUtils.getResources().getColor(R.color.vip_vip_endtime_text_color));
            // The expiry string is converted by DateUtils and inserted into the vip_info_expire
            // format string as its single argument.
            vipTipText.setText(String.format(UiUtils.getString(R.string.vip_info_expire), DateUtils.toDateString(expiredDate)));
        } else {
            if (AppConstants.VIP_TYPE_DAMAI.equals(""+vipType)) {
                vipIcon.setImageResource(R.drawable.vip_damai_info);
                if(TextUtils.isEmpty(vipName)){
                    vipNameText.setText(UiUtils.getString(R.string.personal_vip_damai_name));
                }else{
                    vipNameText.setText(vipName);
                }
            } else if (AppConstants.VIP_TYPE_LIVE.equals(""+vipType)) {
                vipIcon.setImageResource(R.drawable.vip_live_info);
                if(TextUtils.isEmpty(vipName)){
                    vipNameText.setText(UiUtils.getString(R.string.personal_vip_live_name));
                }else{
                    vipNameText.setText(vipName);
                }
            }
            // The non-member colours and tip are the same for both membership kinds.
            vipNameText.setTextColor(UiUtils.getResources().getColor(R.color.vip_unvip_text_color));
            vipTipText.setText(UiUtils.getString(R.string.personal_unvip_tip));
            vipTipText.setTextColor(UiUtils.getResources().getColor(R.color.person_user_info_text_color));
        }
    }
}
