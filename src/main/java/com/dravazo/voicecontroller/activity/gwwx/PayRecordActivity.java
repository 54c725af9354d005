/*
 * Shows the user's payment records in a list. onCreate binds the views, starts the presenter's
 * load, then sets the title and the back button. The presenter reports back through the two
 * PayContract.PayView methods: setData fills the RecyclerView, and errorTip opens ErrorTipActivity
 * and closes this screen.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.PayContract;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.PayPresenterImpl;
import com.dravazo.voicecontroller.adapter.PayRecordAdapter;
import com.dravazo.voicecontroller.entity.PayInfoEntity;
import com.dravazo.voicecontroller.utils.DefinItemDecoration;

import java.util.List;

@ParallaxBack
public class PayRecordActivity extends BaseActivity implements View.OnClickListener,PayContract.PayView{

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.include_top_title)
    TextView includeTopTitle;
    @BindView(R.id.pay_record_rv)
    RecyclerView payRecordRv;
    private PayPresenterImpl presenter;
    private LinearLayoutManager layoutManager;
    private PayRecordAdapter adapter;
    private DefinItemDecoration itemDecoration;



    public static void startPayRecordActivity(@NonNull final Context context) {
        context.startActivity(new Intent(context, PayRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
        // Must come after setContentView and before the init methods, because the @BindView fields
        // stay null until ButterKnife assigns them here.
        ButterKnife.bind(this);
        initRecyclerView();     // 初始化列表
        initTitle();            // 初始化头标题
        initListeners();        // 初始化点击事件
    }

    private void initRecyclerView() {
        // The activity passes itself in as the PayView and the load starts right away, before the
        // layout manager is attached; rows only appear once setData sets an adapter.
        presenter = new PayPresenterImpl(this);
        presenter.loadPayInfo();  // 开启访问数据
        layoutManager = new LinearLayoutManager(this);
        payRecordRv.setLayoutManager(layoutManager);
        itemDecoration = new DefinItemDecoration(new Rect(0, 50, 0, 0));
        payRecordRv.addItemDecoration(itemDecoration);
    }

    private void initTitle() {
        String pay_record_detail = getResources().getString(R.string.pay_record_detail);
        includeTopTitle.setText(pay_record_detail);
    }

    private void initListeners() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow registers this listener, so any other id falls through with no
        // effect.
        switch (view.getId()){
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    @Override
    public void errorTip(String errorMsg,String apkCodeStr,int source) {
        String title ;
        String top_title = getResources().getString(R.string.pay_record_detail);
        title = getResources().getString(R.string.deal_error);
        // The heading defaults to the deal_error string, and any source other than 1 replaces it
        // with apkCodeStr: source 1 shows the deal_error text, while source 2 shows whatever
        // apkCodeStr holds.
        if (source != 1) {
            title = apkCodeStr;
        }
        ErrorTipActivity.startErrorTipActivity(this,top_title,-1,title,errorMsg,-1);
        // Finishing here keeps the empty record screen off the back stack behind the error page.
        finish();
    }

    @Override
    public void setData(List<PayInfoEntity> payRecordList,String email) {
        // Each call builds a new adapter and replaces the earlier one, so records from separate
        // calls are not merged.
        adapter = new PayRecordAdapter();
        adapter.addRecords(payRecordList);
        adapter.setOrderNumber(email);
        payRecordRv.setAdapter(adapter);
    }
}
