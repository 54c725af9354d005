/*
 * Shows a mobile top-up form, validates the phone number and amount, and sends a recharge order,
 * with a list of recommended content below it. onCreate binds views and listeners in initViews,
 * then starts the recommendation request in initRecommend. Clicks and focus on the amount controls
 * update selectedAmount and restyle the six preset buttons through highlightAmount. The recharge
 * button runs submit, which checks the input and calls recharge to post the order. A reply with
 * code 0 opens the returned payment page and closes the screen with RESULT_OK; any other code
 * shows the reply's message in a shared alert dialog.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.adapter.FooterRecomAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.AmountInputFilter;
import com.dravazo.voicecontroller.utils.ChangeManOfferDecoration;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.DensityUtil;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.UserInfoHelper;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值界面
 */
@ParallaxBack
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every view field is filled by findViewById in initViews, so none of them may be read before
     * onCreate has run it.
     */
    private AutoRelativeLayout topBgLayout;
    private TextView tabBar;
    private Button backButton;
    private TextView titleView;
    private AutoRelativeLayout rechargeLayout;
    // 充值手机号
    private EditText phoneEdit;
    // 充值金额
    private TextView amount10View;
    private TextView amount30View;
    private TextView amount50View;
    private TextView amount100View;
    private TextView amount200View;
    private TextView amount500View;
    private EditText amountEdit;
    private AutoRelativeLayout editLayout;
    private AutoRelativeLayout contentLayout;
    private Button rechargeButton;
    private TextView bottomTitle;
    private TextView offerRecomTitle;
    private RecyclerView offerRecomList;
    private AutoRelativeLayout offerRecomLayout;
    private AutoRelativeLayout rootView;

    /**
     * Amount state read by submit: -1 means nothing chosen yet, 0 means the custom amount field is
     * active, and a positive value is the amount of the chosen preset button, such as 50.
     */
    private int selectedAmount = -1;

    /**
     * Created once in initViews and reused for each failure message from the order request;
     * onDestroy dismisses it.
     */
    private AlertDialog alertDialog;
    /**
     * Ids of the six preset amount buttons, in ascending amount order, filled in initViews and
     * scanned by highlightAmount.
     */
    private Integer []amountIds = new Integer[6];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwwx_recharge);
        // initViews must run first, because initRecommend configures offerRecomList, which
        // initViews looks up.
        initViews();
        initRecommend();
    }

    private void initViews() {
        // Starts with no selection, so submit refuses an order until an amount is picked.
        selectedAmount = -1;
        alertDialog = new AlertDialog.Builder(this).create();

        topBgLayout = (AutoRelativeLayout) findViewById(R.id.gwwx_recharge_top_bg);
        tabBar = (TextView) findViewById(R.id.gwwx_recharge_tabar);
        backButton = (Button) findViewById(R.id.gwwx_recharge_back_name);
        titleView = (TextView) findViewById(R.id.gwwx_recharge_title);
        rechargeLayout = (AutoRelativeLayout) findViewById(R.id.gwwx_recharge_rl);
        phoneEdit = (EditText) findViewById(R.id.recharge_phone);
        amount10View = (TextView) findViewById(R.id.recharge_10);
        amount30View = (TextView) findViewById(R.id.recharge_30);
        amount50View = (TextView) findViewById(R.id.recharge_50);
        amount100View = (TextView) findViewById(R.id.recharge_100);
        amount200View = (TextView) findViewById(R.id.recharge_200);
        amount500View = (TextView) findViewById(R.id.recharge_500);
        amountEdit = (EditText) findViewById(R.id.recharge_num);
        editLayout = (AutoRelativeLayout) findViewById(R.id.gwwx_recharge_edit_rl);
        contentLayout = (AutoRelativeLayout) findViewById(R.id.gwwx_recharge_content_rl);
        rechargeButton = (Button) findViewById(R.id.gwwx_recharge_btn);
        bottomTitle = (TextView) findViewById(R.id.recharge_bottom_title);
        offerRecomTitle = (TextView) findViewById(R.id.offer_recom_title);
        offerRecomList = (RecyclerView) findViewById(R.id.offer_recom_rv);
        offerRecomLayout = (AutoRelativeLayout) findViewById(R.id.offer_recom_rl);
        rootView = (AutoRelativeLayout) findViewById(R.id.rootview);

        amountEdit.setFilters(new InputFilter[]{new AmountInputFilter()});
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        SpannableString amount10 = new SpannableString("10元");
        // The span covers every character except the last, so the digits are drawn 2.1 times
        // larger than the trailing currency character; for a three-character label the span runs
        // from index 0 to the exclusive end 2.
        amount10.setSpan(new RelativeSizeSpan(2.1f),0,amount10.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString amount30 = new SpannableString("30元");
        amount30.setSpan(new RelativeSizeSpan(2.1f),0,amount30.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString amount50 = new SpannableString("50元");
        amount50.setSpan(new RelativeSizeSpan(2.1f),0,amount50.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString amount100 = new SpannableString("100元");
        amount100.setSpan(new RelativeSizeSpan(2.1f),0,amount100.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString amount200 = new SpannableString("200元");
        amount200.setSpan(new RelativeSizeSpan(2.1f),0,amount200.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString amount500 = new SpannableString("500元");
        amount500.setSpan(new RelativeSizeSpan(2.1f),0,amount500.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        amount10View.setText(amount10);
        amount30View.setText(amount30);
        amount50View.setText(amount50);
        amount100View.setText(amount100);
        amount200View.setText(amount200);
        amount500View.setText(amount500);

        formatPhoneInput(phoneEdit);

        backButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        amount10View.setOnClickListener(this);
        amount30View.setOnClickListener(this);
        amount50View.setOnClickListener(this);
        amount100View.setOnClickListener(this);
        amount200View.setOnClickListener(this);
        amount500View.setOnClickListener(this);
        // All amount controls and both buttons share this activity's onClick, which dispatches on
        // the view id.
        amountEdit.setOnClickListener(this);

        // Giving the custom field focus by touch or keyboard marks the custom amount as chosen
        // even without a click, and resets the preset buttons to their unselected style.
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus changes state; losing focus leaves selectedAmount as it is
                // until a preset is clicked.
                if (hasFocus) {
                    selectedAmount = 0;
                    highlightAmount(amountEdit);
                }
            }
        });

        // The custom field's id is left out on purpose in effect: passing that field to
        // highlightAmount matches none of these ids, so all six presets show as unselected.
        amountIds[0] = R.id.recharge_10;
        amountIds[1] = R.id.recharge_30;
        amountIds[2] = R.id.recharge_50;
        amountIds[3] = R.id.recharge_100;
        amountIds[4] = R.id.recharge_200;
        amountIds[5] = R.id.recharge_500;

        // Prefills the phone field from a saved number, when one exists.
        String phone = PreferenceStore.getDefault().getString("move_mobile_number");

        if (!TextUtils.isEmpty(phone)) {
            // Splits an 11-digit number into groups of 3, 4 and 4, e.g. 12345678901 becomes "123
            // 4567 8901"; that text has length 13, which matches none of the phone watcher's
            // trigger lengths, so the watcher leaves it as is.
            phoneEdit.setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11));
            phoneEdit.setSelection(phoneEdit.getText().length());
        }
    }

    /**
     * 推荐
     */
    private FooterRecomAdapter footerAdapter;

    /**
     * Configures the vertical recommendation list and requests its entries; the adapter is
     * attached empty and receives data only when the request answers.
     */
    private void initRecommend() {
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        offerRecomList.setNestedScrollingEnabled(false);
        offerRecomList.setLayoutManager(manager);
        // Passes a Rect whose only non-zero side is the top, 18 dp converted to pixels for the
        // device's density.
        offerRecomList.addItemDecoration(new ChangeManOfferDecoration(new Rect(0, DensityUtil.dpToPx(getApplicationContext(), 18f), 0, 0)));
        footerAdapter = new FooterRecomAdapter(getApplicationContext());
        // The listener holds the activity only weakly, so the adapter does not keep a finished
        // activity reachable.
        footerAdapter.setOnItemClickListener(new WeakActivityClickListener(this));
        offerRecomList.setAdapter(footerAdapter);

        //网络请求,底部推荐列表
        VoiceControllerApplication.getInstance().getDomyShowService().getGroupFooter(new SubscriberListener<ApiResult<ArrayList<FooterRecomEntity>>>() {
            @Override
            public void onError(ApiException e) {
                // A failed request is only logged; the list stays empty and the title keeps its
                // layout visibility.
                HiveLogger.info(TAG, "getUserOfferInfo onError:" + e.toString());
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiResult<ArrayList<FooterRecomEntity>> entities) {
                // Data is applied only for a non-empty list; a null or empty reply is logged and
                // the adapter keeps what it had.
                if (entities != null && entities.getData() != null && entities.getData().size() > 0) {
                    HiveLogger.info(TAG, "getGroupFooter  onNext  :" + entities.toString());
                    footerAdapter.setEntities(entities.getData());

                    // The title comes from the first entry's group title: flag 1 shows it unless
                    // that title is empty, flag 0 hides it, and any other flag leaves the title's
                    // visibility unchanged.
                    if (entities.getIsShowGroupName() == 1) {
                        if (!TextUtils.isEmpty(entities.getData().get(0).getGroupContentTitle())) {
                            offerRecomTitle.setVisibility(View.VISIBLE);
                            offerRecomTitle.setText(entities.getData().get(0).getGroupContentTitle());
                        } else {
                            offerRecomTitle.setVisibility(View.GONE);
                        }
                    } else if (entities.getIsShowGroupName() == 0) {
                        offerRecomTitle.setVisibility(View.GONE);
                    }
                } else {
                    HiveLogger.info(TAG, "getGroupFooter  onNext null :");
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), String.format("http://api.app.example/mobile/group/footer/list?pageAction=%s", "replenishing"));
    }

    /**
     * 格式化充值手机号输入框
     */
    public static void formatPhoneInput(final EditText phoneNumberView) {
        // Static so it can format any phone EditText; it keeps spaces after the third and seventh
        // digit while the user types.
        phoneNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field reaches here with length 0 and is left alone.
                if (s == null || s.length() == 0) return;
                StringBuilder sb = new StringBuilder(s.toString());
                // Only when characters were added (before is 0) and the text has just reached 3 or
                // 8 characters is a space appended, e.g. typing the third digit gives "123 ".
                if (before == 0) {
                    if (sb.length() == 3 || sb.length() == 8) {
                        sb.append(' ');
                    }
                }
                // Covers text that reaches 4 or 9 characters with no space at the gap, such as
                // typing a digit after the space was deleted: "1234" becomes "123 4", the space
                // going before the last character.
                if (sb.length() == 4 || sb.length() == 9) {
                    if (sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
                // setText fires this watcher again, but on that pass the text already matches, so
                // nothing is rewritten and the recursion ends; the cursor is then moved to the
                // end.
                if (!sb.toString().equals(s.toString())) {
                    phoneNumberView.setText(sb.toString());
                    phoneNumberView.setSelection(sb.toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each preset click records the amount shown on that button and restyles the buttons;
        // whether requestFocus runs before or after the assignment varies by case, but both run
        // before highlightAmount.
        switch (v.getId()) {
            case R.id.gwwx_recharge_back_name:
                finish();
                break;
            case R.id.recharge_10:
                selectedAmount = 10;
                amount10View.requestFocus();
                highlightAmount(amount10View);
                break;
            case R.id.recharge_30:
                selectedAmount = 30;
                amount30View.requestFocus();
                highlightAmount(amount30View);
                break;
            case R.id.recharge_50:
                amount50View.requestFocus();
                selectedAmount = 50;
                highlightAmount(amount50View);
                break;
            case R.id.recharge_100:
                selectedAmount = 100;
                amount100View.requestFocus();
                highlightAmount(amount100View);
                break;
            case R.id.recharge_200:
                amount200View.requestFocus();
                selectedAmount = 200;
                highlightAmount(amount200View);
                break;
            case R.id.recharge_500:
                amount500View.requestFocus();
                selectedAmount = 500;
                highlightAmount(amount500View);
                break;
            // Mirrors the focus listener, so a click while the field already has focus, when no
            // focus change fires, still selects the custom amount.
            case R.id.recharge_num:
                amountEdit.requestFocus();
                selectedAmount = 0;
                highlightAmount(amountEdit);
                break;
            case R.id.gwwx_recharge_btn:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Styles the preset whose id equals the given view's id as selected and every other preset as
     * unselected.
     */
    private void highlightAmount(View view) {
        for (int i = 0; i < amountIds.length; i++) {
            if (view.getId() == amountIds[i]) {
                ((TextView)findViewById(amountIds[i])).setTextColor(getResources().getColor(R.color.colorWhite));
                ((TextView)findViewById(amountIds[i])).setBackgroundResource(R.drawable.bg_orange_corners);
            } else {
                ((TextView)findViewById(amountIds[i])).setTextColor(getResources().getColor(R.color.gwwx_title_color));
                ((TextView)findViewById(amountIds[i])).setBackgroundResource(R.drawable.bg_white_orange_corners);
            }
        }
    }

    /**
     * Checks run in order, phone, then a chosen amount, then a custom value; the first failure
     * shows a toast and returns before any dialog or request.
     */
    private void submit() {
        // Only a blank phone field is rejected here.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedAmount == -1) {
            Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        String amount = amountEdit.getText().toString().trim();
        // For a custom amount the typed text replaces the 0 marker, e.g. "75" sets selectedAmount
        // to 75 for the request.
        boolean customAmount = selectedAmount == 0;
        if (customAmount) {
            if (TextUtils.isEmpty(amount)) {
                Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                return;
            } else {
                selectedAmount = Integer.parseInt(amount);
            }
        }
        // This loading dialog is cancelled in both onNext and onError of the order request.
        DialogManager.getInstance().showDialog();

        recharge();
        // recharge has already copied selectedAmount into its request parameters, so restoring the
        // 0 marker keeps the custom field selected without changing the fee sent; the next submit
        // parses the field again.
        if (customAmount) {
            selectedAmount = 0;
        }
    }

    /**
     * Builds the order parameters from the current form state and posts them; the phone number is
     * sent with the formatting spaces removed.
     */
    public void recharge() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("phone_number", phoneEdit.getText().toString().trim().replace(" ",""));
        // Holds the validated amount: a preset value, or the custom value parsed in submit.
        params.put("fee", selectedAmount);
        params.put("type", 1);
        params.put("userId", UserInfoHelper.getInstance(this.getApplicationContext()).getUserId());
        // The detail text joins a fixed label, the digits-only phone number and the amount
        // followed by the currency character.
        params.put("detail", "长城移动手机充值-" + phoneEdit.getText().toString().trim().replace(" ","") + "-" + selectedAmount + "元");

        VoiceControllerApplication.getInstance().getDomyShowService().createRechargeOrder(new SubscriberListener<GwwxResultEntity>() {

            @Override
            public void onError(ApiException e) {
                // Errors close the loading dialog and are logged; the form stays open for another
                // attempt.
                DialogManager.getInstance().cancelDialog();
                HiveLogger.info(TAG, "createRechargeOrder onError:" + e.toString());
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GwwxResultEntity entity) {
                DialogManager.getInstance().cancelDialog();
                // A null reply only closes the loading dialog.
                if (entity != null) {
                    HiveLogger.info(TAG, "createRechargeOrder onNext: " + entity.toString());
                    // Code 0 is treated as success: the payment page opens and the activity
                    // finishes with RESULT_OK for its caller; any other code shows the reply's
                    // message in the reused alert dialog.
                    if (entity.getCode() == 0) {
                        ContentLauncher.openBrowser(getApplicationContext(), entity.getPay_url());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtils.showMealPhoneDialog(alertDialog, VoiceControllerApplication.getInstance(), entity.getMessage());
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), "http://hall.example/wechathall/app/createRechargeOrder", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog is not left attached to the destroyed activity's window,
        // then nulled to drop the reference.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    /**
     * 弱引用清除内存
     */
    private static class WeakActivityClickListener implements FooterRecomAdapter.OnItemClickListener {

        /**
         * The only reference to the activity; once it has been collected, get returns null and
         * clicks are ignored.
         */
        WeakReference<RechargeActivity> activityRef;

        public WeakActivityClickListener(RechargeActivity activity) {
            this.activityRef = new WeakReference<RechargeActivity>(activity);
        }

        @Override
        public void onItemClick(View view, int position, FooterRecomEntity entity) {
            RechargeActivity activity = activityRef.get();
            if (activity != null) {
                // Uses the application context, so the jump does not depend on the activity's own
                // context.
                JumpUtils.startRelationContent(activity.getApplicationContext(), entity);
            }
        }
    }
}
