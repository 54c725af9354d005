/*
 * Shows the user's current mobile offer and a list of recommended content, and links to the
 * screens that change the main offer or add offers. onCreate binds the views and fetches the
 * recommendation list once. onResume fetches the offer details again each time the page comes to
 * the front, but only after a stored flag shows that a number is bound. The first offer in a
 * successful reply fills the offer rows and is kept in currentOffer. The two change buttons do
 * nothing until such a reply has set offerResult.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.adapter.FooterRecomAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.OfferInfoEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.ChangeManOfferDecoration;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.DensityUtil;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 套餐变更页面
 */
@ParallaxBack
public class MealChanageActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout topBgLayout;
    private TextView tabBar;
    private Button backButton;
    private TextView titleView;
    private AutoRelativeLayout mainLayout;
    private TextView changeNumText;
    private TextView offerNameText;
    private ImageView offerNameLine;
    private ImageView voiceIcon;

    private TextView voiceType;
    private TextView voiceNameText;
    private AutoRelativeLayout voiceLayout;
    private ImageView voiceLine;

    private ImageView smsIcon;
    private TextView smsType;
    private TextView smsNameText;
    private AutoRelativeLayout smsLayout;
    private ImageView smsLine;

    private ImageView mmsIcon;
    private TextView mmsType;
    private TextView mmsNameText;
    private AutoRelativeLayout mmsLayout;
    private ImageView mmsLine;

    private ImageView gprsIcon;
    private TextView gprsType;
    private TextView gprsName;
    private AutoRelativeLayout gprsLayout;
    private ImageView gprsLine;

    private AutoRelativeLayout contentLayout;
    private TextView recomTitle;
    private RecyclerView recomRecycler;
    private AutoRelativeLayout recomLayout;
    private TextView mainOfferButton;
    private TextView addOfferButton;
    private AutoRelativeLayout bottomLayout;
    private AutoRelativeLayout rootView;

    /**
     * First entry of the last accepted offer reply. onClick passes it to the main-offer change
     * screen as the "offerInfoEntity" extra.
     */
    private OfferInfoEntity currentOffer;
    /**
     * Whole last accepted reply, which also supplies the specId extra. It stays null until a reply
     * passes the checks in loadOfferInfo, and a failed or empty reload later does not clear it.
     */
    private GwwxResultEntity<ArrayList<OfferInfoEntity>> offerResult;
    /**
     * Created in setupRecommendList and later given its rows by the footer request callback.
     */
    private FooterRecomAdapter recomAdapter;

    /**
     * bindViews must run before setupRecommendList, because that method uses recomRecycler and the
     * request callback writes to recomTitle. The recommendation list is requested once per
     * creation, not on every resume.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_chanage);

        bindViews();
        setupRecommendList();

    }

    /**
     * The offer query runs on every resume, so coming back from the change screens shows the offer
     * as it stands then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadOfferInfo();

    }

    /**
     * Shows the loading dialog, requests the bound number's offers, and fills the header and the
     * voice, SMS, MMS and data rows from the first offer returned. The dialog is closed in both
     * onNext and onError, so it closes whether the request succeeds or fails.
     */
    private void loadOfferInfo() {
        // If the bound flag is missing or false, the method shows a toast and returns before
        // opening the dialog, so no request is made and the screen keeps whatever it showed
        // before.
        boolean isBind = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);
        if (!isBind) {
            ToastUtils.getInstance().show2("请先绑定长城移动手机号码");
            return;
        }
        // 显示loading圈
        DialogManager.getInstance().showDialog();
        // The same stored number is put into the query string and shown in the header label.
        final String mobileNumber = PreferenceStore.getDefault().getString("move_mobile_number");
        VoiceControllerApplication.getInstance().getDomyShowService()
                .getUserOfferInfo(new SubscriberListener<GwwxResultEntity<ArrayList<OfferInfoEntity>>>() {
                    @Override
                    public void onNext(GwwxResultEntity<ArrayList<OfferInfoEntity>> entity) {
                        // The dialog is closed first, before the reply is checked, so an empty or
                        // rejected reply does not leave the loading indicator open.
                        DialogManager.getInstance().cancelDialog();
                        //连接服务器成功，返回结果
                        if (entity != null && entity.getCode() == 0 && entity.getOffer_infos() != null && entity.getOffer_infos().size() > 0) {
                            offerResult = entity;
                            //显示结果UI
                            currentOffer = entity.getOffer_infos().get(0);

                            HiveLogger.info(TAG, "getUserOfferInfo onNext:"+currentOffer.toString());
                            changeNumText.setText("长城移动："+mobileNumber);
                            offerNameText.setText("当前套餐："+currentOffer.getOffer_name());
                            voiceNameText.setText(currentOffer.getOffer_voice());
                            smsNameText.setText(currentOffer.getOffer_sms());
                            mmsNameText.setText(currentOffer.getPricing_mms());
                            gprsName.setText(currentOffer.getOffer_gprs());
                        } else {
                            HiveLogger.info(TAG, "getUserOfferInfo onNext: null");
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure nothing is reset, so the offer data from the last successful
                        // load stays in use for the buttons.
                        DialogManager.getInstance().cancelDialog();
                        HiveLogger.info(TAG, "getUserOfferInfo onError:" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                }, VoiceControllerApplication.getInstance(), String.format("http://weixin.carrier.example/wechathall/app/getUserOfferInfo?phone_number=%s&offerType=1&validType=0&queryType=1", mobileNumber));
    }



    /**
     * Sets up the vertical recommendation list and requests its rows for the "offerChange" page.
     * The reply fills the adapter and decides whether the group title is shown.
     */
    private void setupRecommendList() {
        //设置适配器
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recomRecycler.setNestedScrollingEnabled(false);
        recomRecycler.setLayoutManager(manager);
        // Every item gets a top offset of 18dp, converted to pixels for the current screen. Left,
        // right and bottom offsets are zero.
        recomRecycler.addItemDecoration(new ChangeManOfferDecoration(new Rect(0, DensityUtil.dip2px(getApplicationContext(),18f), 0, 0)));

        recomAdapter = new FooterRecomAdapter(getApplicationContext());
        // Clicks go through a listener that holds the activity only weakly, so the adapter's
        // reference does not keep this activity reachable on its own.
        recomAdapter.setOnItemClickListener(new WeakActivityItemClickListener(this));

        recomRecycler.setAdapter(recomAdapter);

        VoiceControllerApplication.getInstance().getDomyShowService()
                .getGroupFooter(new SubscriberListener<ApiResult<ArrayList<FooterRecomEntity>>>() {
            @Override
            public void onNext(ApiResult<ArrayList<FooterRecomEntity>> entity) {
                // Rows are set only for a non-empty list. Otherwise the call is only logged and
                // the adapter keeps whatever it had, which is nothing on the first load.
                if (entity != null && entity.getData()!=null && entity.getData().size()>0) {
                    HiveLogger.info(TAG, "getGroupFooter  onNext  :" + entity.toString());
                    recomAdapter.setEntities(entity.getData());
                    // A flag of 1 shows the first row's group title if it is non-empty and hides
                    // the title if it is empty. A flag of 0 hides the title. Any other value
                    // leaves the title's visibility unchanged.
                    if(entity.getIsShowGroupName()==1){
                        //显示标题
                        if (!TextUtils.isEmpty(entity.getData().get(0).getGroupContentTitle())) {
                            recomTitle.setVisibility(View.VISIBLE);
                            recomTitle.setText(entity.getData().get(0).getGroupContentTitle());
                        } else
                            recomTitle.setVisibility(View.GONE);
                    }else if(entity.getIsShowGroupName()==0){
                        recomTitle.setVisibility(View.GONE);
                    }
                } else{
                    HiveLogger.info(TAG, "getGroupFooter  onNext null :" );
                }
            }

            @Override
            public void onError(ApiException e) {
                HiveLogger.info(TAG, "getUserOfferInfo onError:" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, VoiceControllerApplication.getInstance(), String.format("http://api.app.example/mobile/group/footer/list?pageAction=%s", "offerChange"));
    }

    /**
     * Looks up every view by its id in activity_meal_chanage. Only the back, main-offer and
     * add-offer views get click listeners, and onClick tells them apart by id.
     */
    private void bindViews(){

        topBgLayout = (AutoRelativeLayout) findViewById(R.id.meal_chanage_top_bg);
        tabBar = (TextView) findViewById(R.id.meal_chanage_tabar);
        backButton = (Button) findViewById(R.id.meal_chanage_back_name);
        titleView = (TextView) findViewById(R.id.meal_chanage_title);
        mainLayout = (AutoRelativeLayout) findViewById(R.id.meal_chanage_rl);

        changeNumText = (TextView) findViewById(R.id.meal_change_num);
        offerNameText = (TextView) findViewById(R.id.meal_offer_name);
        offerNameLine = (ImageView) findViewById(R.id.meal_offer_name_line);
        voiceIcon = (ImageView) findViewById(R.id.offer_voice_icon);
        voiceType = (TextView) findViewById(R.id.offer_voice_type);
        voiceNameText = (TextView) findViewById(R.id.offer_voice_name);
        voiceLayout = (AutoRelativeLayout) findViewById(R.id.offer_voice_rl);
        voiceLine = (ImageView) findViewById(R.id.meal_offer_voice_line);

        smsIcon = (ImageView) findViewById(R.id.offer_sms_icon);
        smsType = (TextView) findViewById(R.id.offer_sms_type);
        smsNameText = (TextView) findViewById(R.id.offer_sms_name);
        smsLayout = (AutoRelativeLayout) findViewById(R.id.offer_sms_rl);
        smsLine = (ImageView) findViewById(R.id.meal_sms_line);

        mmsIcon = (ImageView) findViewById(R.id.offer_mms_icon);
        mmsType = (TextView) findViewById(R.id.offer_mms_type);
        mmsNameText = (TextView) findViewById(R.id.offer_mms_name);
        mmsLayout = (AutoRelativeLayout) findViewById(R.id.offer_mms_rl);
        mmsLine = (ImageView) findViewById(R.id.meal_mms_line);

        gprsIcon = (ImageView) findViewById(R.id.offer_gprs_icon);
        gprsType = (TextView) findViewById(R.id.offer_gprs_type);
        gprsName = (TextView) findViewById(R.id.offer_gprs_name);
        gprsLayout = (AutoRelativeLayout) findViewById(R.id.offer_gprs_rl);
        gprsLine = (ImageView) findViewById(R.id.meal_gprs_line);

        contentLayout = (AutoRelativeLayout) findViewById(R.id.content_rl);
        recomTitle = (TextView) findViewById(R.id.offer_recom_title);
        recomRecycler = (RecyclerView) findViewById(R.id.offer_recom_rv);
        recomLayout = (AutoRelativeLayout) findViewById(R.id.offer_recom_rl);
        mainOfferButton = (TextView) findViewById(R.id.change_mainoffer_btn);
        addOfferButton = (TextView) findViewById(R.id.change_addoffer_btn);
        bottomLayout = (AutoRelativeLayout) findViewById(R.id.offer_bottom_rl);
        rootView = (AutoRelativeLayout) findViewById(R.id.rootview);


        backButton.setOnClickListener(this);
        mainOfferButton.setOnClickListener(this);
        addOfferButton.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        // The back button closes the page. The two change buttons open their screens only once
        // offerResult is set, so taps made before the first successful load do nothing.
        switch (v.getId()){
            case R.id.meal_chanage_back_name:
                finish();
                break;
            case R.id.change_mainoffer_btn:
                if(offerResult!=null){
                    // The change screen receives the offer that is shown (index 0) and the reply's
                    // specId. Both come from the same reply because they are set together in
                    // onNext.
                    Intent intent = new Intent(this,ChanagerManOfferActivity.class);
                    intent.putExtra("offerInfoEntity",currentOffer);
                    intent.putExtra("specId",offerResult.getSpecId());
                    startActivity(intent);
                }

                break;
            case R.id.change_addoffer_btn:
                if(offerResult!=null){
                    // No extras are sent. The add-offer screen gets only the same null check as
                    // the main-offer button.
                    Intent intent = new Intent(this,AddOfferActivity.class);
                    startActivity(intent);
                }

                break;

        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the outer activity, only the weak
     * one below.
     */
    private static class WeakActivityItemClickListener implements FooterRecomAdapter.OnItemClickListener {

        WeakReference<MealChanageActivity> activityRef;

        public WeakActivityItemClickListener(MealChanageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onItemClick(View view, int position, FooterRecomEntity data) {
            MealChanageActivity activity = activityRef.get();
            // Once the activity has been collected, the click is dropped.
            if (activity == null) {
                return;
            }
            // Opening the linked content uses the application context, not the activity itself.
            JumpUtils.startRelationContent(activity.getApplicationContext(), data);
        }
    }
}
