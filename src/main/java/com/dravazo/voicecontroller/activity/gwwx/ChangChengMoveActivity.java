/*
 * Shows a scrolling list of content groups fetched page by page (10 rows per request) from a
 * group-list endpoint. Each group becomes a DelegateAdapter built by the presenter according to
 * its type, and scrolling fades the top bar's colour in. On the first page the built adapters
 * replace the list and an extra presenter adapter goes in at index 0; later pages, requested when
 * the list settles on its last row, are appended. Paging state (pageNumber, loadMore,
 * loadingInProgress, noMoreData) and the banner and my-service positions are shared by the scroll
 * listener, loadPage, buildAdapters and reload. Several actions first require a bound phone
 * number, and a successful BindPhoneActivity result reloads the list from page 1.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.bumptech.glide.Glide;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.ChangChengMovePresenter;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.GwwxHomeContract;
import com.dravazo.voicecontroller.base.BaseDelegateAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.ChangChengGroupEntity;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.pulltorefresh.PullToRefreshLayouta;
import com.dravazo.voicecontroller.pulltorefresh.RefreshListener;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the presenter's view, receiving its update, dialog and item-click callbacks, and as the
 * OK listener for the pay-record dialog opened by jumpDialog.
 */
@ParallaxBack
public class ChangChengMoveActivity extends BaseActivity implements View.OnClickListener, GwwxHomeContract.GwwxHomeView, DialogUtils.DialogOkListener {

    private RecyclerView recyclerView;

    /**
     * 正在滚屏标识
     */
    private boolean isScrolling = false;


    /**
     * Only createFooterAdapter adds to this field; buildAdapters and loadPage use local lists with
     * the same name. reload clears it.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Holds the data of the most recent successful response and is replaced on every onNext.
     */
    private List<ChangChengGroupEntity> groupList;

    /**
     * Created when the field is initialised, so it exists before onCreate runs any of the init
     * methods.
     */
    private GwwxHomeContract.GwwxHomePresenter presenter = new ChangChengMovePresenter(this);

    private PullToRefreshLayouta refreshLayout;

    private Button backButton;
    private DelegateAdapter delegateAdapter;
    /**
     * One-based page number. It is incremented before a load-more request, decremented if that
     * request fails, and reset to 1 by reload.
     */
    private int pageNumber = 1;
    /**
     * Set only by the scroll listener when it starts a load-more, so that a second request is not
     * started while one is pending; cleared when that request answers or fails.
     */
    private boolean loadingInProgress = false;
    /**
     * False for the first page and after reload, true for pages added by scrolling. buildAdapters
     * reads this field to choose its position offset.
     */
    private boolean loadMore;

    /**
     * Subscription of the page request currently in flight.
     */
    private Disposable pageDisposable;

    private AutoRelativeLayout topLayout;

    /**
     * 我的服务position
     */
    private int myServicePosition = -1;
    /**
     * 广告banner position
     */
    private int bannerPosition = -1;

    /**
     * Used for every BindPhoneActivity launch in this class and matched in onActivityResult.
     */
    private int bindPhoneRequestCode = 0x999;

    /**
     * Set once a load-more page comes back empty, which stops further scroll-triggered requests
     * until reload clears it.
     */
    private boolean noMoreData = false;

    /**
     * Created once in initDialog and reused by every jumpDialog call.
     */
    private AlertDialog mainDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initRefresh, because initRefresh uses refreshLayout, and
        // initScrollListener uses recyclerView and topLayout. The phone number is handed to the
        // presenter before the first page is requested.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_cheng_move);
        initPhoneNumber();
        initViews();
        initDialog();
        initRefresh();
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending page request stops its callbacks from reaching this activity's
        // views after it is destroyed.
        if (pageDisposable != null) {
            pageDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Rebinds the banner row and, if its view is still attached, pauses the MZBannerView
     * inside it. When bannerPosition is still -1 (no type-3 group), findViewByPosition returns
     * null and nothing more happens.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (delegateAdapter != null) {
            delegateAdapter.notifyItemChanged(bannerPosition);
            View view = recyclerView.getLayoutManager().findViewByPosition(bannerPosition);
            Log.d(TAG, "onStop: itemView is null " + (view == null));
            if (view != null) {
                MZBannerView mzBannerView = (MZBannerView) view.findViewById(R.id.group_move_group2_viewPager);
                if (mzBannerView != null) {
                    mzBannerView.pause();
                }
            }
        }
    }

    /**
     * Passes an empty string to the presenter when no user info is available.
     */
    private void initPhoneNumber() {
        UserResultBean userResultBean = presenter.getUserInfo();
        String phoneNumber = "";
        if (userResultBean != null) {
            phoneNumber = userResultBean.getUserPhone();
        }
        presenter.setPhoneNumber(phoneNumber);
    }

    private void initDialog() {
        mainDialog = new AlertDialog.Builder(this).create();
    }

    /**
     * Binds the presenter, creates delegateAdapter through initScrollListener, shows the loading
     * dialog and requests page 1; delegateAdapter must exist before loadPage, because the response
     * handler uses it.
     */
    private void initRefresh() {
        presenter.bindActivity(this);
        initScrollListener();
        // The layout's own pull-up loading stays off, because more pages are requested by the
        // scroll listener instead.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(new RefreshListener() {

            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onLoadMore() {
                // Only closes the load-more indicator after 2000 ms; no data is requested here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRefreshFinished() {

            }

            @Override
            public void onLoadMoreFinished() {

            }
        });

        // The loading dialog is closed in both onNext and onError of loadPage.
        DialogManager.getInstance().showDialog();
        // On this first call pageNumber is 1 and loadMore is still its default, false.
        loadPage(pageNumber, loadMore);
    }

    /**
     * Cancels any pending request so a late answer for an old page is not applied after the reset,
     * then restores first-page state. The first page response then replaces every adapter through
     * setAdapters.
     */
    private void reload() {
        if (pageDisposable != null) {
            pageDisposable.dispose();
        }
        loadingInProgress = false;
        loadMore = false;
        pageNumber = 1;
        noMoreData = false;
        adapters.clear();
        loadPage(pageNumber, loadMore);
    }

    /**
     * Row 0 holds the adapter that loadPage inserts at index 0 on every first-page response.
     */
    @Override
    public void updateTopData() {
        if (delegateAdapter != null) {
            Log.d(TAG, "updateTopData: ");
            delegateAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Notifies the row recorded for the type-7 group by buildAdapters.
     */
    @Override
    public void updateMyService() {
        if (delegateAdapter != null) {
            Log.d(TAG, "updateMyService: ");
            delegateAdapter.notifyItemChanged(myServicePosition);
        }
    }

    /**
     * Passes -1 for both the icon and the text colour, so ErrorTipActivity keeps its layout's icon
     * and shows the text in black.
     */
    @Override
    public void errorTip(String errorContent) {
        ErrorTipActivity.startErrorTipActivity(this,
                getResources().getString(R.string.error_jiemian), -1, getResources().getString(R.string.deal_error), errorContent, -1);
    }

    /**
     * Nothing is shown for null text. With showjump the button reads as pay record and this
     * activity is the listener, so pressing it reaches dialogOk; otherwise the button reads close
     * and no listener is passed.
     */
    @Override
    public void jumpDialog(SpannableString spannableString, boolean showjump) {
        if (spannableString != null) {
            String ok =getResources().getString(R.string.close);
            DialogUtils.DialogOkListener dialogOkListener = null;
            if (showjump){
                ok = getResources().getString(R.string.pay_record);
                dialogOkListener = this;
            }
            DialogUtils.showMealAccountDialog(mainDialog, VoiceControllerApplication.getInstance(), spannableString, dialogOkListener, ok, showjump);
        }
    }

    @Override
    public void jumpAccInfoDialog() {
        presenter.setServiceEnabled(true);
    }

    @Override
    public void jumpOfferAllowance() {
        presenter.setTopBandVisible(true);
    }

    /**
     * Reached only through the listener that jumpDialog passes when showjump is true.
     */
    @Override
    public void dialogOk() {
        PayRecordActivity.startPayRecordActivity(this);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.changcheng_container);
        refreshLayout = (PullToRefreshLayouta) findViewById(R.id.activity_changcheng_ptrl);
        backButton = (Button) findViewById(R.id.gwwx_top_back_name);
        topLayout = (AutoRelativeLayout) findViewById(R.id.gwwx_top_rl);

        backButton.setOnClickListener(this);
    }

    /**
     * Estimates the vertical scroll offset as if every row above were as tall as the first visible
     * one. Example: first visible position 2, height 300, top -100 gives 2 * 300 - (-100) = 700.
     * It expects at least one row to be laid out.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Besides the scroll listener, this creates delegateAdapter through the presenter, so it has
     * to run before any page is loaded.
     */
    private void initScrollListener() {
        delegateAdapter = presenter.createLayoutAdapter(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.log("scrollableLayout dx=" + dx + " dy=" + dy + " getScollYDistance()=" + getScollYDistance());

                // Offset 0 gives the white10 colour, offsets from 1 to 249 fade the bar in, and
                // 250 or more gives the full title colour.
                if (getScollYDistance() == 0) {
                    topLayout.setBackgroundColor(getResources().getColor(R.color.white10));
                } else if (getScollYDistance() < 250) {
                    // Alpha grows linearly with the offset: at 125 it is 125 / 250 * 255 = 127.5,
                    // which the cast turns into 127.
                    float value = (getScollYDistance() / 250.0f) * 255;
                    topLayout.setBackgroundColor(Color.argb((int) value, 250, 111, 37));
                } else {
                    topLayout.setBackgroundColor(getResources().getColor(R.color.gwwx_title_color));
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests are paused while the list moves and resumed
                // once it settles, but only if a scroll actually took place.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true;
                    Glide.with(VoiceControllerApplication.getInstance()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolling) {
                        Glide.with(VoiceControllerApplication.getInstance()).resumeRequests();
                    }
                    isScrolling = false;
                }
                LogUtils.log("onScrollStateChanged sIsScrolling = " + isScrolling);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                int total = linearLayoutManager.getItemCount();
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();

                int childCount = recyclerView.getChildCount();

                LogUtils.log("itemCount=" + total + "  lastPosition=" + lastItem);
                // --total turns the count into the last index; with 12 items a load starts when
                // the list is idle and row 11 is the last visible row. childCount > 0 keeps an
                // empty list from triggering a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItem == (--total) && childCount > 0) {
                    if (!noMoreData) {
                        if (!loadingInProgress) {
                            // 下拉到底部调用接口增加数据
                            loadingInProgress = true;
                            // The page is advanced before the request, and onError steps it back
                            // if the request fails.
                            pageNumber++;
                            loadMore = true;
                            loadPage(pageNumber, loadMore);
                        }

                    }
                }
            }
        });
    }

    /**
     * The callbacks read the loadMore parameter, which is fixed when the call is made.
     * buildAdapters, called from them, reads the field of the same name instead.
     */
    private void loadPage(int pageNum, final boolean loadMore) {
        // For page 3 the query part becomes page=3&rows=10.
        String url = String.format("http://api.voice.example/mobile/group/list?page=%s&rows=%s", pageNum, "10");
        VoiceControllerApplication.getInstance().getDomyShowService().getGroupList(new SubscriberListener<ApiResult<ArrayList<ChangChengGroupEntity>>>() {

            @Override
            public void onNext(ApiResult<ArrayList<ChangChengGroupEntity>> gwwxGroupResultEntity) {
                DialogManager.getInstance().cancelDialog();
                if (gwwxGroupResultEntity != null) {
                    // A null data list is handled below: on a load-more it counts as the end of
                    // the data, and on the first page it yields no group adapters.
                    groupList = gwwxGroupResultEntity.getData();
                    if (loadMore) {
                        // Cleared before the data is checked, so the next scroll can ask again
                        // unless noMoreData is set just below.
                        loadingInProgress = false;
                        List<ChangChengGroupEntity> loadmoreList = groupList;
                        if (loadmoreList != null && loadmoreList.size() != 0) {
                            LinkedList<DelegateAdapter.Adapter> adapters = buildAdapters(loadmoreList);
                            delegateAdapter.addAdapters(adapters);
                            delegateAdapter.notifyDataSetChanged();
                        } else {
                            // An empty or missing load-more page marks the end of the data. The
                            // return skips finishRefresh, which this path does not need.
                            noMoreData = true;
                            return;
                        }
                    } else {
                        // setAdapters replaces every adapter, and the extra adapter is then
                        // inserted at index 0. That is why buildAdapters uses an offset of 1 for
                        // the first page.
                        LinkedList<DelegateAdapter.Adapter> adapters = buildAdapters(groupList);
                        delegateAdapter.setAdapters(adapters);
                        delegateAdapter.addAdapter(0, createFooterAdapter());
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogManager.getInstance().cancelDialog();
                LogUtils.log("ChangChengMoveActivity-getContentList onError=" + e.message);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // Undoes the increment so the next scroll retries the same page: a failed page 2
                // puts pageNumber back to 1, and the next scroll raises it to 2 again.
                if (loadMore) {
                    pageNumber--;
                    loadingInProgress = false;
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so that reload and onDestroy can cancel the pending request.
                pageDisposable = disposable;
            }

            @Override
            public void onComplete() {

            }
        }, getApplicationContext(), url);
    }

    /**
     * Builds the adapter through presenter.createTopAdapter, records it in the adapters field and
     * returns it; loadPage inserts it at index 0.
     */
    private BaseDelegateAdapter createFooterAdapter() {
        BaseDelegateAdapter adapter = presenter.createTopAdapter();
        adapters.add(adapter);
        return adapter;
    }

    /**
     * Unknown group types are skipped. The banner and my-service positions are set to i plus the
     * rows in front of this page (the extra adapter for the first page, all current rows for a
     * load-more page). If a type appears more than once, the last occurrence wins.
     */
    private LinkedList<DelegateAdapter.Adapter> buildAdapters(List<ChangChengGroupEntity> groupList) {
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<DelegateAdapter.Adapter>();
        if (groupList == null || groupList.size() == 0) {
            return adapters;
        }
        // Each group is counted as one row. Example: on the first page a type-3 group at index 2
        // gives bannerPosition 3; on a load-more with 11 rows already shown, a type-7 group at
        // index 0 gives myServicePosition 11.
        int offset = loadMore ? delegateAdapter.getItemCount() : 1;
        LogUtils.log("ChangChengMoveActivity-GroupResultEntity=" + groupList.toString());

        for (int i = 0; i < groupList.size(); i++) {
            ChangChengGroupEntity changChengGroupEntity = groupList.get(i);
            LogUtils.log("ChangChengGroupEntity =" + changChengGroupEntity.getGroupType());
            // Types 1 to 7 each map to their own presenter factory method, and the adapters keep
            // the order of groupList.
            if (changChengGroupEntity.getGroupType() == 1) {
                DelegateAdapter.Adapter firstAdapter = presenter.createGroup1Adapter(changChengGroupEntity);
                adapters.add(firstAdapter);
            } else if (changChengGroupEntity.getGroupType() == 2) {
                DelegateAdapter.Adapter groupAdapter2 = presenter.createGroup2Adapter(changChengGroupEntity);
                adapters.add(groupAdapter2);
            } else if (changChengGroupEntity.getGroupType() == 3) {
                bannerPosition = i + offset;
                DelegateAdapter.Adapter groupAdapter3 = presenter.createGroup3Adapter(changChengGroupEntity);
                adapters.add(groupAdapter3);
            } else if (changChengGroupEntity.getGroupType() == 4) {
                DelegateAdapter.Adapter groupAdapter4 = presenter.createGroup4Adapter(changChengGroupEntity);
                adapters.add(groupAdapter4);
            } else if (changChengGroupEntity.getGroupType() == 5) {
                DelegateAdapter.Adapter groupAdapter5 = presenter.createGroup5Adapter(changChengGroupEntity);
                adapters.add(groupAdapter5);
            } else if (changChengGroupEntity.getGroupType() == 6) {
                DelegateAdapter.Adapter groupAdapter6 = presenter.createGroup6Adapter(changChengGroupEntity);
                adapters.add(groupAdapter6);
            } else if (changChengGroupEntity.getGroupType() == 7) {
                myServicePosition = i + offset;
                DelegateAdapter.Adapter groupAdapter7 = presenter.createGroup7Adapter(changChengGroupEntity);
                adapters.add(groupAdapter7);
            }
        }
        return adapters;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: requestCode "+requestCode);

        // Reacts only to a successful BindPhoneActivity result.
        if (requestCode == bindPhoneRequestCode && resultCode == RESULT_OK) {
            Log.d(TAG, "onActivityResult: requestCode 1="+requestCode);

            String mobileNumber = PreferenceStore.getDefault().getString("move_mobile_number");
            // TextUtils.isEmpty also covers a null value, so a missing stored number becomes an
            // empty string.
            if (TextUtils.isEmpty(mobileNumber)) mobileNumber = "";
            presenter.setPhoneNumber(mobileNumber);
            reload();
        }
    }

    @Override
    public void onTopClick() {
        // Without the bound flag the user is sent to bind a phone first; with it the VIP page
        // opens in a browser.
        if (!PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false)) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            startActivityForResult(intent, bindPhoneRequestCode);
        } else {
            JumpUtils.openBrowser(this, "http://api.voice.example/activation/getVipPage");
        }
    }


    /**
     * Created on first use in onTopBand and reused afterwards.
     */
    private AlertDialog bandDialog;

    @Override
    public void onTopBand(boolean isBandVisible) {
        // When visible, this asks whether to unbind; confirming removes both stored phone keys,
        // clears the presenter's number and reloads. When not visible, it opens BindPhoneActivity.
        if (isBandVisible) {
            try {
                if (bandDialog == null) bandDialog = new AlertDialog.Builder(this).create();
                // The isShowing check keeps a second tap from opening the dialog again while it is
                // still on screen.
                if (!bandDialog.isShowing())
                    DialogUtils.showGroupMoveExitDialog(bandDialog, this, AppContext.getString(R.string.is_band), new DialogUtils.DialogActionListener() {
                        @Override
                        public void onBack() {

                        }

                        @Override
                        public void onConfirm(String msg) {
                            bandDialog.dismiss();
                            PreferenceStore.getDefault().remove2("move_mobile_number");
                            PreferenceStore.getDefault().remove2("move_is_chang_cheng_mombile");
                            presenter.setPhoneNumber("");
                            reload();
                        }

                        @Override
                        public void onCancel() {
                            bandDialog.dismiss();
                        }
                    });
            } catch (Exception e) {
                // Any exception thrown while building or showing the dialog dismisses it and
                // prints the stack trace.
                bandDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            startActivityForResult(intent, bindPhoneRequestCode);
        }
    }


    @Override
    public void onGroupItemClick(View view, ChangChengGroupEntity changChengEntity, FooterRecomEntity footerRecomEntity, int position) {
        JumpUtils.startRelationContent(getApplicationContext(), footerRecomEntity);

    }

    @Override
    public void onGroup6ItemClick(View view, FooterRecomEntity footerRecomEntity, int position) {
        // Three target screens open without a bound number; every other link sends the user to
        // BindPhoneActivity first.
        boolean isChangChengMobile = PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false);
        String androidUrl = footerRecomEntity.getAndroidUrlAddress();
        if (isChangChengMobile || "com.dravazo.voicecontroller.RechargeActivity".equals(androidUrl) ||
                "com.dravazo.voicecontroller.CardActivationActivity".equals(androidUrl) ||
                "com.dravazo.voicecontroller.GwwxPersonalActivity".equals(androidUrl)) {
            JumpUtils.jumpByApplicationLink(this, footerRecomEntity, this);
        } else {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            startActivityForResult(intent, bindPhoneRequestCode);
        }
    }

    @Override
    public void onGroup1ItemClick(View view, ChangChengGroupEntity changChengEntity, FooterRecomEntity footerRecomEntity, int position) {
        JumpUtils.startRelationContent(getApplicationContext(), footerRecomEntity);
    }

    @Override
    public void onGroup2ItemClick(View view, FooterRecomEntity footerRecomEntity, int position) {
        JumpUtils.startRelationContent(getApplicationContext(), footerRecomEntity);
    }

    @Override
    public void onGroup3ItemClick(View view, ChangChengGroupEntity changChengEntity, FooterRecomEntity footerRecomEntity, int position) {
        JumpUtils.startRelationContent(getApplicationContext(), footerRecomEntity);
    }

    @Override
    public void onGroup4ItemClick(View view, ChangChengGroupEntity changChengEntity, FooterRecomEntity footerRecomEntity, int position) {
        JumpUtils.startRelationContent(getApplicationContext(), footerRecomEntity);
    }

    @Override
    public void onGroup5ItemClick(View view, ChangChengGroupEntity changChengEntity, FooterRecomEntity footerRecomEntity, int position) {
        JumpUtils.startRelationContent(getApplicationContext(), footerRecomEntity);
    }


    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so this is the only id handled.
        switch (v.getId()) {
            case R.id.gwwx_top_back_name:
                finish();
                break;
        }
    }
}
