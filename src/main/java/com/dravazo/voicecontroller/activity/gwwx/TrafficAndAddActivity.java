/*
 * Entry screen that sends the user either to the traffic offer list in TrafficActivity or to
 * AddActivity, with a footer of recommended items below them. onCreate binds the views and starts
 * loadFooterRecom, which configures the RecyclerView, attaches FooterRecomAdapter and requests the
 * footer list. The request's subscription is kept in footerDisposable and disposed in onDestroy.
 * Taps on recommendations go through FooterRecomItemClickHandler to JumpUtils.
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
import com.dravazo.voicecontroller.utils.DensityUtil;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

@ParallaxBack
public class TrafficAndAddActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout topBgLayout;
    private TextView tabBar;//普通文字
    private Button backButton;//返回
    private TextView titleText;//标题
    private AutoRelativeLayout trafficAddLayout;//内容布局
    private AutoRelativeLayout addLayout;//增值按钮布局
    private AutoRelativeLayout trafficLayout;//流量按钮布局

    private TextView recomTitle;//推荐位标题
    private RecyclerView recomRecyclerView;//推荐订购
    private AutoRelativeLayout recomLayout;

    private FooterRecomAdapter footerRecomAdapter;
    private AutoRelativeLayout rootLayout;
    /**
     * Set in onSubscribe of the footer request and null until then, hence the null check in
     * onDestroy.
     */
    private Disposable footerDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_add);
        initViews();
        loadFooterRecom();
    }

    @Override
    protected void onDestroy() {
        // Skips a request that never subscribed and one already finished or disposed; otherwise
        // cancels it before teardown.
        if (footerDisposable != null && !footerDisposable.isDisposed()) {
            footerDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * 获取footer推荐信息
     */
    private void loadFooterRecom() {
        // List and adapter are set up before the request, so onNext can push results straight into
        // footerRecomAdapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recomRecyclerView.setNestedScrollingEnabled(false);
        recomRecyclerView.setLayoutManager(linearLayoutManager);
        // Same spacing as the other offer lists: a Rect with only a top of 18dp converted to
        // pixels.
        recomRecyclerView.addItemDecoration(new ChangeManOfferDecoration(new Rect(0, DensityUtil.dpToPx(getApplicationContext(), 18.0F), 0, 0)));
        footerRecomAdapter = new FooterRecomAdapter(getApplicationContext());
        footerRecomAdapter.setOnItemClickListener(new FooterRecomItemClickHandler(this));
        recomRecyclerView.setAdapter(footerRecomAdapter);
        // The pageAction query value increase selects the footer group for this screen;
        // TrafficResultActivity makes the same call with orderResult.
        VoiceControllerApplication.getInstance().getDomyShowService().getGroupFooter(new SubscriberListener<ApiResult<ArrayList<FooterRecomEntity>>>() {
                    @Override
                    public void onNext(ApiResult<ArrayList<FooterRecomEntity>> resultList) {
                        // Only a non-null result with at least one entry updates the adapter;
                        // otherwise the adapter keeps its earlier state and only a log line is
                        // written.
                        if (resultList != null && resultList.getData() != null && resultList.getData().size() > 0) {
                            HiveLogger.info(TAG, "getGroupFooter  onNext  :" + resultList.toString());
                            footerRecomAdapter.setEntities(resultList.getData());
                            // isShowGroupName 1 shows the title of the first entry, hidden when
                            // that title is empty; 0 hides it; any other value leaves the title's
                            // visibility unchanged.
                            if (resultList.getIsShowGroupName() == 1) {
                                if (TextUtils.isEmpty(resultList.getData().get(0).getGroupContentTitle())) {
                                    recomTitle.setVisibility(View.GONE);
                                } else {
                                    recomTitle.setVisibility(View.VISIBLE);
                                    recomTitle.setText(resultList.getData().get(0).getGroupContentTitle());
                                }
                            } else if (resultList.getIsShowGroupName() == 0) {
                                recomTitle.setVisibility(View.GONE);
                            }
                        } else {
                            HiveLogger.info(TAG, "getGroupFooter  onNext null :");
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Errors are only logged; the footer stays as it was.
                        HiveLogger.info(TAG, "getUserOfferInfo onError:" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can cancel the request if the screen closes first.
                        footerDisposable = d;
                    }
                }, VoiceControllerApplication.getInstance(),
                String.format("http://api.app.example/mobile/group/footer/list?pageAction=%s", "increase"));
    }

    /**
     * Static with a weak reference, so the adapter's listener does not keep the activity
     * reachable; taps after it is collected do nothing.
     */
    private static class FooterRecomItemClickHandler implements FooterRecomAdapter.OnItemClickListener {
        /**
         * 弱引用
         */
        WeakReference<TrafficAndAddActivity> activityRef;

        public FooterRecomItemClickHandler(TrafficAndAddActivity activity) {
            activityRef = new WeakReference<TrafficAndAddActivity>(activity);
        }

        @Override
        public void onItemClick(View v, int position, FooterRecomEntity entity) {
            TrafficAndAddActivity trafficAndAddActivity = activityRef.get();
            if (trafficAndAddActivity != null) {
                JumpUtils.startRelationContent(trafficAndAddActivity.getApplicationContext(), entity);
            }
        }
    }


    private void initViews() {
        topBgLayout = (AutoRelativeLayout) findViewById(R.id.traffic_add_top_bg);
        tabBar = (TextView) findViewById(R.id.traffic_add_tabar);
        backButton = (Button) findViewById(R.id.traffic_add_back_name);
        titleText = (TextView) findViewById(R.id.traffic_add_title);
        trafficAddLayout = (AutoRelativeLayout) findViewById(R.id.traffic_add_rl);
        addLayout = (AutoRelativeLayout) findViewById(R.id.add_rl);
        trafficLayout = (AutoRelativeLayout) findViewById(R.id.traffic_rl);
        recomTitle = (TextView) findViewById(R.id.offer_recom_title);
        recomRecyclerView = (RecyclerView) findViewById(R.id.offer_recom_rv);
        recomLayout = (AutoRelativeLayout) findViewById(R.id.offer_recom_rl);
        rootLayout = (AutoRelativeLayout) findViewById(R.id.rootview);

        // Only these three views get the click listener, matching the cases onClick handles.
        trafficLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click and given a target class only in the two navigation cases;
        // the back case finishes without using it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.traffic_add_back_name:
                finish();
                break;
            case R.id.traffic_rl:
                // This activity is not finished, so backing out of TrafficActivity or AddActivity
                // returns here.
                intent.setClass(this, TrafficActivity.class);
                startActivity(intent);
                break;
            case R.id.add_rl:
                intent.setClass(this, AddActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
