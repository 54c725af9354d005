/*
 * Loads the main offers available to the number bound in preferences and lets the user pick one
 * from a list. After a confirm dialog, it sends the change request, opens ErrorTipActivity with
 * the outcome and closes itself. The steps are linked through fields: phoneNumber is set only by
 * loadMainOffers, selectedOffer only by the adapter's click callback, and specId only from the
 * intent. changeMainOffer builds its URL from all three. A loading dialog from DialogManager
 * covers each of the two requests and is closed in their onNext and onError.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.adapter.ChangeManOfferAdapter;
import com.dravazo.voicecontroller.api.ApiService;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.OfferInfoEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.ChangeManOfferDecoration;
import com.dravazo.voicecontroller.utils.DensityUtil;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.view.dialog.DialogManager;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * 主套餐变更: started from MealChanageActivity with the current main offer ("offerInfoEntity") and
 * its spec id ("specId"). Lists the main offers of the bound number (ChangeManOfferAdapter); the
 * chosen one, after a confirm, is requested through getChangeMainOffer and the result is shown on
 * ErrorTipActivity.
 */
@ParallaxBack
public class ChanagerManOfferActivity extends BaseActivity implements View.OnClickListener, ChangeManOfferAdapter.OnOfferClickListener {

    private Button backButton;
    private TextView currentOfferText;
    private RecyclerView recyclerView;
    private TextView submitButton;
    private ChangeManOfferAdapter adapter;

    /**
     * Holds the offer the number has now, taken from the intent. It only fills the heading and may
     * be null.
     */
    private OfferInfoEntity currentOffer;
    private String specId;
    /**
     * Stays null when no number is bound, which later blocks the submit.
     */
    private String phoneNumber;
    /**
     * Holds the last offer clicked in the list; it stays null until the user picks one.
     */
    private OfferInfoEntity selectedOffer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chanager_man_offer);
        currentOffer = (OfferInfoEntity) getIntent().getSerializableExtra("offerInfoEntity");
        specId = getIntent().getStringExtra("specId");
        initViews();
        loadMainOffers();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.man_offer_back_name);
        currentOfferText = (TextView) findViewById(R.id.man_offer_current);
        recyclerView = (RecyclerView) findViewById(R.id.man_offer_rv);
        submitButton = (TextView) findViewById(R.id.man_offer_submit);
        if (currentOffer != null) {
            // With no current offer in the intent, the heading keeps the text from the layout.
            currentOfferText.setText(getString(R.string.man_offer_current, currentOffer.getOffer_name()));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The Rect carries 18 dp, converted to pixels, in its top slot. How that value is used is
        // up to ChangeManOfferDecoration.
        recyclerView.addItemDecoration(new ChangeManOfferDecoration(new Rect(0, DensityUtil.dip2px(getApplicationContext(), 18.0F), 0, 0)));
        adapter = new ChangeManOfferAdapter(getApplicationContext());
        adapter.setRecyclerView(recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void loadMainOffers() {
        // The list is requested only when this preference flag is set. Otherwise a toast asks the
        // user to bind a number, and no request is made.
        boolean isChangCheng = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);
        if (!isChangCheng) {
            ToastUtils.getInstance().show2("请先绑定长城移动手机号码");
            return;
        }
        phoneNumber = PreferenceStore.getDefault().getString("move_mobile_number");
        DialogManager.getInstance().showDialog();
        VoiceControllerApplication.getInstance().getDomyShowService().getUserOfferInfo(new SubscriberListener<GwwxResultEntity<ArrayList<OfferInfoEntity>>>() {
            @Override
            public void onNext(GwwxResultEntity<ArrayList<OfferInfoEntity>> result) {
                DialogManager.getInstance().cancelDialog();
                // Only code 0 with a non-null list fills the adapter. Any other answer leaves the
                // adapter untouched and just writes a log line.
                if (result != null && result.getCode() == 0 && result.getOffer_infos() != null) {
                    LogUtils.log(TAG, "getUserOfferInfo onNext: " + result.toString());
                    adapter.setOffers(result.getOffer_infos());
                } else {
                    LogUtils.log(TAG, "getUserOfferInfo onNext: null");
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
                LogUtils.log(TAG, "getUserOfferInfo onError:" + e.toString());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        }, VoiceControllerApplication.getInstance(), String.format(ApiService.USER_MAIN_OFFER_URL, phoneNumber));
    }

    @Override
    public void onOfferClick(View v, int position, OfferInfoEntity item) {
        // Each click overwrites the choice, so the last click wins, and the submit button reads it
        // later.
        selectedOffer = item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.man_offer_back_name:
                finish();
                break;
            case R.id.man_offer_submit:
                // The submit needs both a chosen offer and a bound number. If loadMainOffers
                // stopped early, the number is null and this same prompt is shown.
                if (selectedOffer == null || TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.getInstance().show2(getString(R.string.man_offer_choose));
                    return;
                }
                // The choice is copied into a final local because the anonymous dialog listener
                // needs it. This also pins the request to the offer named in the dialog.
                final OfferInfoEntity offer = selectedOffer;
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.man_offer_confirm, offer.getOffer_name()))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                changeMainOffer(offer);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }
    }

    private void changeMainOffer(OfferInfoEntity offer) {
        DialogManager.getInstance().showDialog();
        // Fills the path values in this order: the bound number, the spec id from the intent and
        // the chosen offer's id.
        String url = String.format(ApiService.CHANGE_MAIN_OFFER_INFO_URL, phoneNumber, specId, offer.getOffer_id());
        // A plain GET answered with a GwwxResultEntity (code, message).
        VoiceControllerApplication.getInstance().getDomyShowService().checkMobileNumber(new SubscriberListener<GwwxResultEntity>() {
            @Override
            public void onNext(GwwxResultEntity result) {
                DialogManager.getInstance().cancelDialog();
                if (result == null) {
                    return;
                }
                LogUtils.log(TAG, "getChangeMainOffer onNext: " + result.toString());
                // Code 0 opens the result page with the success icon and the server message. Any
                // other code passes -1 as the icon, an error heading and the server message as the
                // failure reason.
                if (result.getCode() == 0) {
                    ErrorTipActivity.startErrorTipActivity(ChanagerManOfferActivity.this, "套餐变更结果", R.mipmap.order_success, null,
                            result.getMessage(), R.color.gwwx_title_color);
                } else {
                    ErrorTipActivity.startErrorTipActivity(ChanagerManOfferActivity.this, "套餐变更结果", -1, "业务处理异常",
                            "失败原因：" + result.getMessage(), android.R.color.black);
                }
                // The screen closes after either outcome, so going back from the result page skips
                // the offer list.
                finish();
            }

            @Override
            public void onError(ApiException e) {
                // On a network or API error, the dialog closes and the screen stays open, so the
                // user can submit again.
                DialogManager.getInstance().cancelDialog();
                LogUtils.log(TAG, "getChangeMainOffer onError:" + e.toString());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        }, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released after super.onDestroy, and the null check covers a destroy that
        // happens before initViews has set it.
        if (adapter != null) {
            adapter.release();
        }
    }
}
