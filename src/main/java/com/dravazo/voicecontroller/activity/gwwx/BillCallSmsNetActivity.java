/*
 * Shows one month's call, data or SMS bill details as a list that loads more pages as the user
 * scrolls. The "BillDetailType" extra from the launching intent picks the detail kind, and
 * loadBillDetail uses it to pick the presenter load method. The presenter answers through
 * setBillDetailCall, setBillDetailNet or setBillDetailSms, passing the rows and the month they
 * belong to. A horizontal month strip chooses the month. The fields offset, pageCount,
 * loadingMore, queryMonth and queryId carry the paging state between requests and replies. A month
 * click resets that state.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.content.Intent;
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
import com.dravazo.voicecontroller.activity.gwwx.changcheng.BillDetailContract;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.BillDetailPresenterImpl;
import com.dravazo.voicecontroller.adapter.BillCallSmsNetAdapter;
import com.dravazo.voicecontroller.adapter.BillMonthAdapter;
import com.dravazo.voicecontroller.entity.BillCallEntity;
import com.dravazo.voicecontroller.entity.BillGprsEntity;
import com.dravazo.voicecontroller.entity.BillSmsEntity;
import com.dravazo.voicecontroller.utils.DefinItemDecoration;
import com.dravazo.voicecontroller.view.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

@ParallaxBack
public class BillCallSmsNetActivity extends BaseActivity implements View.OnClickListener, BillDetailContract.BillDetailView, BillMonthAdapter.OnBillMonthItemClickListener {

    /**
     * Query values for each month, replaced by presenter.getMonths(); the first entry is loaded at
     * start-up and a click at strip position i loads entry i.
     */
    private List<String> billMonths = new ArrayList<>(6);

    /**
     * Labels shown in the month strip, replaced by presenter.getMonthParts(); they must stay
     * index-aligned with billMonths because clicks are resolved by position.
     */
    private List<String> monthLabels = new ArrayList<>(12);

    @BindView(R.id.bill_call_back_name)
    Button billCallBackName;
    @BindView(R.id.bill_call_month)
    RecyclerView billCallMonth;
    @BindView(R.id.bill_call_detail_rv)
    RecyclerView billCallDetailRv;

    // bill detail
    BillDetailContract.BillDetailPresenter presenter;

    private BillMonthAdapter monthAdapter;
    private LinearLayoutManager monthLayoutManager;
    private DefinItemDecoration monthItemDecoration;
    /**
     * Created by the first reply that has rows and shared by all three setters; its row layout is
     * fixed by detailType at creation.
     */
    BillCallSmsNetAdapter detailAdapter;
    private LinearLayoutManager detailLayoutManager;
    private DefinItemDecoration detailItemDecoration;

    /**
     * Month of the latest request; a reply for any other month is ignored by the setters.
     */
    private String queryMonth;
    /**
     * Month of the last reply that was applied; it decides between appending and replacing rows,
     * and it is the month asked for when loading more.
     */
    String queryId;
    @BindView(R.id.bill_detail_no_data)
    TextView billDetailNoData;
    /**
     * Detail kind from the intent: 1 call, 2 data, 3 SMS; with the default -1 loadBillDetail sends
     * no request.
     */
    private int detailType = -1;
    // for load more
    int offset = 0;
    /**
     * Starts at 0 to match the initial load of the first month, so clicking the first month before
     * any other does nothing.
     */
    private int selectedMonthIndex = 0;
    /**
     * When true, no progress dialog is shown and an empty reply is not reported as "no data"; it
     * is set by the first load-more and cleared only by a month click.
     */
    boolean loadingMore = false;
    /**
     * Number of requests sent for the current month; the load-more check compares it with the rows
     * received.
     */
    int pageCount = 0;
    /**
     * The order of these calls matters: the type must be read and the month lists fetched from the
     * presenter before initData sends the first request.
     */
    @Override
    protected void onCreate(Bundle savePoint) {
        super.onCreate(savePoint);
        setContentView(R.layout.activity_bill_call);
        ButterKnife.bind(this);
        readIntent();
        initPresenter();
        initData();
        bindListeners();
    }

    /**
     * Only the detail type is read here; if the extra is absent, detailType stays -1.
     */
    private void readIntent(){
        Intent navIntent = getIntent();
        if(navIntent != null){
            detailType = navIntent.getIntExtra("BillDetailType", -1);
        }
    }

    private void initPresenter() {
        presenter = new BillDetailPresenterImpl(this);
        billMonths = presenter.getMonths();
        monthLabels = presenter.getMonthParts();
    }

    /**
     * Sends the first request for billMonths.get(0), so the presenter must return at least one
     * month.
     */
    private void initData() {
        initMonthList();
        // init data.
        loadBillDetail(billMonths.get(0));
    }

    private void bindListeners() {
        billCallBackName.setOnClickListener(this);
        // The listener's onLoadMore fires only when a downward scroll settles with the last row
        // fully visible.
        billCallDetailRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                // call presenter's load more method.
                Log.d(TAG, "onLoadMore: ");
                if(detailAdapter != null){
                    // The next page starts at the number of rows already shown.
                    offset = detailAdapter.getItemCount();
                }
                BillDetailContract.BillDetailPresenter localPresenter = presenter;
                // each page holds up to 100 items; a short page means nothing is left
                if((pageCount * 100) > offset){
                    // One request sent and 57 rows received gives 1 * 100 > 57, so paging stops
                    // here.
                    Log.d(TAG, "onLoadMore: no more");
                }else{
                    // With exactly 100 rows after one request, 100 > 100 fails, so the next page
                    // is asked for at offset 100 and loadBillDetail raises pageCount to 2.
                    Log.d(TAG, "onLoadMore: offset = " + offset);
                    // Uses the month of the last applied reply rather than queryMonth.
                    loadBillDetail(queryId);
                }
            }
        });
    }

    /**
     * The null check makes sure the layout manager, decoration and adapter are added only once;
     * the Rect passed to the decoration has 25 on the left and right and 0 on the top and bottom.
     */
    private void initMonthList() {
        if(monthAdapter == null){
            // setup rv list
            monthLayoutManager = new LinearLayoutManager(this);
            monthLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            billCallMonth.setLayoutManager(monthLayoutManager);
            monthItemDecoration = new DefinItemDecoration(new Rect(25, 0, 25, 0));
            billCallMonth.addItemDecoration(monthItemDecoration);
            monthAdapter = new BillMonthAdapter();
            monthAdapter.addItems(monthLabels);
            billCallMonth.setAdapter(monthAdapter);
            monthAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * Records the requested month, hides the no-data text and counts the request before sending
     * it. It passes the current offset, which is 0 for a first page and the row count for
     * load-more. No branch matches when detailType is not 1, 2 or 3.
     */
    private void loadBillDetail(String queryByMonth){
        if(!loadingMore){
            DialogManager.getInstance().showDialog();
        }
        queryMonth = queryByMonth;

        billDetailNoData.setVisibility(View.GONE);
        pageCount = pageCount + 1;
        if(detailType == 1){
            presenter.loadBillCall(queryByMonth, offset);
        }else if(detailType == 2){
            presenter.loadBillNet(queryByMonth, offset);
        }else if(detailType == 3){
            presenter.loadBillSms(queryByMonth, offset);
        }
    }


    /**
     * The setters also call this when a reply has no rows. The text is shown even while the
     * activity is finishing; only the dialog cancel is skipped.
     */
    @Override
    public void errorTip(String errorDesc) {
        if(!isFinishing()){
            DialogManager.getInstance().cancelDialog();
        }

        billDetailNoData.setVisibility(View.VISIBLE);
        billDetailNoData.setText(errorDesc);
    }

    /**
     * The dialog is cancelled before the month check, so a stale reply still closes it. An empty
     * reply is accepted while loading more and then adds no rows. Any other empty reply shows the
     * no-results text.
     */
    @Override
    public void setBillDetailCall(List<BillCallEntity.CallDetailBean> details, String retQueryMonth) {
        if(!loadingMore && !isFinishing()){
            DialogManager.getInstance().cancelDialog();
        }
        if (queryMonth == null || queryMonth.equals(retQueryMonth)) {
            if( (details != null && details.size() > 0) || loadingMore){
                // The first reply with rows builds the vertical list, its decoration and its
                // adapter.
                if(detailAdapter == null){
                    detailLayoutManager = new LinearLayoutManager(this);
                    detailLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    billCallDetailRv.setLayoutManager(detailLayoutManager);
                    // The px_18 dimension becomes the top inset of each detail row.
                    int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.px_18);
                    detailItemDecoration = new DefinItemDecoration(new Rect(0, verticalPadding, 0, 0));
                    billCallDetailRv.addItemDecoration(detailItemDecoration);
                    detailAdapter = new BillCallSmsNetAdapter(detailType);
                    detailAdapter.addCallDetails(details);
                    billCallDetailRv.setAdapter(detailAdapter);
                }else{
                    // The same month as the last applied reply means this is a further page, so
                    // only the new range is announced: 100 rows plus 40 more gives an insert at
                    // 100 with a count of 40. A different month replaces the whole list.
                    if (retQueryMonth.equals(queryId)) {
                        int oldSize = detailAdapter.getItemCount();
                        detailAdapter.addCallDetails(details);
                        detailAdapter.notifyItemRangeInserted(oldSize, detailAdapter.getItemCount() - oldSize);
                    }else{
                        detailAdapter.clearDetails();
                        detailAdapter.addCallDetails(details);
                        detailAdapter.notifyDataSetChanged();
                    }
                }
                queryId = retQueryMonth;
            }else{
                errorTip("未查询到相关内容");
            }
        }
    }

    /**
     * Same flow as setBillDetailCall, with data rows added through addNetDetails.
     */
    @Override
    public void setBillDetailNet(List<BillGprsEntity.NetDetailBean> details, String retQueryMonth) {
        if(!loadingMore && !isFinishing()){
            DialogManager.getInstance().cancelDialog();
        }
        if (queryMonth == null || queryMonth.equals(retQueryMonth)){
            if( (details != null && details.size() > 0) || loadingMore){
                if(detailAdapter == null){
                    detailLayoutManager = new LinearLayoutManager(this);
                    detailLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    billCallDetailRv.setLayoutManager(detailLayoutManager);
                    int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.px_18);
                    detailItemDecoration = new DefinItemDecoration(new Rect(0, verticalPadding, 0, 0));
                    billCallDetailRv.addItemDecoration(detailItemDecoration);
                    detailAdapter = new BillCallSmsNetAdapter(detailType);
                    detailAdapter.addNetDetails(details);
                    billCallDetailRv.setAdapter(detailAdapter);
                }else{
                    if (retQueryMonth.equals(queryId)) {
                        int oldSize = detailAdapter.getItemCount();
                        detailAdapter.addNetDetails(details);
                        detailAdapter.notifyItemRangeInserted(oldSize, detailAdapter.getItemCount() - oldSize);
                    }else{
                        detailAdapter.clearDetails();
                        detailAdapter.addNetDetails(details);
                        detailAdapter.notifyDataSetChanged();
                    }
                }
                queryId = retQueryMonth;
            }else{
                errorTip("未查询到相关内容");
            }
        }
    }

    /**
     * Same flow as setBillDetailCall, with SMS rows added through addSmsDetails.
     */
    @Override
    public void setBillDetailSms(List<BillSmsEntity.SmsDetailBean> details, String retQueryMonth) {
        if(!loadingMore && !isFinishing()){
            DialogManager.getInstance().cancelDialog();
        }
        if (queryMonth == null || queryMonth.equals(retQueryMonth)) {
            if( (details != null && details.size() > 0) || loadingMore){
                if(detailAdapter == null){
                    detailLayoutManager = new LinearLayoutManager(this);
                    detailLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    billCallDetailRv.setLayoutManager(detailLayoutManager);
                    int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.px_18);
                    detailItemDecoration = new DefinItemDecoration(new Rect(0, verticalPadding, 0, 0));
                    billCallDetailRv.addItemDecoration(detailItemDecoration);
                    detailAdapter = new BillCallSmsNetAdapter(detailType);
                    detailAdapter.addSmsDetails(details);
                    billCallDetailRv.setAdapter(detailAdapter);
                }else{
                    if (retQueryMonth.equals(queryId)) {
                        int oldSize = detailAdapter.getItemCount();
                        detailAdapter.addSmsDetails(details);
                        detailAdapter.notifyItemRangeInserted(oldSize, detailAdapter.getItemCount() - oldSize);
                    }else{
                        detailAdapter.clearDetails();
                        detailAdapter.addSmsDetails(details);
                        detailAdapter.notifyDataSetChanged();
                    }
                }
                queryId = retQueryMonth;
            }else {
                errorTip("未查询到相关内容");
            }
        }
    }

    /**
     * Clicking the month already shown does nothing. Otherwise paging state is reset and the old
     * rows are cleared at once, so they are not shown while the new month loads.
     */
    @Override
    public void onBillMonthItemClick(int position) {
        Log.d(TAG, "onBillMonthItemClick: position " + position);
        if(selectedMonthIndex != position){
            loadingMore = false;
            selectedMonthIndex = position;
            offset = 0;
            pageCount = 0;
            String billQueryMonth = billMonths.get(position);
            if (detailAdapter != null) {
                detailAdapter.clearDetails();
                detailAdapter.notifyDataSetChanged();
            }
            loadBillDetail(billQueryMonth);
        }
    }

    /**
     * Only the back button is handled, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.bill_call_back_name:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The class is an inner class, so its onLoadMore can read and change the activity's paging
     * fields directly.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Holds only the direction of the most recent onScrolled call.
         */
        private boolean scrolledDown = false;

        public EndlessRecyclerOnScrollListener() {
            super();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast relies on the detail list using a LinearLayoutManager, which the setters
            // install.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int itemCount = linearLayoutManager.getItemCount();

            // With 100 rows the last index is 99, so load-more fires only when row 99 is fully
            // visible, scrolling is idle and the last movement was downward.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastCompletelyVisibleItemPosition == itemCount - 1 && scrolledDown) {
                onLoadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledDown = dy > 0;
        }

        public abstract void onLoadMore();
    }
}
