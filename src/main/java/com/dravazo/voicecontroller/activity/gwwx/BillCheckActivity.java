/*
 * Bill query hub with four entries. The balance entry opens BillMoneyActivity. The data, voice and
 * SMS entries open BillCallSmsNetActivity with detail type 2, 1 or 3. Below them, loadFooterRecom
 * builds a recommendation list and asks the application's show service for the footer group of the
 * bill-details page. The reply fills the adapter and sets whether the group title is shown.
 * Clicking a recommendation goes through a listener that holds the activity only weakly and passes
 * the item to JumpUtils.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.adapter.FooterRecomAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.ChangeManOfferDecoration;
import com.dravazo.voicecontroller.utils.DensityUtil;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.log.AppLogger;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@ParallaxBack
public class BillCheckActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.include_top_title)
    TextView includeTopTitle;
    @BindView(R.id.bill_money_txt)
    TextView billMoneyTxt;
    @BindView(R.id.bill_gprs_txt)
    TextView billGprsTxt;
    @BindView(R.id.bill_voice_txt)
    TextView billVoiceTxt;
    @BindView(R.id.bill_sms_txt)
    TextView billSmsTxt;
    @BindView(R.id.bill_recom_title)
    TextView billRecomTitle;
    @BindView(R.id.bill_recom_rv)
    RecyclerView billRecomRv;

    // 页面跳转
    private Intent navIntent = new Intent();

    /**
     * Created and attached in loadFooterRecom; it stays empty until a reply with data arrives.
     */
    private FooterRecomAdapter footerAdapter;

    /**
     * initTitle also starts the footer request, so the network call is made during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_check);
        ButterKnife.bind(this);
        initTitle();
        bindClicks();
    }

    private void initTitle(){
        String titleStr = getResources().getString(R.string.bill_detail_query);
        includeTopTitle.setText(titleStr);
        // footer recommend info
        loadFooterRecom();
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
        billMoneyTxt.setOnClickListener(this);
        billGprsTxt.setOnClickListener(this);
        billVoiceTxt.setOnClickListener(this);
        billSmsTxt.setOnClickListener(this);
    }

    /**
     * The list and its adapter are set up before the request, so onNext only has to fill the
     * adapter.
     */
    private void loadFooterRecom(){
        LinearLayoutManager footerLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        footerLayoutManager.setOrientation(RecyclerView.VERTICAL);

        billRecomRv.setNestedScrollingEnabled(false);
        billRecomRv.setLayoutManager(footerLayoutManager);

        // 18dp is converted to pixels and used as the top inset of each recommendation row.
        int paddingTop = DensityUtil.dip2px(getApplicationContext(), 18f);
        ChangeManOfferDecoration divider = new ChangeManOfferDecoration(new Rect(0,paddingTop,0,0));
        billRecomRv.addItemDecoration(divider);

        footerAdapter = new FooterRecomAdapter(getApplicationContext());
        footerAdapter.setOnItemClickListener(new FooterClickListener(this));
        billRecomRv.setAdapter(footerAdapter);


        SubscriberListener<ApiResult<ArrayList<FooterRecomEntity>>> subscriberListener = new SubscriberListener<ApiResult<ArrayList<FooterRecomEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(ApiResult<ArrayList<FooterRecomEntity>> listApiResult) {
                // Only a reply with at least one entity is applied; a null or empty reply is
                // logged and leaves the list and the title as they were.
                if(listApiResult!=null && listApiResult.getData()!=null && listApiResult.getData().size()>0){
                    AppLogger.info(TAG, "getGroupFooter  onNext  :"+listApiResult.toString());
                    footerAdapter.setEntities(listApiResult.getData());
                    // 1。隐藏title功能
                    //如果isShowGroupName =1（显示）groupContentTitle（标题值）不为空，则显示该title
                    //如果isShowGroupName =0(不显示)则隐藏该title
                    if(listApiResult.getIsShowGroupName()==1){
                        // The title text comes from the first entity. Values of isShowGroupName
                        // other than 0 or 1 leave the title's visibility as it already was.
                        if(!TextUtils.isEmpty(listApiResult.getData().get(0).getGroupContentTitle())){
                            billRecomTitle.setVisibility(View.VISIBLE);
                            billRecomTitle.setText(listApiResult.getData().get(0).getGroupContentTitle());
                        } else{
                            billRecomTitle.setVisibility(View.GONE);
                        }
                    }else if(listApiResult.getIsShowGroupName()==0){
                        billRecomTitle.setVisibility(View.GONE);
                    }
                }else{
                    AppLogger.info(TAG, "getGroupFooter  onNext null :");
                }
            }

            @Override
            public void onError(ApiException e) {
                // Failures are only logged; the list stays empty and no message is shown.
                AppLogger.info(TAG, "getGroupFooter onError:"+e.toString());
            }

            @Override
            public void onComplete() {
            }
        };

        // The pageAction query value "billDetails" selects which footer group is returned.
        VoiceControllerApplication.getInstance().getDomyShowService().getGroupFooter(subscriberListener,VoiceControllerApplication.getInstance(),String.format("http://api.example/mobile/group/footer/list?pageAction=%s", "billDetails"));
    }

    /**
     * A detail key of -1 for the balance entry means no type extra is put on the intent.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.back_arrow:
                finish();
                break;
            case R.id.bill_money_txt:
                startTargetActivity(BillMoneyActivity.class, -1);
                break;
            case R.id.bill_gprs_txt:
                startTargetActivity(BillCallSmsNetActivity.class, 2);
                break;
            case R.id.bill_voice_txt:
                startTargetActivity(BillCallSmsNetActivity.class, 1);
                break;
            case R.id.bill_sms_txt:
                startTargetActivity(BillCallSmsNetActivity.class, 3);
                break;
            default:
                break;
        }
    }

    /**
     * The adapter holds this listener, but the listener holds the activity only weakly. If the
     * activity has been collected, the click is ignored.
     */
    private static class FooterClickListener implements FooterRecomAdapter.OnItemClickListener {

        WeakReference<BillCheckActivity> activityRef;
        public FooterClickListener(BillCheckActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(View v, int pos, FooterRecomEntity entity) {
            BillCheckActivity locActivity = activityRef.get();
            if(locActivity != null){
                JumpUtils.startRelationContent(locActivity.getApplicationContext(), entity);
            }
        }
    }

    /**
     * The same intent instance is reused for every entry: its target class is replaced each time,
     * and its type extra is set only when the key is not -1.
     */
    private void startTargetActivity(Class<?> tagetActivityCls, int detailKey){
        if(navIntent == null){
            navIntent = new Intent();
        }
        navIntent.setClass(BillCheckActivity.this, tagetActivityCls);
        if(detailKey != -1){
            navIntent.putExtra("BillDetailType", detailKey);
        }
        BillCheckActivity.this.startActivity(navIntent);
    }
}
