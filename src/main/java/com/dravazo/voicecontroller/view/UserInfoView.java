/*
 * Header block for a user's personal area that swaps its single child between a logged-in layout
 * and a logged-out layout. updateLoginState rebuilds that child on every call, replacing the phone
 * text and both UserVipInfo row references, so later setters act on the new views. The boolean
 * varargs choose which of the two VIP rows show; when they hide both, the phone text is re-laid
 * out vertically centred with a fixed left margin. The phone and VIP-state setters do nothing
 * unless logged in, and row clicks reach the OnVipItemListener only if it was set before those
 * state setters run.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.pulltorefresh.util.PixelAdaptation;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.zhy.autolayout.AutoRelativeLayout;

public class UserInfoView extends AutoRelativeLayout {
    public static final String TAG = "UserInfoView";
    private Context context;
    private TextView phoneText;
    private UserVipInfo liveVipInfo;
    private UserVipInfo damaiVipInfo;
    private ImageView avatarView;

    OnVipItemListener vipItemListener;

    private View contentView;

    boolean isLogin;

    public UserInfoView(Context context) {
        super(context);
        initView(context);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserInfoView, defStyleAttr, 0);
        // Index 0 of the styleable holds the initial logged-in flag; it defaults to logged out.
        isLogin = typedArray.getBoolean(0, false);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing a single true flag means a view created as logged in first shows the damai row
        // and hides the live row.
        updateLoginState(isLogin, true);
    }

    public void updateLoginState(boolean isLogin, boolean... isDamaiVip) {
        this.isLogin = isLogin;
        Log.i(TAG, "updateLogin mIsLogin:"+this.isLogin);
        // Clearing first keeps repeated calls from stacking layouts.
        removeAllViews();
        if (isLogin) {
            // Inflating with a null parent drops the root element's layout_ attributes; addView
            // then applies default params.
            contentView = LayoutInflater.from(context).inflate(R.layout.user_info_view, null);
            phoneText = contentView.findViewById(R.id.personal_login_phoneNum);
            damaiVipInfo = contentView.findViewById(R.id.personal_login_damai_vip_info);
            liveVipInfo= contentView.findViewById(R.id.personal_login_live_vip_info);

            if (isDamaiVip.length > 0 && isDamaiVip[0]) {
                damaiVipInfo.setVisibility(VISIBLE);
            } else {
                damaiVipInfo.setVisibility(GONE);
            }
            if (isDamaiVip.length > 1 && isDamaiVip[1]) {
                liveVipInfo.setVisibility(VISIBLE);
            } else {
                liveVipInfo.setVisibility(GONE);
            }
            // With one false flag both rows are hidden, because a missing second flag hides the
            // live row, so the phone is centred; with no flags both rows hide but this branch does
            // not run.
            if (isDamaiVip.length == 1 && !isDamaiVip[0]) {
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(CENTER_VERTICAL);
                params.leftMargin = PixelAdaptation.dip2px(context, 84.0F);
                phoneText.setLayoutParams(params);
            }
            // Two false flags also hide both rows and centre the phone the same way, 84dp from the
            // left.
            if (isDamaiVip.length > 1 && !isDamaiVip[0] && !isDamaiVip[1]) {
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(CENTER_VERTICAL);
                params.leftMargin = PixelAdaptation.dip2px(context, 84.0F);
                phoneText.setLayoutParams(params);
            }
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.user_unlogin_view, null);
        }
        addView(contentView);
    }
    public void setMyBackground(Drawable d){
        damaiVipInfo.setBackground(d);
        liveVipInfo.setBackground(d);
    }
    public void setUserPhone(UserResultBean userResult) {
        if (isLogin && phoneText != null) {
            phoneText.setVisibility(VISIBLE);
            // The value is in sp, the default unit of TextView.setTextSize.
            phoneText.setTextSize(20);
            String phone = userResult.getUserPhone();
            if (!StringUtils.isEmpty((CharSequence) phone)) {
                // Masks the middle four of an 11-digit run: "12345678901" becomes "123****8901";
                // text without such a run is shown unchanged.
                phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                phoneText.setText(phone);
            }

        }
    }

    public void setDamaiVipState(boolean isVip, String expiredDate,String vipName) {
        Log.i(TAG, "setDamaiVipState mIsLogin:"+isLogin);
        if (isLogin) {
            if (damaiVipInfo != null) {
                damaiVipInfo.updateVipState(isVip, expiredDate, vipName);
            }

            if (vipItemListener != null && damaiVipInfo != null) {
                // The listener is read when the row is clicked, so swapping it later takes effect;
                // the click handler itself is installed only while one is set.
                damaiVipInfo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vipItemListener.onDamaiVipClick();
                    }
                });
            }

        }
    }
    public void setLiveVipState(boolean isVip, String expiredDate,String vipName) {
        Log.i(TAG, "setLiveVipState"+isLogin);
        if (isLogin) {
            Log.i(TAG, "setLiveVipState liveVipInfo"+liveVipInfo);
            if (liveVipInfo != null) {
                liveVipInfo.updateVipState(isVip, expiredDate, vipName);
            }

            Log.i(TAG, "setDamaiVipState mOnVipItemListener:"+vipItemListener);
            Log.i(TAG, "setDamaiVipState liveVipInfo:"+liveVipInfo);
            if (vipItemListener != null && liveVipInfo != null) {
                liveVipInfo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vipItemListener.onLiveVipClick();
                    }
                });
            }

        }
    }

    /**
     * Must be set before setDamaiVipState or setLiveVipState, or those calls install no click
     * handlers.
     */
    public void setOnVipItemListener(OnVipItemListener listener) {
        vipItemListener = listener;
    }

    public interface OnVipItemListener {
        void onDamaiVipClick();
        void onLiveVipClick();
    }

}
