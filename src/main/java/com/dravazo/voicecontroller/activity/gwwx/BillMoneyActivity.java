/*
 * Shows a phone-bill breakdown for one month at a time, chosen from a horizontal row of month
 * labels. onCreate binds the views, builds the presenter and takes its month keys and labels,
 * wires the back button, then sets up the month row and loads the first month. Each load shows the
 * shared loading dialog, records currentMonth and asks the presenter for that month's bills. The
 * presenter answers through setBilling, setAllMoney or errorTip, and setAllMoney or errorTip
 * closes the dialog. currentMonth lets setBilling ignore results for a month the user has already
 * moved away from.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.BillMoneyContract;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.BillMoneyPresenterImpl;
import com.dravazo.voicecontroller.adapter.BillMoneyAdapter;
import com.dravazo.voicecontroller.adapter.BillMonthAdapter;
import com.dravazo.voicecontroller.entity.BillMoneyEntity;
import com.dravazo.voicecontroller.utils.DefinItemDecoration;
import com.dravazo.voicecontroller.view.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 话费账单查询
 */
@ParallaxBack
public class BillMoneyActivity extends BaseActivity implements View.OnClickListener, BillMoneyContract.BillMoneyView
        , BillMonthAdapter.OnBillMonthItemClickListener {


    @BindView(R.id.bill_money_back_name)
    Button billMoneyBackName;
    @BindView(R.id.bill_money_month)
    RecyclerView billMoneyMonth;
    @BindView(R.id.bill_money_txt)
    TextView billMoneyTxt;
    @BindView(R.id.bill_money_detail)
    RecyclerView billMoneyDetail;
    @BindView(R.id.bill_detail_no_data)
    TextView billDetailNoData;


    /**
     * Month keys sent to the presenter; position N here must match label N in monthLabels, because
     * a tap on the month row uses its position to index this list.
     */
    private List<String> months = new ArrayList<>(6);
    private List<String> monthLabels = new ArrayList<>(12);
    private BillMonthAdapter monthAdapter;//顶部月份adapter
    private LinearLayoutManager monthLayoutManager;//顶部月份layoutmanager
    private DefinItemDecoration monthDecoration;//顶部月份分割线
    /**
     * Starts at 0 because initData loads months.get(0), so tapping the first label again does not
     * reload it.
     */
    private int selectedPosition = 0;//初始选中的日期
    private DefinItemDecoration detailDecoration;//话费详细分割线
    /**
     * Set before each request so that setBilling can tell which month the newest request was for.
     */
    private String currentMonth;//当前正在获取的那个月份的账单

    private BillMoneyAdapter detailAdapter;//详细话费条目adapter
    private LinearLayoutManager detailLayoutManager;//详细话费条目的layoutmanager
    private BillMoneyPresenterImpl presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_money);
        ButterKnife.bind(this);
        // Must run before initData, which needs the presenter and a non-empty months list; if
        // months is empty, get(0) throws.
        loadMonthData();
        initListeners();
        initData();
    }


    private void loadMonthData() {
        presenter = new BillMoneyPresenterImpl(this);
        months = presenter.getMonths();
        monthLabels = presenter.getMonthParts();
    }

    private void initData() {
        setupMonthList();
        loadBillsForMonth(months.get(0));
    }

    private void loadBillsForMonth(String month) {
        DialogManager.getInstance().showDialog();
        this.currentMonth = month;
        presenter.loadBilling(month);
    }

    /**
     * 初始化事件监听
     */
    private void initListeners() {
        billMoneyBackName.setOnClickListener(this);
    }

    /**
     * 设置顶部月份recyclerview
     */
    private void setupMonthList() {
        // The null check makes the setup run only once, so repeat calls do not add a second
        // decoration or replace the adapter.
        if (monthAdapter == null) {
            monthLayoutManager = new LinearLayoutManager(this);
            monthLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            billMoneyMonth.setLayoutManager(monthLayoutManager);
            // Only the left and right values of this Rect are nonzero (25 each); the top and
            // bottom are 0.
            monthDecoration = new DefinItemDecoration(new Rect(25, 0, 25, 0));
            billMoneyMonth.addItemDecoration(monthDecoration);
            monthAdapter = new BillMonthAdapter();
            monthAdapter.addItems(monthLabels);
            billMoneyMonth.setAdapter(monthAdapter);
            monthAdapter.setOnItemClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_money_back_name:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void errorTip(String errorTip) {
        DialogManager.getInstance().cancelDialog();
        billDetailNoData.setVisibility(View.VISIBLE);
        billDetailNoData.setText(errorTip);
    }

    @Override
    public void setBilling(List<BillMoneyEntity.InfoBean> billings, String month) {
        // A reply for a month other than the latest request is dropped. For example, if the user
        // taps March and then April, a late March reply is ignored. A null currentMonth accepts
        // any reply.
        if (currentMonth != null && !currentMonth.equals(month)) {
            return;
        }
        billDetailNoData.setVisibility(View.GONE);
        // An empty or null list shows the "nothing found" text through errorTip, which also closes
        // the loading dialog.
        if (billings == null || billings.size() == 0) {
            errorTip("未查询到相关内容");
            return;
        }

        // The detail list is built when the first non-empty result arrives. Later results are
        // appended to the same adapter, which onBillMonthItemClick has already cleared, so they
        // are not mixed with the previous month.
        if (detailAdapter == null) {
            detailLayoutManager = new LinearLayoutManager(this);
            billMoneyDetail.setLayoutManager(detailLayoutManager);
            int topMargin = getResources().getDimensionPixelSize(R.dimen.px_28);
            detailDecoration = new DefinItemDecoration(new Rect(0, topMargin, 0, 0));
            billMoneyDetail.addItemDecoration(detailDecoration);

            detailAdapter = new BillMoneyAdapter();
            detailAdapter.addBeans(billings);
            billMoneyDetail.setAdapter(detailAdapter);
        } else {
            detailAdapter.addBeans(billings);
            detailAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setAllMoney(String allMoney) {
        DialogManager.getInstance().cancelDialog();
        // This is the only success path that closes the loading dialog. If the presenter never
        // calls it, the dialog stays open.
        if (allMoney == null) {
            errorTip("未查询到相关内容");
            return;
        }
        billDetailNoData.setVisibility(View.GONE);
        billMoneyTxt.setText(allMoney);
    }

    @Override
    public void onBillMonthItemClick(int position) {
        Log.d(TAG, "onBillMonthItemClick: position " + position);
        // A tap on the month that is already selected does nothing. Otherwise the old rows are
        // cleared right away, before the new request goes out.
        if (selectedPosition != position) {
            this.selectedPosition = position;
            String month = months.get(position);
            if (detailAdapter != null) {
                detailAdapter.clear();
                detailAdapter.notifyDataSetChanged();
            }
            loadBillsForMonth(month);
        }
    }
}
