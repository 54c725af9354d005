/*
 * Shows the result of an offer change made in TrafficActivity, with a footer of recommended items.
 * onCreate binds the views, fills the offer name and dates from the launching intent's "name" and
 * "expireDate" extras, then runs loadFooterRecom. That method sets up the RecyclerView and
 * FooterRecomAdapter and requests the footer group for pageAction orderResult. Taps on
 * recommendations reach JumpUtils through ResultFooterRecomClickHandler, which holds the activity
 * weakly.
 */
package com.dravazo.voicecontroller.activity.gwwx;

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
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.ChangeManOfferDecoration;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.DensityUtil;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import io.reactivex.disposables.Disposable;

@ParallaxBack
public class TrafficResultActivity extends BaseActivity implements View.OnClickListener{

    private AutoRelativeLayout topBgLayout;//顶部布局

    private TextView tabBar;//普通文字

    private Button backButton;//返回

    private TextView titleText;//标题

    private AutoRelativeLayout resultLayout;//结果布局

    private TextView changeNumText;//变更号码

    private TextView offerNameText;//套餐名

    private ImageView offerNameLine;//虚线

    private TextView voiceTypeText;//语音type

    /**
     * Filled with the current date when the screen opens, not with a value from the intent.
     */
    private TextView expireDateText1;//语音有效日期

    private AutoRelativeLayout voiceLayout;//语音有效日

    private ImageView voiceLine;//虚线

    private TextView smsTypeText;//短信type

    /**
     * Filled with the intent's expireDate followed by a fixed midnight time.
     */
    private TextView expireDateText2;//短信有效日期

    private AutoRelativeLayout smsLayout;//短信有效期布局

    private ImageView smsLine;//虚线

    private AutoRelativeLayout contentLayout;//内容布局

    private TextView recomTitle;//推荐位标题

    private RecyclerView recomRecyclerView;//推荐订购

    private AutoRelativeLayout recomLayout;//推荐布局

    private FooterRecomAdapter footerRecomAdapter;
    private AutoRelativeLayout rootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_result);
        // Views must be bound first, because fillOfferInfo and loadFooterRecom both write to
        // fields set in initViews.
        initViews();//控件绑定
        fillOfferInfo();
        loadFooterRecom();
    }

    //套餐信息填充
    private void fillOfferInfo() {
        // getStringExtra returns null when the extra is absent, and TextView treats null as empty
        // text.
        offerNameText.setText(getIntent().getStringExtra("name"));
        // Today's date as formatted by DateUtils.formatCompactDate, taken when the screen is
        // created.
        expireDateText1.setText(DateUtils.formatCompactDate(new Date()));
        // The received string gets a fixed time appended, so a value X becomes "X 00:00:00"; a
        // missing extra turns into the text "null 00:00:00" through string concatenation.
        expireDateText2.setText(getIntent().getStringExtra("expireDate")+" 00:00:00");
    }


    /**
     * Static with a weak reference, so the adapter's listener does not keep the activity
     * reachable; taps after it is collected do nothing.
     */
    private static class ResultFooterRecomClickHandler implements FooterRecomAdapter.OnItemClickListener {
        /**
         * 弱引用
         * */
        WeakReference<TrafficResultActivity> activityRef;

        public ResultFooterRecomClickHandler(TrafficResultActivity activity){
            activityRef = new WeakReference<TrafficResultActivity>(activity);
        }

        @Override
        public void onItemClick(View v, int position, FooterRecomEntity footerRecomEntity) {
            TrafficResultActivity trafficResultActivity = activityRef.get();
            if(trafficResultActivity != null){
                JumpUtils.startRelationContent(trafficResultActivity.getApplicationContext(), footerRecomEntity);
            }

        }
    }


        /**
         * 获取footer推荐信息
         */
    private void loadFooterRecom() {
        // List and adapter are configured before the request, so onNext can hand data straight to
        // footerRecomAdapter.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recomRecyclerView.setNestedScrollingEnabled(false);
        recomRecyclerView.setLayoutManager(linearLayoutManager);
        // Gives each item a top offset of 18dp converted to pixels, the only non-zero side of the
        // Rect.
        recomRecyclerView.addItemDecoration(new ChangeManOfferDecoration(new Rect(0,DensityUtil.dpToPx(getApplicationContext(),18.0F),0,0)));
        footerRecomAdapter=new FooterRecomAdapter(getApplicationContext());
        footerRecomAdapter.setOnItemClickListener(new ResultFooterRecomClickHandler(this));
        recomRecyclerView.setAdapter(footerRecomAdapter);
        // Same footer call as TrafficAndAddActivity, but with pageAction orderResult, which
        // selects the group shown after an order.
        VoiceControllerApplication.getInstance().getDomyShowService().getGroupFooter(new SubscriberListener<ApiResult<ArrayList<FooterRecomEntity>>>() {
                    @Override
                    public void onNext(ApiResult<ArrayList<FooterRecomEntity>> resultList) {
                        // Only a non-null result with at least one entry fills the adapter; a null
                        // or empty response just logs and leaves the footer empty.
                        if(resultList != null&&resultList.getData()!=null&&resultList.getData().size()>0){
                            HiveLogger.info(TAG,"getGroupFooter  onNext  :"+resultList.toString());
                            footerRecomAdapter.setEntities(resultList.getData());
                            // isShowGroupName 1 shows the first entry's title, or hides it when
                            // that title is empty; 0 hides it; any other value leaves visibility
                            // as the layout set it.
                            if(resultList.getIsShowGroupName()==1){
                                if(TextUtils.isEmpty(resultList.getData().get(0).getGroupContentTitle())){
                                    recomTitle.setVisibility(View.GONE);
                                }else{
                                    recomTitle.setVisibility(View.VISIBLE);
                                    recomTitle.setText(resultList.getData().get(0).getGroupContentTitle());
                                }
                            }else if(resultList.getIsShowGroupName()==0){
                                recomTitle.setVisibility(View.GONE);
                            }
                        }else{
                            HiveLogger.info(TAG, "getGroupFooter  onNext null :");
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Errors are only logged; the result fields above stay filled and the
                        // footer stays empty.
                        HiveLogger.info(TAG,"getUserOfferInfo onError:"+e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                },VoiceControllerApplication.getInstance(),
                String.format("http://api.app.example/mobile/group/footer/list?pageAction=%s","orderResult"));
    }



    private void initViews() {
        topBgLayout=(AutoRelativeLayout)findViewById(R.id.traffic_reslut_top_bg);
        tabBar=(TextView)findViewById(R.id.traffic_reslut_tabar);
        backButton=(Button)findViewById(R.id.traffic_reslut_back_name);
        titleText=(TextView)findViewById(R.id.traffic_reslut_title);
        resultLayout=(AutoRelativeLayout)findViewById(R.id.traffic_reslut_rl);
        changeNumText=(TextView)findViewById(R.id.meal_change_num);
        offerNameText=(TextView)findViewById(R.id.meal_offer_name);
        offerNameLine=(ImageView)findViewById(R.id.meal_offer_name_line);
        voiceTypeText=(TextView)findViewById(R.id.offer_voice_type);
        expireDateText1=(TextView)findViewById(R.id.offer_expireDate1);
        voiceLayout=(AutoRelativeLayout)findViewById(R.id.offer_voice_rl);
        voiceLine=(ImageView)findViewById(R.id.meal_offer_voice_line);
        smsTypeText=(TextView)findViewById(R.id.offer_sms_type);
        expireDateText2=(TextView)findViewById(R.id.offer_expireDate2);
        smsLayout=(AutoRelativeLayout)findViewById(R.id.offer_sms_rl);
        smsLine=(ImageView)findViewById(R.id.meal_sms_line);
        contentLayout=(AutoRelativeLayout)findViewById(R.id.content_rl);
        recomTitle=(TextView) findViewById(R.id.traffic_recom_title);
        recomRecyclerView=(RecyclerView) findViewById(R.id.traffic_recom_rv);
        recomLayout=(AutoRelativeLayout)findViewById(R.id.traffic_recom_rl);
        rootLayout = (AutoRelativeLayout)findViewById(R.id.rootview);
        // Only the back button is given a listener, so onClick handles just that id.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // TrafficActivity finishes itself after a successful change, so finishing here returns
            // past the offer list to the screen that opened it.
            case R.id.traffic_reslut_back_name:
                finish();
                break;
            default:
                break;
        }
    }

}
