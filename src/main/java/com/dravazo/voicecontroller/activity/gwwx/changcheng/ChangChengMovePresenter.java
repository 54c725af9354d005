/*
 * Drives a long scrolling home screen for a mobile-service section. It checks a phone number
 * against a remote service and fetches the allowance and balance for the stored number. The
 * results are kept in fields that the top row reads each time it is rebound. It also builds one
 * vlayout DelegateAdapter on a RecyclerView plus single-row BaseDelegateAdapters that bind group
 * entities into titles, a marquee, a banner, grids and lists. State is shared through
 * PreferenceStore keys for the bound number and its flag, and through the decorations made in
 * createLayoutAdapter. bindActivity must come before any create call, and createLayoutAdapter
 * before the group rows bind.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.GroupMoveGroup1Adapter;
import com.dravazo.voicecontroller.adapter.GroupMoveGroup3Adapter;
import com.dravazo.voicecontroller.adapter.GroupMoveGroup4Adapter;
import com.dravazo.voicecontroller.adapter.GroupMoveGroup5Adapter;
import com.dravazo.voicecontroller.adapter.GroupMoveMyServiceAdapter;
import com.dravazo.voicecontroller.base.BaseDelegateAdapter;
import com.dravazo.voicecontroller.base.BaseViewHolder;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.entity.AccountEntity;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.ChangChengGroupEntity;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.MealAllowanceEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.CacheUtils;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.anim.TextSwitcherAnimation;
import com.dravazo.voicecontroller.utils.decoration.DividerItemDecoration;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 长视图-新长城移动页面
 */
public class ChangChengMovePresenter implements GwwxHomeContract.GwwxHomePresenter {


    /**
     * Created on first use by buildAllowanceText or buildAccountText; the same span object then
     * colours the number in every dialog text built afterwards.
     */
    private ForegroundColorSpan titleColorSpan;
    /**
     * Set only by bindActivity; every create method reads it for layout managers and the
     * application context, so it must be bound before those calls.
     */
    private Activity activity;
    /**
     * Receives every result of this presenter: updateTopData, jumpDialog, errorTip,
     * updateMyService and the click callbacks.
     */
    private GwwxHomeContract.GwwxHomeView view;
    /**
     * The three top-row labels start as the default resource strings. resetUsageInfo prefixes them
     * with a dash, and the bound branch of the top row rebuilds them on every bind.
     */
    private String feeText = VoiceControllerApplication.getInstance().getResources().getString
            (R.string.group_move_fee_def);
    private String gprsText = VoiceControllerApplication.getInstance().getResources().getString
            (R.string.group_move_gprs_def);
    private String callText = VoiceControllerApplication.getInstance().getResources().getString
            (R.string.group_move_call_def);
    /**
     * Raw strings from the allowance and account responses; an empty string means no data, and the
     * top row then shows a dash.
     */
    private String gprsRemain;
    private String voiceRemain;
    private String balance;
    /**
     * Recorded by loadBalance and used only when createTopAdapter passes it to setNickname.
     */
    private String phoneNumber;
    /**
     * Copied from the allowance info, where 1 marks unlimited data; it is reset to 0 at the start
     * of each setTopBandVisible call.
     */
    private int unlimited = 0;
    /**
     * The same list instance is handed to GroupMoveMyServiceAdapter, so the clear and addAll in
     * refreshData change what that adapter holds.
     */
    private List<FooterRecomEntity> footerList = new ArrayList<>();

    /**
     * Only the view is stored here; activity stays null until bindActivity runs.
     */
    public ChangChengMovePresenter(GwwxHomeContract.GwwxHomeView targetView) {
        this.view = targetView;
    }

    /**
     * The start and stop lifecycle hooks do no work; requests started by this presenter are not
     * tied to them.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * 获取用户登录信息
     */
    @Override
    public UserResultBean getUserInfo() {
        // Returns the first stored UserResultBean, or null when the table is empty or the query
        // throws, because every exception is swallowed here.
        UserResultBean bean = null;
        try {
            List<UserResultBean> list = DaoProvider.getSearchHistoryManager().queryAll(UserResultBean.class);
            if (list != null && list.size() > 0) {
                bean = list.get(0);
            }
        } catch (Exception ignore) {
        }
        return bean;
    }

    /**
     * 设置电话号码
     */
    @Override
    public void loadBalance(String phone) {
        // Only stores the number; no request is made until createTopAdapter hands it to
        // setNickname.
        this.phoneNumber = phone;
    }

    /**
     * 绑定activity
     */
    @Override
    public void bindActivity(Activity ac) {
        this.activity = ac;
    }

    /**
     * 检测手机号是否是长城移动号码
     */
    @Override
    public void setPhoneNumber(@NonNull final String phone) {
        // Asks the check service whether the number is accepted. Code 0 saves it as the bound
        // number and fetches its usage. Any other code or a network error falls back to whatever
        // binding was stored earlier.
        String checkUrl = String.format("http://weixin.broadband.example/wechathall/app/check_num?phone_number=%s", phone);
        VoiceControllerApplication.getInstance().getDomyShowService().checkMobileNumber(new SubscriberListener<GwwxResultEntity>() {
            @Override
            public void onNext(GwwxResultEntity response) {
                //0成功，别的失败
                if (response != null && response.getCode() == 0) {
                    // Both keys are written before resetUsageInfo runs, because setServiceEnabled
                    // and setTopBandVisible read the number and flag from PreferenceStore, not
                    // from their argument.
                    PreferenceStore.getDefault().putString2("move_mobile_number", phone);
                    PreferenceStore.getDefault().putBoolean2("move_is_chang_cheng_mombile", true);
                    resetUsageInfo(phone, true);
                } else {
                    // A rejected number leaves the earlier binding untouched; if nothing was
                    // stored, resetUsageInfo shows dash placeholders instead.
                    String mobileNumber = PreferenceStore.getDefault().getString("move_mobile_number");
                    boolean isChangChengMobile = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);

                    resetUsageInfo(mobileNumber, isChangChengMobile);
                }
            }

            @Override
            public void onError(ApiException e) {

                // A failed check is handled exactly like a rejection, so the screen still shows
                // the previously stored number's data.
                String mobileNumber = PreferenceStore.getDefault().getString("move_mobile_number");
                boolean isChangChengMobile = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);

                resetUsageInfo(mobileNumber, isChangChengMobile);

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, checkUrl);

    }

    /**
     * 套餐余量的显示
     */
    @Override
    public void setTopBandVisible(final boolean isShow) {
        // Fetches the package allowance for the stored number. With isShow true the result opens a
        // dialog; with false it fills the remaining-usage fields and asks the view to redraw the
        // top row. unlimited and gprsRemain are cleared before the request, but voiceRemain is
        // not.
        unlimited = 0;
        gprsRemain = "";
        // With no bound number the user only gets a tip asking them to bind one first, and no
        // request is sent.
        boolean bindMobom = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);
        if (!bindMobom) {
            view.errorTip("请先绑定长城移动手机号码");
        } else {
            // The loading dialog opened here is cancelled first thing in both onNext and onError.
            DialogManager.getInstance().showDialog();

            final String mobile = PreferenceStore.getDefault().getString("move_mobile_number");
            String url = String.format("http://weixin.broadband.example/wechathall/app/getOfferAllowance?phone_number=%s", mobile);

            VoiceControllerApplication.getInstance().getDomyShowService().getMealAllowance(new SubscriberListener<MealAllowanceEntity>() {
                @Override
                public void onNext(MealAllowanceEntity response) {
                    DialogManager.getInstance().cancelDialog();
                    if (response != null) {
                        // Only codes 0 and 9999 are handled. Any other code, or code 0 with no
                        // allowance info, changes nothing and does not redraw the top row.
                        switch (response.getCode()) {
                            case 0:
                                MealAllowanceEntity.AllowanceInfo info = response.getAllowance_info();
                                if (info != null) {
                                    if (isShow) {
                                        SpannableString content = buildAllowanceText(info, mobile);
                                        view.jumpDialog(content, false);
                                    } else {
                                        // Stored unformatted; the top row passes gprsRemain
                                        // through CacheUtils.formatSizeCompact when it binds.
                                        gprsRemain = info.getResidue_grps();
                                        voiceRemain = info.getResidue_voice();
                                        unlimited = info.getIs_unlimited();
                                        view.updateTopData();
                                    }
                                }
                                break;
                            // 9999 is the failure code. The top row gets empty values so it shows
                            // dashes, while the dialog path shows the server message instead.
                            case 9999:
                                if (isShow) {
                                    view.errorTip(response.getMessage());
                                } else {
                                    gprsRemain = "";
                                    voiceRemain = "";
                                    view.updateTopData();
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    DialogManager.getInstance().cancelDialog();
                    if (isShow) {
                        view.errorTip(e.getMessage());
                    } else {
                        gprsRemain = "";
                        voiceRemain = "";
                        view.updateTopData();
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            }, VoiceControllerApplication.getInstance(), url);

        }

    }

    /**
     * 账户余额的显示
     */
    @Override
    public void setServiceEnabled(final boolean isShow) {
        // Same flow as setTopBandVisible, but for the account: isShow true opens a dialog built by
        // buildAccountText, and false stores the available balance for the top row. The flag check
        // and loading dialog work the same way.
        boolean bindMobom = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);
        if (!bindMobom) {
            view.errorTip("请先绑定长城移动手机号码");
        } else {
            DialogManager.getInstance().showDialog();

            final String mobile = PreferenceStore.getDefault().getString("move_mobile_number");
            String url = String.format("http://weixin.broadband.example/wechathall/app/getAcctInfo?phone_number=%s", mobile);

            VoiceControllerApplication.getInstance().getDomyShowService().getAccountInfo(new SubscriberListener<GwwxResultEntity<AccountEntity>>() {
                @Override
                public void onNext(GwwxResultEntity<AccountEntity> response) {
                    DialogManager.getInstance().cancelDialog();
                    if (response != null) {
                        switch (response.getCode()) {
                            case 0: // 0成功，9999失败
                                AccountEntity info = response.getAcct_info();
                                if (info != null) {
                                    if (isShow) {
                                        SpannableString content = buildAccountText(info, mobile);
                                        view.jumpDialog(content, true);
                                    } else {
                                        Log.d(TAG, "onNext: balance " + info.getAcct_balance());
                                        // The top row shows the available balance; the period
                                        // charges from getReal_charges appear only in the dialog
                                        // text.
                                        balance = info.getAcct_balance();
                                        view.updateTopData();
                                    }
                                }
                                break;
                            case 9999:
                                if (isShow) {
                                    view.errorTip(response.getMessage());
                                } else {
                                    balance = "";
                                    view.updateTopData();
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    DialogManager.getInstance().cancelDialog();

                    if (isShow) {
                        view.errorTip(e.getMessage());
                    } else {
                        balance = "";
                        view.updateTopData();
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }

            }, VoiceControllerApplication.getInstance(), url);
        }
    }

    /**
     * A non-empty number is checked remotely first; an empty one skips the check and reuses the
     * stored binding.
     */
    @Override
    public void setNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            setPhoneNumber(nickname);
        } else {
            String mobileNumber = PreferenceStore.getDefault().getString("move_mobile_number");
            boolean isChangChengMobile = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);

            resetUsageInfo(mobileNumber, isChangChengMobile);
        }
    }

    /**
     * With a bound flag and a non-empty number, starts two requests, balance and then allowance,
     * each with its own loading dialog, and each redraws the top row when it returns. Otherwise it
     * clears all usage values, switches the labels to dash placeholders and redraws at once. The
     * nickname argument is only tested for emptiness.
     */
    private void resetUsageInfo(String nickname, boolean isChangChengMobile) {
        if (isChangChengMobile && !TextUtils.isEmpty(nickname)) {
            setServiceEnabled(false);
            setTopBandVisible(false);
        } else {
            voiceRemain = "";
            gprsRemain = "";
            balance = "";

            // The unbound branch of the top row shows these three texts as they are, so these
            // dashed versions are what an unbound user sees.
            feeText = "—" + VoiceControllerApplication.getInstance().getResources().getString
                    (R.string.group_move_fee_def);
            gprsText = "—" + VoiceControllerApplication.getInstance().getResources().getString
                    (R.string.group_move_gprs_def);
            callText = "—" + VoiceControllerApplication.getInstance().getResources().getString
                    (R.string.group_move_call_def);

            view.updateTopData();
        }

    }

    /*
     * 文本局部加粗处理
     * @param sub1 须要加粗文本1
     * @param sub2 须要加粗文本2
     * @param context 须要加粗的原文本
     * @return 加粗后的文本
     * */
    private SpannableString highlightSizes(
            String sub1,
            String sub2,
            String context) {
        // Marks the first occurrence of sub1 with sp_20 size and bold, and the first occurrence of
        // sub2 with sp_14 size and bold. An empty substring is skipped. Callers build context from
        // the same substrings, so each one is present. Example: sub1 "35.2" and sub2 "元" in
        // "35.2元…" span 0 to 4 and 4 to 5.
        SpannableString spannableString = SpannableString.valueOf(context);
        if (!TextUtils.isEmpty(sub1)) {
            int fstart = context.indexOf(sub1);
            int fend = fstart + sub1.length();


            // The sp_20 pixel size is looked up again on each call, not cached.
            spannableString.setSpan(new AbsoluteSizeSpan(VoiceControllerApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.sp_20)), fstart, fend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan spanOne = new StyleSpan(Typeface.BOLD);

            spannableString.setSpan(spanOne, fstart, fend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // sub2 is empty for the unlimited-data case, so only the word itself is enlarged there.
        if (!TextUtils.isEmpty(sub2)) {
            int sstart = context.indexOf(sub2);
            int send = sstart + sub2.length();

            //单位文字使用sp_14字号
            spannableString.setSpan(new AbsoluteSizeSpan(VoiceControllerApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.sp_14)), sstart, send, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan spanTwo = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(spanTwo, sstart, send, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Fills one of two templates with the allowance numbers, then colours the first occurrence of
     * the number in the result. Every data field that goes through Double.parseDouble must be a
     * numeric string.
     */
    private SpannableString buildAllowanceText(MealAllowanceEntity.AllowanceInfo info,
                                               String mobile) {
        if (titleColorSpan == null) {
            titleColorSpan = new ForegroundColorSpan(VoiceControllerApplication.getInstance().getResources().getColor
                    (R.color.gwwx_title_color));
        }
        // The unlimited template takes 8 arguments and no data totals, with outFee 4th. The
        // limited one takes 10, with formatted total and remaining data 4th and 5th and outFee
        // last, so each resource's placeholders must follow that order.
        String text = "";
        //是否不限量
        int isUnlimited = info.getIs_unlimited();

        // 套餐外流量
        String outFee = CacheUtils.formatSizeCompact(Double.parseDouble(info.getOut_grps()));

        if (isUnlimited == 1) {
            text = String.format(VoiceControllerApplication.getInstance().getResources().getString
                            (R.string.meal_info_un_limit),
                    mobile,
                    info.getTotal_voice(),
                    info.getResidue_voice(),
                    outFee,
                    info.getTotal_sms(),
                    info.getResidue_sms(),
                    info.getOut_voice(),
                    info.getOut_sms());
        } else {
            // Only the limited branch formats the data totals; the unlimited branch never reads
            // getTotal_grps or getResidue_grps.
            String total_priv = CacheUtils.formatSizeCompact(Double.parseDouble(info.getTotal_grps()));
            String residue_priv = CacheUtils.formatSizeCompact(Double.parseDouble(info.getResidue_grps()));
            text = String.format(VoiceControllerApplication.getInstance().getResources().getString(R.string.meal_info),
                    mobile,
                    info.getTotal_voice(),
                    info.getResidue_voice(),

                    total_priv,
                    residue_priv,
                    info.getTotal_sms(),
                    info.getResidue_sms(),

                    info.getOut_voice(),
                    info.getOut_sms(),
                    outFee);
        }

        SpannableString content = SpannableString.valueOf(text);
        // The number must appear in the formatted text; the span covers its first occurrence, from
        // start to start plus its length.
        int start = text.indexOf(mobile);
        int end = start + mobile.length();
        content.setSpan(titleColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return content;
    }

    /**
     * Fills the account template with holder name, today's date from
     * DateUtils.getDateAfterDays(0), number, period charges and available balance, then colours
     * the number.
     */
    private SpannableString buildAccountText(AccountEntity info,
                                             String mobile) {
        if (titleColorSpan == null) {
            titleColorSpan = new ForegroundColorSpan(VoiceControllerApplication.getInstance().getResources().getColor
                    (R.color.gwwx_title_color));
        }
        // This local shadows the balance field, so building the dialog leaves the top-row value
        // alone.
        String balance = info.getReal_charges();
        // Appends the yuan unit unless the value is null or the server's no-result-yet text.
        // Example: "58.30" becomes "58.30元", while the no-result text is shown unchanged.
        if (balance != null && !balance.equals("暂无查到结果")) {
            balance += "元";
        }

        String text = String.format(VoiceControllerApplication.getInstance().getResources().getString(R.string.account_info),
                info.getAcct_name(),//户主名称
                DateUtils.getDateAfterDays(0),
                mobile,
                balance,//截止当前周期话费总额
                info.getAcct_balance() // 账户可用余额
        );

        SpannableString content = SpannableString.valueOf(text);
        int start = text.indexOf(mobile);
        int end = start + mobile.length();
        content.setSpan(titleColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return content;
    }

    /**
     * Log tag used by the allowance, banner and group-list log lines.
     */
    public static final String TAG = ChangChengMovePresenter.class.getSimpleName();

    /**
     * Installs a VirtualLayoutManager and a shared view pool on the RecyclerView and creates every
     * item decoration the group rows use. It returns the DelegateAdapter, to which the caller adds
     * the row adapters. It must run before any group row binds, or those rows would add null
     * decorations.
     */
    @Override
    public DelegateAdapter createLayoutAdapter(RecyclerView recyclerView) {
        //管理多种类型布局的LayoutManager，也可以单独使用各种的LayoutManager
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        //各布局类型共用的复用池
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // 11 to 18 are the same numbers passed as the last constructor argument of the eight row
        // adapters below, from the top row (11) to the service grid (18); each is allowed 10
        // pooled views.
        recycledViewPool.setMaxRecycledViews(11, 10);
        recycledViewPool.setMaxRecycledViews(12, 10);
        recycledViewPool.setMaxRecycledViews(13, 10);
        recycledViewPool.setMaxRecycledViews(14, 10);
        recycledViewPool.setMaxRecycledViews(15, 10);
        recycledViewPool.setMaxRecycledViews(16, 10);
        recycledViewPool.setMaxRecycledViews(17, 10);
        recycledViewPool.setMaxRecycledViews(18, 10);

        // Each Rect is built as left, top, right, bottom: the service grid gets px_10 sides and
        // px_14 top; group 1 gets px_8 top and bottom; groups 3 and 4 get px_12 sides and px_16
        // top and bottom; group 5 gets a px_16 bottom only.
        int def = VoiceControllerApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.px_14);
        int def2 = VoiceControllerApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.px_10);
        myServiceDecoration = new DividerItemDecoration(new Rect(def2, def, def2, 0));

        int def3 = VoiceControllerApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.px_8);
        group1Decoration = new DividerItemDecoration(new Rect(0, def3, 0, def3));

        def3 = VoiceControllerApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.px_12);
        int bom_top = VoiceControllerApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.px_16);
        group3Decoration = new DividerItemDecoration(new Rect(def3, bom_top, def3, bom_top));

        def3 = VoiceControllerApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.px_12);
        bom_top = VoiceControllerApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.px_16);
        group4Decoration = new DividerItemDecoration(new Rect(def3, bom_top, def3, bom_top));

        bom_top = VoiceControllerApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.px_16);
        group5Decoration = new DividerItemDecoration(new Rect(0, 0, 0, bom_top));

        // The adapter is attached here, so the caller only has to add the row adapters to it.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        return delegateAdapter;
    }

    /**
     * create top view of personal
     */

    @Override
    public BaseDelegateAdapter createTopAdapter() {
        // Starts the number check or the stored-number refresh first; those results arrive later
        // through updateTopData, which rebinds this row.
        setNickname(phoneNumber);
        BaseDelegateAdapter topAdapter = new BaseDelegateAdapter(
                activity.getApplicationContext(),
                new com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
                R.layout.group_move_top, 1, 11) {
            @Override
            public void bindViewHolder(BaseViewHolder holder, int position) {
                super.bindViewHolder(holder, position);
                // Read at bind time and captured for the login click, so the view learns whether
                // this press means bind or unbind.
                final boolean isBound = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);
                if (isBound) {
                    String phone = PreferenceStore.getDefault().getString("move_mobile_number");
                    holder.findView(R.id.group_move_people_account_name).setVisibility(View.VISIBLE);
                    // Splits the number into 3-4-4 digit groups, for example "12345678901" becomes
                    // "123 4567 8901"; the stored number must have at least 11 characters.
                    String name = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11);
                    ((TextView) holder.findView(R.id.group_move_people_account_name)).setText(name);
                    ((TextView) holder.findView(R.id.group_move_people_login)).setText("解绑");

                    //余额
                    if (!TextUtils.isEmpty(balance)) {
                        // Example: balance "35.2" gives "35.2元" plus the label, with the amount
                        // large and the unit small through highlightSizes.
                        feeText = balance + "元" + VoiceControllerApplication.getInstance().getResources().getString
                                (R.string.group_move_fee_def);
                        SpannableString hignt = highlightSizes(balance, "元", feeText);
                        ((TextView) holder.findView(R.id.group_move_people_money_fee)).setText(hignt);
                    } else {
                        feeText = "—" + VoiceControllerApplication.getInstance().getResources().getString
                                (R.string.group_move_fee_def);
                        ((TextView) holder.findView(R.id.group_move_people_money_fee)).setText(feeText);
                    }

                    //流量
                    if (!TextUtils.isEmpty(gprsRemain)) {
                        // For unlimited data, gprsRemain is overwritten with the word for
                        // unlimited, so it stays non-empty until the next setTopBandVisible clears
                        // it.
                        if (unlimited == 1) {
                            gprsRemain = "不限量";
                            gprsText = gprsRemain + VoiceControllerApplication.getInstance().getResources().getString
                                    (R.string.group_move_gprs_def);
                            SpannableString hignt = highlightSizes(gprsRemain, "", gprsText);
                            ((TextView) holder.findView(R.id.group_move_people_gprs_fee)).setText(hignt);
                        } else {
                            // The raw amount is formatted and its unit split off so the number and
                            // unit get different sizes. Example: a value formatted as "1.5GB"
                            // gives the number "1.5" and the unit "GB".
                            String gprs = CacheUtils.formatSizeCompact(Double.parseDouble(gprsRemain));
                            gprsText = gprs + VoiceControllerApplication.getInstance().getResources().getString
                                    (R.string.group_move_gprs_def);
                            // Any formatted text containing "M" is taken as megabytes; anything
                            // else is treated as gigabytes.
                            String unit = gprs.contains("M") ? "M" : "GB";
                            gprs = gprs.replace(unit, "");
                            SpannableString hignt = highlightSizes(gprs, unit, gprsText);
                            ((TextView) holder.findView(R.id.group_move_people_gprs_fee)).setText(hignt);
                        }
                    } else {
                        gprsText = "—" + VoiceControllerApplication.getInstance().getResources().getString
                                (R.string.group_move_gprs_def);
                        ((TextView) holder.findView(R.id.group_move_people_gprs_fee)).setText(gprsText);
                    }

                    //通话
                    if (!TextUtils.isEmpty(voiceRemain)) {
                        // Example: voiceRemain "120" gives "120分钟" plus the label, with "120"
                        // enlarged and the minute unit small.
                        callText = voiceRemain + "分钟" + VoiceControllerApplication.getInstance().getResources().getString
                                (R.string.group_move_call_def);
                        SpannableString hignt = highlightSizes(voiceRemain, "分钟", callText);
                        ((TextView) holder.findView(R.id.group_move_people_call_fee)).setText(hignt);
                    } else {
                        callText = "—" + VoiceControllerApplication.getInstance().getResources().getString
                                (R.string.group_move_call_def);
                        ((TextView) holder.findView(R.id.group_move_people_call_fee)).setText(callText);
                    }
                } else {
                    ((TextView) holder.findView(R.id.group_move_people_account_name)).setVisibility(View.GONE);
                    ((TextView) holder.findView(R.id.group_move_people_login)).setText("绑定长城移动号码");

                    ((TextView) holder.findView(R.id.group_move_people_money_fee)).setText(feeText);
                    ((TextView) holder.findView(R.id.group_move_people_gprs_fee)).setText(gprsText);
                    ((TextView) holder.findView(R.id.group_move_people_call_fee)).setText(callText);
                }

                // Both listeners are set again on every bind, so they always reflect the isBound
                // value read during that bind.
                holder.findView(R.id.group_move_vip_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (view != null) {
                            view.onTopClick();
                        }
                    }
                });
                // Passes the bound state so the view can choose between binding and unbinding.
                holder.findView(R.id.group_move_people_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (view != null) {
                            view.onTopBand(isBound);
                        }
                    }
                });
            }
        };
        return topAdapter;

    }

    /**
     * create marquee view
     */
    @Override
    public BaseDelegateAdapter createGroup1Adapter(final ChangChengGroupEntity group) {
        // One-row marquee: the group title plus a TextSwitcher driven by a TextSwitcherAnimation
        // built from the group.
        BaseDelegateAdapter group1Adapter = new BaseDelegateAdapter(
                activity.getApplicationContext(),
                new com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
                R.layout.group_move_horse, 1, 12) {
            @Override
            public void bindViewHolder(BaseViewHolder holder, int position) {
                super.bindViewHolder(holder, position);
                bindGroupTitle((TextView) holder.findView(R.id.group_move_horse_title), group);

                if (group != null) {
                    TextSwitcher textSwitcher = (TextSwitcher) holder.findView(R.id.group_move_horse_title_content);
                    // A rebound row already has its two views: a second setFactory would throw.
                    if (textSwitcher.getChildCount() == 0) textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                        @Override
                        public View makeView() {
                            // Called by the switcher for each of its child views: a single black
                            // line, vertically centred and cut off with an ellipsis at the end.
                            TextView textView = new TextView(activity.getApplicationContext());
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setSingleLine();
                            textView.setTextColor(VoiceControllerApplication.getInstance().getResources().getColor(android.R.color.black));
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER_VERTICAL;
                            textView.setLayoutParams(params);
                            return textView;
                        }
                    });
                    // The animation from an earlier bind is kept in the switcher's tag and stopped
                    // here, so a rebound row does not run two animations.
                    if (textSwitcher.getTag() instanceof TextSwitcherAnimation) ((TextSwitcherAnimation) textSwitcher.getTag()).stop();
                    // The new animation is stored in the tag before setup, so the next bind of
                    // this row can find it and stop it.
                    TextSwitcherAnimation animation = new TextSwitcherAnimation((TextSwitcher) holder.findView(R.id.group_move_horse_title_content), view).setGroup(group);
                    textSwitcher.setTag(animation);
                    animation.setup();
                }
            }
        };
        return group1Adapter;

    }

    /**
     * Fetches the app list for the service grid. Only a non-empty result replaces footerList and
     * tells the view to refresh; an empty result or an error keeps the old list and is only
     * logged.
     */
    @Override
    public void refreshData() {
        String url = "http://api.app.example/mobile/application/list?phoneType=android";
        VoiceControllerApplication.getInstance().getDomyShowService().getMobileAppList(new SubscriberListener<ApiResult<ArrayList<FooterRecomEntity>>>() {
            @Override
            public void onNext(ApiResult<ArrayList<FooterRecomEntity>> response) {
                // getData is cast to a raw ArrayList only to read its size.
                if (response != null && response.getData() != null && ((ArrayList) response.getData()).size() != 0) {
                    footerList.clear();
                    // The list is changed in place, so any GroupMoveMyServiceAdapter already
                    // holding footerList sees the new entries.
                    footerList.addAll(response.getData());
                    view.updateMyService();
                    LogUtils.log("ChangChengMoveActivity-getAppList onNext=" + response.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.log("ChangChengMoveActivity-getAppList onError=" + e.message);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, VoiceControllerApplication.getInstance(), url);

    }

    /**
     * Vertical list row for the group. Each bind installs a new LinearLayoutManager and a new
     * GroupMoveGroup1Adapter built from the whole group.
     */
    @Override
    public BaseDelegateAdapter createGroup2Adapter(final ChangChengGroupEntity group) {
        Log.d(TAG, "initList2: ");
        BaseDelegateAdapter group2Adapter = new BaseDelegateAdapter(
                activity.getApplicationContext(),
                new com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
                R.layout.group_move_group1, 1, 13) {
            @Override
            public void bindViewHolder(BaseViewHolder holder, int position) {
                super.bindViewHolder(holder, position);
                bindGroupTitle((TextView) holder.findView(R.id.group_move_group1_title), group);

                if (group != null) {
                    //初始化列表
                    RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.group_move_group1_recycler);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    // Removing before adding keeps a rebound RecyclerView from holding the
                    // decoration twice, which would double its insets; removing one that is absent
                    // does nothing.
                    recyclerView.removeItemDecoration(group1Decoration);
                    recyclerView.addItemDecoration(group1Decoration);

                    GroupMoveGroup1Adapter adapter = new GroupMoveGroup1Adapter(group, view);
                    recyclerView.setAdapter(adapter);
                }
            }
        };
        return group2Adapter;
    }

    @Override
    public BaseDelegateAdapter createGroup3Adapter(final ChangChengGroupEntity group) {
        // The creator is called by MZBannerView for each page and hands out a new BannerViewHolder
        // that reports clicks to the same view.
        bannerAdapter = new BannerViewHolder(view);
        bannerCreator = new com.zhouwei.mzbanner.holder.MZHolderCreator() {
            @Override
            public com.zhouwei.mzbanner.holder.MZViewHolder createViewHolder() {
                return bannerHolder();
            }

            public BannerViewHolder bannerHolder() {
                return new BannerViewHolder(view);
            }
        };
        BaseDelegateAdapter group3Adapter = new BaseDelegateAdapter(
                activity.getApplicationContext(),
                new com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
                R.layout.group_move_group2_wheel, 1, 14) {
            @Override
            public void bindViewHolder(BaseViewHolder holder, int position) {
                super.bindViewHolder(holder, position);
                bindGroupTitle((TextView) holder.findView(R.id.group_move_group2_title), group);

                if (group != null) {
                    final List<FooterRecomEntity> entities = group.getContentList();

                    if (entities != null && entities.size() > 0) {
                        MZBannerView mzBannerView = (MZBannerView) holder.findView(R.id.group_move_group2_viewPager);
                        // The banner view is also kept as the item view's tag.
                        holder.itemView.setTag(mzBannerView);
                        // Pages are set only when the group has at least one entry; otherwise the
                        // banner keeps whatever pages it had.
                        mzBannerView.setPages(entities, bannerCreator);
                    }
                }
            }

            // Pauses the banner auto-scroll; the log text marks this as the detach-from-window
            // path.
            @Override
            public void saveScrollPosition(BaseViewHolder holder) {
                super.saveScrollPosition(holder);
                Log.d(TAG, "onViewDetachedFromWindow:");
                final MZBannerView tag = (MZBannerView) holder.findView(R.id.group_move_group2_viewPager);
                tag.pause();
            }

            @Override
            public void restoreScrollPosition(BaseViewHolder holder) {
                super.restoreScrollPosition(holder);
                Log.d(TAG, "onViewAttachedToWindow:");
                final MZBannerView pageAdapter = (MZBannerView) holder.findView(R.id.group_move_group2_viewPager);
                if (group != null && group.getContentList() != null) {
                    // Nothing is configured when the group or its list is null, so the banner
                    // keeps its earlier settings.
                    if (group.getContentList().size() > 1) {
                        pageAdapter.setNumCurPageVisible(true);
                        pageAdapter.setIndicatorVisible(false);
                        pageAdapter.setIsCanLoop(true);
                        pageAdapter.start();
                    } else {
                        pageAdapter.setIndicatorVisible(false);
                        pageAdapter.setIsCanLoop(false);
                    }
                }
            }
        };
        return group3Adapter;
    }

    private BannerViewHolder bannerAdapter;
    private com.zhouwei.mzbanner.holder.MZHolderCreator bannerCreator;
    private DividerItemDecoration myServiceDecoration;
    private DividerItemDecoration group1Decoration;
    private DividerItemDecoration group3Decoration;
    private DividerItemDecoration group4Decoration;
    private DividerItemDecoration group5Decoration;


    @Override
    public BaseDelegateAdapter createGroup4Adapter(final ChangChengGroupEntity group) {
        // Two-cell row plus an optional grid. Entry 0, named rightEntity, fills the left cell and
        // reports index 0; entry 1, named leftEntity, fills the right cell and reports index 1.
        // More than two entries also set up a 3-column grid built from the whole group.
        BaseDelegateAdapter group4Adapter = new BaseDelegateAdapter(
                activity.getApplicationContext(),
                new com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
                R.layout.group_move_group3, 1, 15) {
            @Override
            public void bindViewHolder(BaseViewHolder holder, int position) {
                super.bindViewHolder(holder, position);
                bindGroupTitle((TextView) holder.findView(R.id.group_move_group3_name), group);
                if (group != null) {
                    final List<FooterRecomEntity> entities = group.getContentList();
                    // With fewer than two entries both cells are hidden; their listeners and
                    // images from an earlier bind are left as they were.
                    if (entities != null && entities.size() >= 2) {
                        holder.findView(R.id.group_move_group3_left_rl).setVisibility(View.VISIBLE);
                        holder.findView(R.id.group_move_group3_right_rl).setVisibility(View.VISIBLE);

                        // Glide loads the icon with options from ImageUtils, given the target view
                        // and a fallback drawable.
                        final FooterRecomEntity rightEntity = entities.get(0);
                        String iconUrl = rightEntity.getGroupContentImageAddress();
                        Glide.with(holder.findView(R.id.group_move_group3_icon).getContext())
                                .load(iconUrl)
                                .apply(ImageUtils.getAdjustedRequestOptions((ImageView) holder.findView(R.id.group_move_group3_icon), R.mipmap.group_move_taocan_small_icon))
                                .into((ImageView) holder.findView(R.id.group_move_group3_icon));

                        String title = rightEntity.getGroupContentTitle();
                        // Empty or null text becomes "" so a recycled row never keeps the previous
                        // entry's title or body.
                        if (TextUtils.isEmpty(title)) {
                            title = "";
                        }

                        String content = rightEntity.getGroupContentText();
                        if (TextUtils.isEmpty(content)) {
                            content = "";
                        }
                        ((TextView) holder.findView(R.id.group_move_group3_title)).setText(title);
                        ((TextView) holder.findView(R.id.group_move_group3_content)).setText(content);

                        holder.findView(R.id.group_move_group3_left_rl).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (view != null) {
                                    view.onGroup3ItemClick(v, group, rightEntity, 0);
                                }
                            }
                        });


                        final FooterRecomEntity leftEntity = entities.get(1);
                        String iconUrl2 = leftEntity.getGroupContentImageAddress();
                        Glide.with(holder.findView(R.id.group_move_group3_right_icon).getContext())
                                .load(iconUrl2)
                                .apply(ImageUtils.getAdjustedRequestOptions((ImageView) holder.findView(R.id.group_move_group3_right_icon), R.mipmap.group_move_taocan_small_icon))
                                .into((ImageView) holder.findView(R.id.group_move_group3_right_icon));


                        String title2 = leftEntity.getGroupContentTitle();
                        if (TextUtils.isEmpty(title2)) {
                            title2 = "";
                        }

                        String content2 = leftEntity.getGroupContentText();
                        if (TextUtils.isEmpty(content2)) {
                            content2 = "";
                        }
                        ((TextView) holder.findView(R.id.group_move_group3_right_title)).setText(title2);
                        ((TextView) holder.findView(R.id.group_move_group3_right_content)).setText(content2);

                        holder.findView(R.id.group_move_group3_right_rl).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (view != null) {
                                    view.onGroup3ItemClick(v, group, leftEntity, 1);
                                }
                            }
                        });
                    } else {
                        // Hiding both cells is the only change for a one-entry or empty group; the
                        // grid below also needs more than two entries.
                        holder.findView(R.id.group_move_group3_left_rl).setVisibility(View.GONE);
                        holder.findView(R.id.group_move_group3_right_rl).setVisibility(View.GONE);
                    }

                    //recyclerview
                    if (entities != null && entities.size() > 2) {
                        // A new 3-column vertical GridLayoutManager and adapter are installed on
                        // every bind, with the decoration removed before it is added again.
                        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.group_move_group3_recycler);

                        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 3);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);

                        recyclerView.removeItemDecoration(group3Decoration);
                        recyclerView.addItemDecoration(group3Decoration);

                        GroupMoveGroup3Adapter recylerViewAdapter = new GroupMoveGroup3Adapter(group, view);
                        recyclerView.setAdapter(recylerViewAdapter);
                    }
                }

            }
        };
        return group4Adapter;
    }

    @Override
    public BaseDelegateAdapter createGroup5Adapter(final ChangChengGroupEntity group) {
        // The first entry fills the large top image and reports index 0 on click. More than one
        // entry adds a 2-column grid built from the whole group.
        BaseDelegateAdapter group5Adapter = new BaseDelegateAdapter(
                activity.getApplicationContext(),
                new com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
                R.layout.group_move_group4, 1, 16) {
            @Override
            public void bindViewHolder(BaseViewHolder holder, int position) {
                super.bindViewHolder(holder, position);
                bindGroupTitle((TextView) holder.findView(R.id.group_move_group4_name), group);
                if (group != null) {
                    final List<FooterRecomEntity> entities = group.getContentList();
                    if (entities != null && entities.size() >= 1) {
                        final FooterRecomEntity middleEntity = entities.get(0);
                        String iconUrl = middleEntity.getGroupContentImageAddress();

                        Glide.with(holder.findView(R.id.group_move_group4_top_img).getContext())
                                .load(iconUrl)
                                .apply(ImageUtils.getAdjustedRequestOptions((ImageView) holder.findView(R.id.group_move_group4_top_img)
                                        , R.mipmap.group_move_group4_icon))
                                .into((ImageView) holder.findView(R.id.group_move_group4_top_img));

                        holder.findView(R.id.group_move_group4_top_img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (view != null) {
                                    view.onGroup4ItemClick(v, group, middleEntity, 0);
                                }
                            }
                        });
                    }
                    //recyclerview
                    if (entities != null && entities.size() > 1) {
                        // The grid is rebuilt on each bind using group4Decoration, with the same
                        // remove-then-add step that keeps insets from stacking.
                        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.group_move_group4_recycler);

                        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);

                        recyclerView.removeItemDecoration(group4Decoration);
                        recyclerView.addItemDecoration(group4Decoration);

                        GroupMoveGroup4Adapter recylerViewAdapter = new GroupMoveGroup4Adapter(group, view);
                        recyclerView.setAdapter(recylerViewAdapter);
                    }
                }
            }
        };
        return group5Adapter;
    }


    @Override
    public BaseDelegateAdapter createGroup6Adapter(final ChangChengGroupEntity group) {
        // Vertical list row, set up only when the group has at least one entry.
        BaseDelegateAdapter group6Adapter = new BaseDelegateAdapter(
                activity.getApplicationContext(),
                new com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
                R.layout.group_move_group5, 1, 17) {
            @Override
            public void bindViewHolder(BaseViewHolder holder, int position) {
                super.bindViewHolder(holder, position);
                bindGroupTitle((TextView) holder.findView(R.id.group_move_group5_name), group);

                // An empty or missing list leaves the RecyclerView as it was from any earlier
                // bind.
                if (group != null && group.getContentList() != null && group.getContentList().size() > 0) {


                    //初始化列表
                    RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.group_move_group5_recycler);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    recyclerView.removeItemDecoration(group5Decoration);
                    recyclerView.addItemDecoration(group5Decoration);

                    GroupMoveGroup5Adapter adapter = new GroupMoveGroup5Adapter(group, view);
                    recyclerView.setAdapter(adapter);
                }
            }
        };
        return group6Adapter;
    }

    @Override
    public BaseDelegateAdapter createGroup7Adapter(final ChangChengGroupEntity group) {
        // Starts the app-list request as the row is created; the first bind may happen before it
        // returns, and then the grid stays unset until updateMyService makes the view rebind.
        refreshData();

        BaseDelegateAdapter groupMyServiceAdapter = new BaseDelegateAdapter(
                activity.getApplicationContext(),
                new com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
                R.layout.group_move_my_service, 1, 18) {
            @Override
            public void bindViewHolder(BaseViewHolder holder, int position) {
                super.bindViewHolder(holder, position);
                bindGroupTitle((TextView) holder.findView(R.id.group_move_my_service_group_title), group);

                // The 5-column grid is built only once footerList has entries, and it shares that
                // list with refreshData.
                if (footerList.size() > 0) {
                    //初始化列表
                    RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.group_move_my_service_recycler);

                    GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 5);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    recyclerView.removeItemDecoration(myServiceDecoration);
                    recyclerView.addItemDecoration(myServiceDecoration);

                    GroupMoveMyServiceAdapter adapter = new GroupMoveMyServiceAdapter(footerList, view);
                    recyclerView.setAdapter(adapter);
                }
            }
        };
        return groupMyServiceAdapter;
    }

    /**
     * Shows the title only when the group is non-null, getIsShowGroupName equals 1 and the name is
     * non-empty. Every other case sets GONE explicitly, so a recycled view never keeps an old
     * title.
     */
    private void bindGroupTitle(TextView textView, ChangChengGroupEntity group) {
        if (group == null) {
            textView.setVisibility(View.GONE);
            return;
        }

        if (group.getIsShowGroupName() == 1) {
            String name = group.getGroupName();
            if (TextUtils.isEmpty(name)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(name);
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 轮播图
     */
    public static class BannerViewHolder implements com.zhouwei.mzbanner.holder.MZViewHolder<FooterRecomEntity> {
        /**
         * Holds the image of the page view this holder created; MZBannerView uses one holder per
         * page through bannerCreator.
         */
        private ImageView bannerImage;
        private GwwxHomeContract.GwwxHomeView presenterView;

        public BannerViewHolder(GwwxHomeContract.GwwxHomeView targetView) {
            this.presenterView = targetView;
        }


        @Override
        public View createView(Context context) {
            // The item is inflated with no parent, so the banner view adds it itself.
            View view = LayoutInflater.from(context).inflate(R.layout.group_move_group2_wheel_item, null);
            bannerImage = (ImageView) view.findViewById(R.id.group_move_wheel_item);
            return view;
        }

        @Override
        public void onBind(Context context, final int position, final FooterRecomEntity entity) {
            LogUtils.log("BannerViewHolder onBind " + position);

            // Loads the page image with ImageUtils circle options and a fallback drawable.
            Glide.with(context)
                    .load(entity.getGroupContentImageAddress())
                    .apply(ImageUtils.getCircleRequestOptions(bannerImage, R.mipmap.group_move_group2_icon))
                    .into(bannerImage);

            // The click reports the page position and entity given to this bind, and only when a
            // view was supplied.
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenterView != null) {
                        presenterView.onGroup2ItemClick(v, entity, position);
                    }
                }
            });
        }
    }

}
