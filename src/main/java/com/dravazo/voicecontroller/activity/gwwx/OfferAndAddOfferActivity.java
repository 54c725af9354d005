/*
 * Shows the user's ordered offers and recommended offers in one list, loaded through a presenter
 * that reports back through the OfferContract view methods. onCreate binds the views with
 * ButterKnife and then starts the load before setting up the list, the back listener and the
 * title. The reply arrives in setData, which fills or refreshes the adapter, or in errorTip, which
 * opens an error screen. Tapping a recommended item opens the add-offer screen.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.OfferContract;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.OfferPresenterImpl;
import com.dravazo.voicecontroller.adapter.OfferAndAddOfferAdapter;
import com.dravazo.voicecontroller.adapter.RecommendAddOfferAdapter;
import com.dravazo.voicecontroller.entity.OfferInfoEntity;
import com.dravazo.voicecontroller.utils.DefinItemDecoration;
import com.dravazo.voicecontroller.view.dialog.DialogManager;

import java.util.List;

/**
 * 订购业务页面
 */
@ParallaxBack
public class OfferAndAddOfferActivity extends BaseActivity implements View.OnClickListener, OfferContract.OfferView, RecommendAddOfferAdapter.OnOfferItemClickListener {


    @BindView(R.id.order_top)
    RelativeLayout orderTopRl;
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.include_top_title)
    TextView includeTopTitle;
    @BindView(R.id.order_content)
    RecyclerView orderContentRecycle;
    private OfferPresenterImpl presenter;
    private LinearLayoutManager layoutManager;
    private DefinItemDecoration itemDecoration;
    /**
     * Stays null until the first setData call. Later calls reuse the same adapter and only replace
     * its contents.
     */
    private OfferAndAddOfferAdapter adapter;
    /**
     * Built on the first item tap and reused for every later tap. Its extra is set again each
     * time.
     */
    private Intent addOfferIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_and_add_offer);
        ButterKnife.bind(this);
        initOrderList();
        // 初始化listener
        initListeners();
        // 标题栏
        initTitle();
    }

    /**
     * 初始化订购业务列表
     */
    private void initOrderList() {
        // The presenter gets this activity as its view. Its results come back through setData or
        // errorTip, and each of them closes the dialog opened here.
        presenter = new OfferPresenterImpl(this);
        if (!isFinishing()) {
            DialogManager.getInstance().showDialog();
        }
        // The load starts before the RecyclerView has a layout manager. The adapter is attached
        // only later, in setData.
        presenter.loadOffers();
        // 当前已经订购的业务
        layoutManager = new LinearLayoutManager(this);
        orderContentRecycle.setLayoutManager(layoutManager);
        // Every item gets a fixed top offset of 50, given straight to the decoration without any
        // density conversion.
        itemDecoration = new DefinItemDecoration(new Rect(0, 50, 0, 0));
        orderContentRecycle.addItemDecoration(itemDecoration);
    }

    private void initTitle() {
        String orderBusiness = getResources().getString(R.string.order_business);
        includeTopTitle.setText(orderBusiness);
        orderTopRl.setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    private void initListeners() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void errorTip(String errorTip) {
        // The dialog is touched only while the activity is not finishing. The same check is used
        // when the dialog is opened and in setData.
        if (!isFinishing()) {
            DialogManager.getInstance().cancelDialog();
        }
        // The error screen gets two resource strings, the presenter's message and -1 for the icon
        // and the colour arguments.
        ErrorTipActivity.startErrorTipActivity(OfferAndAddOfferActivity.this, getResources().getString(R.string.error_jiemian), -1, getResources().getString(R.string.deal_error), errorTip, -1);
    }

    @Override
    public void setData(List<OfferInfoEntity> entities, List<OfferInfoEntity> addOffers, List<OfferInfoEntity> recommendOffers) {
        if (!isFinishing()) {
            DialogManager.getInstance().cancelDialog();
        }
        if (adapter == null) {
            adapter = new OfferAndAddOfferAdapter();
            // Clearing the new adapter first means the first call and later calls both go through
            // the same clear-then-add steps.
            adapter.clearOffers();
            adapter.addOffers(entities);
            adapter.addRecommendOffers(recommendOffers);
            adapter.setItemClickListener(this);
            // 设置适配器
            orderContentRecycle.setAdapter(adapter);
        } else {
            adapter.clearOffers();
            adapter.addOffers(entities);
            adapter.addRecommendOffers(recommendOffers);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(View view, List<OfferInfoEntity> data, int position, OfferInfoEntity entity) {
        Log.d(TAG, "onItemClick: position " + position);
        if (addOfferIntent == null) {
            addOfferIntent = new Intent(this, AddOfferActivity.class);
        }
        addOfferIntent.putExtra("Recommend", "增值业务详细信息");
        startActivity(addOfferIntent);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the page.
        if (v.getId() == R.id.back_arrow) {
            finish();
        }
    }
}
