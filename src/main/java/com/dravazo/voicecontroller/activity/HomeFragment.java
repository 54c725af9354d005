/*
 * Builds the home tab. On activity creation it wires the views, shows a loading dialog and runs
 * three requests in a chain: carousel, then app list, then channel menu. Each request starts the
 * next one only when its result is non-empty, and an error or empty list shows the error view
 * instead. The last step, setupChannels, reveals the content, binds the channel tab strip to a
 * fragment ViewPager, refreshes the logged-in user and runs a one-time version check. A device bar
 * inflated from a ViewStub shows the connected device's name and IP. Network callbacks, the Netty
 * life callback and lifecycle hooks post messages to BarDeviceHandler, which updates or hides that
 * bar.
 */
package com.dravazo.voicecontroller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.netty.NettyLifeWatcher;
import com.dravazo.voicecontroller.activity.netty.NettyUtil;
import com.dravazo.voicecontroller.adapter.AppGridAdapter;
import com.dravazo.voicecontroller.adapter.SectionsPagerAdapter;
import com.dravazo.voicecontroller.adapter.ViewPagerAdapter;
import com.dravazo.voicecontroller.api.AppService;
import com.dravazo.voicecontroller.holder.EmptyHolder;
import com.dravazo.voicecontroller.holder.ModelHolder;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.data.User;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.entity.AppResultEntity;
import com.dravazo.voicecontroller.entity.CarouselResultEntity;
import com.dravazo.voicecontroller.entity.CarouselimageEntity;
import com.dravazo.voicecontroller.entity.HomeAppEntity;
import com.dravazo.voicecontroller.entity.HomeChannleEntity;
import com.dravazo.voicecontroller.entity.UpdateEntity;
import com.dravazo.voicecontroller.entity.UpdateResultEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.fragment.BaseFragment;
import com.dravazo.voicecontroller.pulltorefresh.PullToRefreshLayouta;
import com.dravazo.voicecontroller.pulltorefresh.RefreshListener;
import com.dravazo.voicecontroller.service.NetworkMonitor;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.update.config.AppConfig;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.DeviceInfoUtils;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.DownloadController;
import com.dravazo.voicecontroller.utils.FileSizeUtils;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.InstallManager;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.NetworkManager;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.QrCodeUriHandler;
import com.dravazo.voicecontroller.utils.SignUtils;
import com.dravazo.voicecontroller.utils.StatisticsReporter;
import com.dravazo.voicecontroller.comman.ThreadPoolManager;
import com.dravazo.voicecontroller.utils.WeakHandler;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.view.CircleProgressBar;
import com.dravazo.voicecontroller.view.CustomView;
import com.dravazo.voicecontroller.view.MarqueeText;
import com.dravazo.voicecontroller.view.NormalGridView;
import com.dravazo.voicecontroller.view.WrapContentHeightViewPager;
import com.dravazo.voicecontroller.view.dialog.CommonDialogService;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.dravazo.voicecontroller.view.dialog.DialogState;
import com.lzy.widget.HeaderViewPager;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页碎片容器
 */

public class HomeFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        NetworkManager.NetworkListener,
        CustomView.OnViewClickListener {
    private static final String TAG = "HomeFragment";

    /**
     * The two request codes let onActivityResult tell a QR scan result apart from a login result;
     * each is passed to startActivityForResult by the matching click path.
     */
    private static final int REQUEST_SCAN = 101;
    private static final int REQUEST_LOGIN = 11;

    private DisplayMetrics mdisplayMetrics;
    private ViewPager mViewPager;
    /**
     * Set to true by refreshData and passed down the load chain, so setupChannels knows a
     * pull-to-refresh animation is running and must be finished.
     */
    private boolean refreshing = false;
    private View errorView;
    private Button reloadButton; // 重新加载数据
    public MZBannerView mMZBanner;
    private PullToRefreshLayouta mRecyclerView;
    private String appListUrl;
    private String carouselUrl;
    /**
     * Number of apps per grid page. It sets the page count in loadApps and maps a clicked cell
     * back to an index in apps.
     */
    private int pageSize = 10;
    /**
     * Derived in loadApps as the ceiling of apps.size() / pageSize. setupDots creates one dot per
     * page from it.
     */
    private int pageCount;
    private List<HomeAppEntity> apps;
    AppGridAdapter gridAdapter;    // 应用Grid
    private List<View> gridViews; // 装多个GridView的集合
    /**
     * Index of the app grid page on screen. The dot listener in setupDots updates it, item clicks
     * read it to find the app, and refreshData resets it to 0 so it stays below a possibly smaller
     * new pageCount.
     */
    private int currentPage = 0; // 当前主页界面GridView的position

    private LayoutInflater mInflater;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private View title_rl;
    private View barBg;
    private ViewGroup channel_container;
    private ArrayList<HomeChannleEntity> channelEntities;
    private String menuUrl;
    /**
     * Horizontal offset the channel tab strip is scrolled to. onPageSelected computes it to center
     * the chosen tab, and setupChannels resets it to 0.
     */
    private int mScrollX = 0;
    private ImageView redPoint;
    private ImageView mQrScanButton;
    private HeaderViewPager mScrollableLayout;
    /**
     * Height of the title bar in pixels; 0 means not measured yet. The window-focus listener and
     * the scroll listener each measure it once, and the device bar code adds it to the list's top
     * margin.
     */
    private int titleHeight = 0;
    /**
     * Banner height, re-read on every window focus change. The scroll listener compares it with
     * currentY to decide whether the banner is off screen.
     */
    private int topBannerHeight = 0;
    public  WrapContentHeightViewPager gird_item;
    public  AutoLinearLayout gird_item_dot;
    public  AlertDialog dialog;
    private ViewPagerAdapter pagerAdapter;
    /**
     * True until checkVersion runs once, so only the first successful load of the chain triggers a
     * version check.
     */
    private boolean checkUpdate = true;
    /**
     * A single holder instance; the creator below hands back this same object on every call
     * instead of making a new one.
     */
    private BannerViewHolder viewHolder;
    private com.zhouwei.mzbanner.holder.MZHolderCreator<BannerViewHolder> bannerHolderCreator;
    private View fl_bar_container;
    private AutoFrameLayout flContainer;
    private View view;
    private CustomView iv_floatDragView;
    private List<CarouselimageEntity> carouselimageEntities;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Index of the highlighted channel tab. setupChannelTabs styles by it, and the click and page
     * listeners restyle the old child at this index before moving it.
     */
    private int mTypeSelected = 0;
    private int mTypeNoSelected = -1;
    private int selectedColor;
    private int unSelectedColor;
    private AutoRelativeLayout home_search;
    private ViewStub bar_device_stub;
    private MarqueeText tvDeviceState;
    private TextView tvDeviceIp;
    /**
     * Set by the ViewStub inflate listener. It tells the show and hide methods whether the device
     * bar views exist, because a ViewStub can be inflated only once.
     */
    private volatile boolean barInflated = false;
    /**
     * Posts the delayed layout adjustments made after the device bar is shown or hidden, giving
     * the bar time to be measured.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries the update-state and hide-bar messages. Callers remove pending update messages
     * before sending a delayed one, so a burst of network events yields one update.
     */
    private Handler barHandler = new BarDeviceHandler(this);
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflater is kept for inflating grid dots and channel tab items later.
        mInflater = inflater;
        view = inflater.inflate(R.layout.activity_tab_home, container, false);
        // Heights are zero until layout, so they are read when the window gets focus. The title
        // height is read only while still 0, but the banner height is re-read on every focus
        // change.
        view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if(titleHeight == 0) {
                    titleHeight = title_rl.getHeight();
                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                    // Pushes the pull-to-refresh list below the title bar by the measured height.
                    params1.topMargin = titleHeight;
                }
                topBannerHeight = mMZBanner.getHeight();
                // Publishes the measured title height through DialogState for code outside this
                // class.
                DialogState.screenHeight = titleHeight;
                iv_floatDragView.setmHeight(0);
                Log.v(TAG, "rlHeight 1=" + titleHeight + " topBannerHeight 1=" + topBannerHeight);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The network monitor and network receiver are registered before init, so connection
        // changes are tracked while the first load runs.
        super.onActivityCreated(savedInstanceState);

        NetworkMonitor.getInstance().register(getActivity());
        NetworkManager.getInstance(getActivity()).registerReceiver();

        init();
        // 注册本地广播
        registerUnreadReceiver();
        // register the install manager
        InstallManager.getInstance().start(getActivity());
    }

    private LocalBroadcastManager localBroadcastManager;
    private UnreadMessageReceiver unreadReceiver;
    /**
     * Registers on the application-wide LocalBroadcastManager for the unread-message action,
     * reusing an existing receiver instance. The action string must match the one
     * UnreadMessageReceiver checks, and onDestroy unregisters the receiver.
     */
    private void registerUnreadReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.get());
        if (unreadReceiver == null) {
            unreadReceiver = new UnreadMessageReceiver();
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.dravazo.voicecontroller.action.UNREAD_MESSAGE");

        localBroadcastManager.registerReceiver(unreadReceiver, myIntentFilter);
    }


    private void initViews() {
        // EventBus throws if the same subscriber registers twice, so initViews must run only once
        // per instance; onDestroy checks isRegistered before unregistering.
        EventBus.getDefault().register(this);
        // An empty dialog created once here and reused by launchOrDownloadApp for each app prompt;
        // onDestroy dismisses it and clears it.
        dialog = new AlertDialog.Builder(getActivity()).create();
        fl_bar_container = view.findViewById(R.id.fl_bar_container);
        bar_device_stub = (ViewStub) view.findViewById(R.id.bar_device_stub);
        // The listener is attached before the inflate call below so barInflated flips to true
        // during that inflate. After that, showBarDeviceViewStub takes the already-inflated branch
        // instead of inflating again, which a ViewStub does not allow.
        bar_device_stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                Log.i(TAG, "onInflate: bar device viewstub inflated");
                barInflated = true;
            }
        });
        // On first run barInflated is still false, so the device bar is inflated immediately and
        // its text views and click listener are wired here.
        if(!barInflated) {
            flContainer = (AutoFrameLayout) bar_device_stub.inflate();
            tvDeviceState = (MarqueeText) flContainer.findViewById(R.id.tv_device_state);
            tvDeviceIp = (TextView) flContainer.findViewById(R.id.tv_device_ip);
            flContainer.setOnClickListener(this);
            bar_device_stub.setVisibility(View.VISIBLE);
        }
        title_rl = view.findViewById(R.id.titleBar);
        barBg = view.findViewById(R.id.bar_bg);
        // The bar background starts fully transparent; the scroll listener in setupChannels raises
        // its alpha as the page scrolls.
        barBg.setAlpha(0.0F);
        mMZBanner = (MZBannerView) view.findViewById(R.id.top_banner_normal);

        gird_item = (WrapContentHeightViewPager)  view.findViewById(R.id.home_app_viewpager);
        gird_item_dot = (AutoLinearLayout) view.findViewById(R.id.home_app_dot);

        viewHolder = new BannerViewHolder();
        // MZBannerView asks the creator for a holder per page; this one always returns the shared
        // viewHolder field.
        bannerHolderCreator = new com.zhouwei.mzbanner.holder.MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return viewHolder;
            }
        };
        home_search = (AutoRelativeLayout) view.findViewById(R.id.home_search);
        home_search.setOnClickListener(this);
        mQrScanButton = (ImageView) view.findViewById(R.id.iv_scan_qr);
        mQrScanButton.setOnClickListener(this);
        iv_floatDragView = (CustomView) view.findViewById(R.id.iv_floatDragView);
        // The floating view stays hidden until setupChannels finishes loading, and showError hides
        // it again.
        iv_floatDragView.setVisibility(View.GONE);
        iv_floatDragView.setAdjustViewBounds(true);
        iv_floatDragView.setmOnClickListener(this);
        errorView = (View)  view.findViewById(R.id.net_error);
        reloadButton = (Button)  view.findViewById(R.id.error_reload);
        reloadButton.setOnClickListener(this);

        mScrollableLayout = (HeaderViewPager) view.findViewById(R.id.scrollableLayout);
        mdisplayMetrics = getResources().getDisplayMetrics();
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_info);
        channel_container = (ViewGroup) view.findViewById(R.id.linearlayout_container);
        redPoint = (ImageView) view.findViewById(R.id.iv_red_point);

        selectedColor = getResources().getColor(R.color.color_selected);
        unSelectedColor = getResources().getColor(R.color.color_unselected);
        mViewPager = (ViewPager) view.findViewById(R.id.home_viewpager);
        mScrollableLayout.setTopOffset(0);
        mRecyclerView = (PullToRefreshLayouta) view.findViewById(R.id.activity_recycler_view);
        // Load-more is disabled. If onLoadMore still fires, it only closes the footer after 2000
        // ms.
        mRecyclerView.setCanLoadMore(false);
        mRecyclerView.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts the whole carousel, apps and channels chain through
                // refreshData.
                refreshData();
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        mRecyclerView.finishLoadMore();
                    }
                }, 2000);

            }

            @Override
            public void onPullDown() {

            }

            @Override
            public void onRefreshFinish() {
                // Restores the bar container's alpha when the refresh animation ends;
                // setupChannels does the same after a refresh.
                fl_bar_container.setAlpha(1);
            }
        });
        // Passing true hides the list and title until the chain completes and setupChannels passes
        // false.
        setContentVisible(true);
    }

    /**
     * Always hides the error view. true makes the list and title INVISIBLE, which keeps their
     * layout space; false makes them VISIBLE.
     */
    private void setContentVisible(boolean listVisible) {
        errorView.setVisibility(View.GONE);
        if(listVisible) {
            mRecyclerView.setVisibility(View.INVISIBLE);
            title_rl.setVisibility(View.INVISIBLE);
        }else {
            mRecyclerView.setVisibility(View.VISIBLE);
            title_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Common failure path for every step of the load chain and for the version check: it closes
     * the loading dialog, hides the floating view, list and title, and shows the error view whose
     * reload button calls refreshData.
     */
    private void showError() {
        DialogManager.getInstance().cancelDialog();
        iv_floatDragView.setVisibility(View.GONE);

        mRecyclerView.setVisibility(View.INVISIBLE);
        title_rl.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    private boolean isDeviceConnected() {
        return NettyUtil.getInstance().isConnected();
    }

    /**
     * 更新底部栏投屏状态
     */
    private void updateBarDeviceState() {
        Log.i(TAG, "updateBarDeviceState: isActive= " + isDeviceConnected() );
        // The bar is shown only when NetworkManager reports Wi-Fi and the Netty connection is up;
        // otherwise it is hidden. The text comes from the deviceName and deviceIp preferences.
        if(NetworkManager.getInstance(getActivity()).isWifi() && isDeviceConnected()) {
            showBarDeviceViewStub();
            // Any exception while reading preferences or setting text is swallowed, so the bar
            // stays visible with whatever text it had.
            try {
                String phoneName = PreferenceStore.getDefault().getString("deviceIp");
                String broadcastDeviceName = PreferenceStore.getDefault().getString("deviceName");
                tvDeviceState.setText(broadcastDeviceName);
                tvDeviceState.setSelected(true);
                tvDeviceIp.setText(phoneName);
            }catch (Exception e) {

            }
        }else {
            hideBarDeviceViewStub();
        }

    }


    /**
     * First step of the load chain. The entity list is reset to empty before the request, so
     * onResume and onSupportVisible treat the banner as single-page until rows arrive.
     */
    private void loadCarousel(final boolean refreshing) {

        carouselimageEntities = new ArrayList<>();
        String sourceType = "home";
        int relationType = 2;
        // The query is filled with relationType 2 and fixedParameter "home".
        carouselUrl = String.format("http://api.tvapp.example/carousel/getList.json?" + "relationType=%d&" + "fixedParameter=%s", relationType, sourceType);
        VoiceControllerApplication.getInstance().getDomyShowService().getCarouselList(new SubscriberListener<CarouselResultEntity<ArrayList<CarouselimageEntity>>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException e) {
                showError();
            }

            @Override
            public void onNext(CarouselResultEntity<ArrayList<CarouselimageEntity>> carouselResultEntity) {
                LogUtils.log("carouselResultEntity=" + carouselResultEntity.toString());
                if (carouselResultEntity != null) {
                    carouselimageEntities = carouselResultEntity.getRows();

                    if (carouselimageEntities != null && carouselimageEntities.size() != 0) {
                        // Pages are rebound with the shared holder creator, and the banner
                        // auto-advances every 5000 ms.
                        mMZBanner.setPages(carouselimageEntities, bannerHolderCreator);
                        mMZBanner.setDelayedTime(5000);
                        // With more than one image the banner shows the indicator and loops; with
                        // exactly one it does neither, though start is still called.
                        if (carouselimageEntities != null && carouselimageEntities.size() > 1) {
                            mMZBanner.setIndicatorVisible(true);
                            mMZBanner.setIsCanLoop(true);
                            mMZBanner.start();
                        }else {
                            mMZBanner.setIndicatorVisible(false);
                            mMZBanner.setIsCanLoop(false);
                            mMZBanner.start();
                        }
                        // Only a non-empty carousel continues the chain. The refreshing flag is
                        // forwarded so setupChannels can end the pull-to-refresh.
                        loadApps(refreshing);
                    }
                    else {
                        showError();
                    }
                }
            }
        }, VoiceControllerApplication.getInstance(), carouselUrl);

    }

    private void loadApps(final boolean refresh) {

        apps = new ArrayList<>();
        appListUrl = String.format("http://api.tvapp.example/application/getList.json?" + "phoneType=android");
        // A fresh adapter is attached before the request, so the old grid pages are dropped even
        // if the request then fails.
        pagerAdapter = new ViewPagerAdapter();
        gird_item.setAdapter(pagerAdapter);
        VoiceControllerApplication.getInstance().getDomyShowService().getAppList(new SubscriberListener<AppResultEntity>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException e) {
                showError();
            }

            @Override
            public void onNext(AppResultEntity appResultEntity) {
                LogUtils.log("appResultEntity=" + appResultEntity.toString());
                if (appResultEntity != null && appResultEntity.getApplicationList() != null) {

                    apps = appResultEntity.getApplicationList();

                    if (apps != null && apps.size() != 0) {
                        // Update checking for the received apps runs on the IO pool, off the main
                        // thread.
                        ThreadPoolManager.getIoPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                AppService.getInstance().checkAppUpdates(apps);
                            }
                        });
                        // Ceiling division. For example, 23 apps with pageSize 10 gives ceil(2.3)
                        // = 3 pages, the last holding 3 apps.
                        pageCount = (int) Math.ceil(apps.size() * 1.0 / pageSize);
                        gridViews = new ArrayList<>();
                        gridViews.clear();
                        for (int i = 0; i < pageCount; i++) {
                            // 每个页面都是inflate出一个新实例
                            NormalGridView gridView = (NormalGridView) LayoutInflater.from(getActivity()).inflate(R.layout.home_gridview, null);
                            // Each page gets its own adapter over the full list with its page
                            // index i and pageSize. The gridAdapter field ends up holding the last
                            // page's adapter.
                            gridAdapter = new AppGridAdapter(getActivity(), apps, i, pageSize);

                            gridView.setAdapter(gridAdapter);
                            gridViews.add(gridView);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                                    // The app index uses currentPage, not the grid's own index, so
                                    // it depends on the dot listener keeping currentPage in step
                                    // with the visible page. Page 2, cell 4 maps to 2 * 10 + 4 =
                                    // 24.
                                    int pos = currentPage * pageSize + position;
                                    HomeAppEntity entity = apps.get(pos);
                                    Log.e(TAG, "onItemClick:" + entity.toString());

                                    // Entries with URL type 1 that point at the router page need a
                                    // login. A stored user opens the browser with the user's phone
                                    // in the query; otherwise LoginActivity is started, and
                                    // onActivityResult repeats the browser step after a successful
                                    // login.
                                    if (entity.getApplicationUrlType() == 1 && entity.getApplicationAndroidAddress().contains("https://router.tvcloud.example/router/index.html")) {
                                        UserResultBean userResultBean = getLoginUser();
                                        if (userResultBean != null) {
                                            LogUtils.log("setOnItemClickListener = 已登录 " + getLoginUser().toString());
                                            ContentLauncher.openBrowser(getActivity().getApplicationContext(), String.format("https://router.tvcloud.example/router/index.html?phone=%s", userResultBean.getUserPhone()));
                                        } else {
                                            LogUtils.log("setOnItemClickListener = 未登录 ");
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivityForResult(intent, REQUEST_LOGIN);
                                        }
                                    } else {
                                        // Other apps go through ContentLauncher. The callback is
                                        // bound to the clicked cell so onDownload can find that
                                        // cell's progress bar.
                                        ContentLauncher.openHomeApp(getActivity(), entity, new AppDialogCallbackImpl().setCurrentView(view));
                                    }
                                    // The click is reported for both branches.
                                    StatisticsReporter.onAppClick(entity.getApplicationName(),entity.getApplicationId());
                                }
                            });
                        }
                        // Pages are handed over and the dots built before the channel request
                        // starts, so the grid is ready when setupChannels reveals the content.
                        pagerAdapter.setViews(gridViews);
                        setupDots();
                        loadChannels(refresh);
                    }
                    else {
                        showError();
                    }
                }
                else {
                    showError();
                }
            }
        }, VoiceControllerApplication.getInstance(), appListUrl);
    }

    /**
     * Third step of the load chain, requesting the menu with versionCode 200. Only a non-empty row
     * list reaches setupChannels.
     */
    public void loadChannels(final boolean refreshing) {
        channelEntities = new ArrayList<>();
        menuUrl = String.format("http://api.tvapp.example/menu/getList.json?" + "versionCode=200");
        VoiceControllerApplication.getInstance().getDomyShowService().getMenuList(new SubscriberListener<CarouselResultEntity<ArrayList<HomeChannleEntity>>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException e) {
                showError();

            }

            @Override
            public void onNext(CarouselResultEntity<ArrayList<HomeChannleEntity>> channleEntity) {
                LogUtils.log("homeChannleEntity=" + channleEntity.toString());
                if (channleEntity != null) {
                    channelEntities = channleEntity.getRows();
                    if (channelEntities != null && channelEntities.size() != 0) {
                        // An exception thrown by setupChannels is printed, not routed to
                        // showError.
                        try {
                            setupChannels(refreshing);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        showError();
                    }
                }
            }
        }, VoiceControllerApplication.getInstance(), menuUrl);
    }
    /**
     * Final step of the load chain. It reveals the list and title, resets the selected tab and
     * strip scroll to 0, and attaches a new SectionsPagerAdapter built from the activity's
     * fragment manager.
     */
    private void setupChannels(boolean refreshing) {
        setContentVisible(false);
        mTypeSelected = 0;
        mScrollX = 0;
        mSectionsPagerAdapter = null;
        mSectionsPagerAdapter = new SectionsPagerAdapter(getActivity().getSupportFragmentManager(), channelEntities);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The tab strip is built before the page listener is attached, because onPageSelected
        // looks up strip children by index.
        setupChannelTabs(channelEntities);
        mViewPager.setOnPageChangeListener(this);
        mScrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                LogUtils.log("scrollableLayout currentY=" + currentY + " maxY=" + maxY);
                // Measures the title height on first scroll if the window-focus listener has not
                // done so yet.
                if(titleHeight == 0) {
                    titleHeight = title_rl.getHeight();
                    mScrollableLayout.setTopOffset(0);
                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                    params1.topMargin = titleHeight;
                    Log.v(TAG, " rlHeight 2=" + titleHeight);
                }
                // Past the banner's height the banner is paused. Above it, pause then start
                // restarts auto-play.
                if (currentY > topBannerHeight) {// 处于下方
                    mMZBanner.pause();
                    Log.v(TAG, "setOnScrollListener 1");
                } else {// 处于上方
                    mMZBanner.pause();
                    mMZBanner.start();
                    Log.v(TAG, "setOnScrollListener 2");
                }
                float maxAlpha = 1f;
                // The bar background fades in linearly with scroll. currentY 150 with maxY 600
                // gives alpha 0.25, and reaching maxY gives 1.
                float alpha = maxAlpha * currentY / maxY;
                barBg.setAlpha(alpha);
            }
        });
        mViewPager.setCurrentItem(0);
        // Posted so the strip scrolls back to mScrollX (0 here) after the new tab items are laid
        // out.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.scrollTo(mScrollX, 0);
            }
        });

        // Only a pull-to-refresh run finishes the refresh animation and restores the bar
        // container's alpha.
        if (refreshing) {
            mRecyclerView.finishRefresh();
            fl_bar_container.setAlpha(1);

        }
        // 更新用户信息
        updateUser();

        iv_floatDragView.setVisibility(View.VISIBLE);
        // 数据加载成功后关闭加载对话框
        DialogManager.getInstance().cancelDialog();

        // checkUpdate is true only until the first checkVersion call, so later refreshes skip the
        // version check.
        if(checkUpdate) {
            checkVersion();
        }
    }
    /**
     * Rebuilds the page dots: the old dots are removed, the strip is hidden when there is a single
     * page, and one dot is inflated per page. loadApps calls this only with at least one app, so
     * pageCount is at least 1 here.
     */
    private void setupDots() {
        gird_item_dot.removeAllViews();
        LogUtils.log("setOvalLayout pageCount=" + pageCount);
        if (pageCount == 1) {
            gird_item_dot.setVisibility(View.GONE);
        } else {
            gird_item_dot.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < pageCount; i++) {
            gird_item_dot.addView(mInflater.inflate(R.layout.home_grid_dot, null));
        }
        // currentPage must be below pageCount; refreshData resets it to 0 before a reload.
        gird_item_dot.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        gird_item.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Swaps the highlight from the old page's dot to the new one, then stores the new
                // index, which item clicks use to map cells to apps.
                gird_item_dot.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                gird_item_dot.getChildAt(arg0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                currentPage = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Resets the grid page to 0 so setupDots and item clicks stay in range for the new data, then
     * restarts the chain from the carousel.
     */
    private void refreshData() {
        refreshing = true;
        currentPage = 0;
        loadCarousel(refreshing);
    }

    @Override
    public void onClick() {
        if(getActivity() != null && getActivity() instanceof TabActivity) {
            ((TabActivity) getActivity()).startControl(3);
        }
    }

    @Override
    public void onNetworkConnected(int type) {
        // Only network type 65525 schedules a bar update. Pending updates are removed first, so
        // several events within 200 ms lead to one updateBarDeviceState call.
        if (65525 == type) {
            barHandler.removeMessages(HomeFragment.BarDeviceHandler.MSG_UPDATE_STATE);
            barHandler.sendEmptyMessageDelayed(HomeFragment.BarDeviceHandler.MSG_UPDATE_STATE,HomeFragment.BarDeviceHandler.DELAY_MS);
        }
    }
    @Override
    public void onNetworkSwitched(int previous, int network) {
        // Switching to any type other than 65525 hides the bar at once; switching to 65525
        // schedules the same delayed update as onNetworkConnected.
        if (65525 != network) {
            barHandler.sendEmptyMessage(HomeFragment.BarDeviceHandler.MSG_HIDE_BAR);

        }else {
            barHandler.removeMessages(HomeFragment.BarDeviceHandler.MSG_UPDATE_STATE);
            barHandler.sendEmptyMessageDelayed(HomeFragment.BarDeviceHandler.MSG_UPDATE_STATE,HomeFragment.BarDeviceHandler.DELAY_MS);

        }
    }

    @Override
    public void onNetworkDisconnected(int type) {
        barHandler.sendEmptyMessage(HomeFragment.BarDeviceHandler.MSG_HIDE_BAR);
    }

    /**
     * 显示底部栏投屏状态信息
     */
    private void showBarDeviceViewStub() {
        // Inflates the bar on first use or reuses the inflated views. After 200 ms it sets the
        // list's top margin to titleHeight + bar height + 15; with 120 and 90 that is 225 px. The
        // banner is then refreshed. An exception falls back to showInflatedBarDeviceViewStub.
        try{
            Log.i(TAG,"showBarDeviceViewStub: before viewStub==null " + (bar_device_stub == null));
            if(!barInflated) {
                flContainer = (AutoFrameLayout) bar_device_stub.inflate();
                tvDeviceState = (MarqueeText) flContainer.findViewById(R.id.tv_device_state);
                tvDeviceIp = (TextView) flContainer.findViewById(R.id.tv_device_ip);
                flContainer.setOnClickListener(this);
                bar_device_stub.setVisibility(View.VISIBLE);
            }else {
                showInflatedBarDeviceViewStub();
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                    params.topMargin = titleHeight + flContainer.getHeight() + 15;
                    Log.i(TAG,"showBarDeviceViewStub: rlHeight== " + titleHeight + " flContainer= " + flContainer.getHeight() + "  params.topMargin=" + params.topMargin);
                    if (mMZBanner != null) {
                        mMZBanner.refresh();
                    }
                }
            },200);
        }catch (Exception e) {
            showInflatedBarDeviceViewStub();
        }

    }

    private void showInflatedBarDeviceViewStub () {
        Log.i(TAG,"showInflatedDeviceViewStub: ");
        // Acts only after inflation. Missing view fields are found again from the fragment view
        // through the inflated container's id.
        if(barInflated) {
            // 已经加载到window中了
            if(flContainer == null) {
                flContainer = (AutoFrameLayout) view.findViewById(R.id.bar_device_container);
            }
            if (tvDeviceState == null) {
                tvDeviceState = (MarqueeText) flContainer.findViewById(R.id.tv_device_state);
            }
            if (tvDeviceIp == null) {
                tvDeviceIp = (TextView) flContainer.findViewById(R.id.tv_device_ip);
            }
            // Once inflated, ViewStub.setVisibility applies to the inflated view, so this shows
            // the bar itself.
            bar_device_stub.setVisibility(View.VISIBLE);

        }
    }



    /**
     * Does nothing before inflation. Otherwise it clears the texts, hides the bar through the
     * stub, and after 200 ms sets the list's top margin back to titleHeight and refreshes the
     * banner.
     */
    public void hideBarDeviceViewStub() {
        Log.i(TAG,"hideBarDeviceViewStub: inflated= " + barInflated);
        if (barInflated) {
            tvDeviceState.setText("");
            tvDeviceIp.setText("");
            bar_device_stub.setVisibility(View.GONE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "hideBarDeviceViewStub: rlHeight== " + titleHeight);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                    params.topMargin = titleHeight;
                    if (mMZBanner != null) {
                        mMZBanner.refresh();
                    }
                }
            }, 200);


        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches the clicks registered in initViews and showBarDeviceViewStub: search, QR
        // scan, the device bar, and reload.
        switch (view.getId()) {
            case R.id.home_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_scan_qr:
                Intent qrScan = new Intent(getActivity(), ScanActivity.class);
                // The scan screen is given source "2", and its result comes back through
                // onActivityResult under REQUEST_SCAN.
                qrScan.putExtra("source","2");
                startActivityForResult(qrScan, REQUEST_SCAN);
                break;

            case R.id.bar_device_container:
                if(getActivity() != null && getActivity() instanceof TabActivity) {
                    ((TabActivity) getActivity()).startControl(3);
                }

                break;

            case R.id.error_reload:
                // Reload shows the loading dialog again before restarting the chain; showError or
                // setupChannels closes it.
                DialogManager.getInstance().showDialog();
                refreshData();
                break;
            default:
                break;
        }
    }


    /**
     * True until the first of onResume or onSupportVisible runs. That first call only clears it,
     * because no data has loaded yet; later calls restore banner and dot state.
     */
    private boolean firstResume = true;


    @Override
    public void onResume() {
        super.onResume();
        // On later resumes it refreshes app update state, re-marks the current dot and restarts
        // the banner with looping set from the current image count.
        if (!firstResume) {
            AppService.getInstance().notifyUpdateState();
            if (gird_item_dot.getChildCount() > 0) {
                gird_item_dot.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
            }

            if (carouselimageEntities != null && carouselimageEntities.size() > 1) {
                mMZBanner.setIndicatorVisible(true);
                mMZBanner.setIsCanLoop(true);
                mMZBanner.start();
            }else {
                mMZBanner.setIndicatorVisible(false);
                mMZBanner.setIsCanLoop(false);
                mMZBanner.start();
            }
        }else {
            firstResume = false;
        }
        // Every resume requests an immediate bar update and registers the Netty callback and
        // network listener; onPause removes both.
        barHandler.removeMessages(HomeFragment.BarDeviceHandler.MSG_UPDATE_STATE);
        barHandler.sendEmptyMessage(HomeFragment.BarDeviceHandler.MSG_UPDATE_STATE);
        NettyLifeWatcher.getInstance().addCallback(dlnaCallback);
        NetworkManager.getInstance(getActivity()).addListener(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recyclerViewScrollEvent(HeaderViewPager scroller){
        LogUtils.log("recyclerViewScrollEvent = " + scroller.getCurrentY());
    }

    /**
     * 更新当前mScrollableLayout使用的recycleView
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabHomeRecyclerEvent(ModelHolder entity) {
        mScrollableLayout.setCurrentScrollableContainer(entity.getModel());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabHomeUpdateUser(EmptyHolder entity) {
        updateUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler work is cleared first, so no delayed bar update or margin change runs
        // after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        barHandler.removeCallbacksAndMessages(null);
        // unregister the install manager
        InstallManager.getInstance().stop(getActivity());
        DownloadController.getInstance().clearListeners();
        InstallManager.getInstance().clearListeners();
        if (localBroadcastManager != null
                && unreadReceiver != null) {
            localBroadcastManager.unregisterReceiver(unreadReceiver);
        }
        if(iv_floatDragView != null) {
            iv_floatDragView.clearListener();
        }
        if (mMZBanner != null)
            mMZBanner.release();
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
        // Removes the channel page listener attached in setupChannels.
        if (mViewPager != null)
            mViewPager.removeOnPageChangeListener(HomeFragment.this);

        // Checked first because EventBus unregister of an unregistered subscriber is not needed;
        // initViews does the registering.
        if (EventBus.getDefault().isRegistered(HomeFragment.this)) {
            EventBus.getDefault().unregister(HomeFragment.this);
        }
        MobclickAgent.onProfileSignOff();
        NettyLifeWatcher.getInstance().release();
        // Stops CommonDialogService and nulls the static DialogState references to the context and
        // application.
        Intent commonDialogIntent = new Intent(getActivity(), CommonDialogService.class);
        getActivity().stopService(commonDialogIntent);
        if (DialogState.context!=null) {
            DialogState.context = null;
        }
        if (DialogState.application!=null) {
            DialogState.application = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner only when it has more than one image, which is when it loops.
        if (mMZBanner != null && carouselimageEntities != null && carouselimageEntities.size() > 1)
            mMZBanner.pause();
        // Mirrors the registrations made in onResume.
        NettyLifeWatcher.getInstance().removeCallback(dlnaCallback);
        NetworkManager.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Log.d(TAG, "onSupportVisible: " + visibleToUser);
        // visibleToUser is false once onSupportInvisible has run; in that case a delayed bar
        // update is scheduled, with pending ones removed first.
        if(!visibleToUser) {
            barHandler.removeMessages(HomeFragment.BarDeviceHandler.MSG_UPDATE_STATE);
            barHandler.sendEmptyMessageDelayed(HomeFragment.BarDeviceHandler.MSG_UPDATE_STATE,HomeFragment.BarDeviceHandler.DELAY_MS);
        }
        // Same restore block as onResume, sharing the firstResume flag, so whichever runs first
        // only clears the flag.
        if (!firstResume) {
            AppService.getInstance().notifyUpdateState();
            if (gird_item_dot.getChildCount() > 0) {
                gird_item_dot.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
            }

            if (carouselimageEntities != null && carouselimageEntities.size() > 1) {
                mMZBanner.setIndicatorVisible(true);
                mMZBanner.setIsCanLoop(true);
                mMZBanner.start();
            }else {
                mMZBanner.setIndicatorVisible(false);
                mMZBanner.setIsCanLoop(false);
                mMZBanner.start();
            }
        }else {
            firstResume = false;
        }
    }

    /**
     * Starts true; onSupportInvisible sets it to false, and onSupportVisible reads it.
     */
    private boolean visibleToUser = true;

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Log.d(TAG, "onSupportInvisible: ");
        visibleToUser = false;
        if (mMZBanner != null && carouselimageEntities != null && carouselimageEntities.size() > 1)
            mMZBanner.pause();
    }

    /**
     * Callback for ContentLauncher.openHomeApp, holding the grid cell that was clicked.
     * setCurrentView returns this so it can be built inline in the click listener.
     */
    private class AppDialogCallbackImpl implements AppDialogCallback {

        View view;

        @Override
        public void onShowAppDialog(String title, String messageExt, String appName) {
            launchOrDownloadApp(title, messageExt, appName, true);
        }

        @Override
        public void onDownload(HomeAppEntity applicationInfo) {
            // Without a bound cell there is no progress bar to read, so the call only logs.
            if (view == null) {
                Log.e(TAG, "AppDialogCall downloadCallback currentView is NULL!");
                return;
            }
            Log.e(TAG, "AppDialogCall downloadCallback currentView is " + applicationInfo.getApplicationName());
            CircleProgressBar circleProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progressbar);
            circleProgressBar.setApplicationId(applicationInfo.getApplicationId());

            // A hidden progress bar starts a download. A visible one with status 1 cancels it, and
            // any other status starts the download again.
            if (circleProgressBar.getVisibility() == View.GONE) {
                DownloadController.getInstance().downloadApp(applicationInfo);
            } else {
                if (circleProgressBar.getStatus() == 1) {

                    DownloadController.getInstance().cancelDownload(applicationInfo);
                } else {
                    DownloadController.getInstance().downloadApp(applicationInfo);
                }
            }
        }

        public AppDialogCallback setCurrentView(View currentView) {
            this.view = currentView;
            return this;
        }
    }

    /**
     * Registered in onResume and removed in onPause. A heartbeat is only logged, and a died
     * connection hides the device bar through barHandler.
     */
    private NettyLifeWatcher.OnDlnaLifeCallback dlnaCallback = new NettyLifeWatcher.OnDlnaLifeCallback() {

        @Override
        public void onHeartBeat() {
            Log.v(TAG,"OnDlnaLifeCallback onHeatBeat");
        }

        @Override
        public void onDied() {
            Log.v(TAG,"OnDlnaLifeCallback onDied");
            barHandler.sendEmptyMessage(HomeFragment.BarDeviceHandler.MSG_HIDE_BAR);
        }

    };

    /**
     * Static handler that routes MSG_UPDATE_STATE to updateBarDeviceState and MSG_HIDE_BAR to
     * hideBarDeviceViewStub on the owning fragment. DELAY_MS is the 200 ms used for delayed bar
     * updates.
     */
    private static class BarDeviceHandler extends WeakHandler<HomeFragment> {
        private static final int MSG_UPDATE_STATE = 0x01;
        private static final int MSG_HIDE_BAR = 0x02;
        private static final int DELAY_MS = 200;

        public BarDeviceHandler(HomeFragment homeFragment) {
            super(homeFragment);
        }

        @Override
        protected void handleMessage(Message msg, int what) {
            switch (what) {
                case MSG_UPDATE_STATE:
                    getOwner().updateBarDeviceState();
                    break;
                case MSG_HIDE_BAR:
                    getOwner().hideBarDeviceViewStub();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Implemented by AppDialogCallbackImpl: onDownload starts or cancels a cell's download, and
     * onShowAppDialog opens the launch-or-download dialog.
     */
    public interface AppDialogCallback {
        void onDownload(HomeAppEntity applicationInfo);
        void onShowAppDialog(String title, String messageExt, String appName);
    }

    /**
     * Shows the shared dialog, with confirm text depending on supportCast. On confirm, the outer
     * packName decides the action; the packageName passed to onConfirm is not used.
     */
    public void launchOrDownloadApp(String applicationName, final String packName, String downloadUrl, boolean supportCast) {

        DialogUtils.showAppDialog(dialog, getActivity(), new DialogUtils.DialogActionListener() {
            @Override
            public void onConfirm(String packageName) {
                PackageManager pm = getActivity().getPackageManager();
                Intent launchIntent = new Intent();
                launchIntent = pm.getLaunchIntentForPackage(packName);
                // No launch intent means the package is not installed, so the app market page for
                // it opens instead.
                if (launchIntent == null) {
                    DeviceInfoUtils.openAppMarket(getActivity(), packName, "");
                } else {
                    String packNames = PreferenceStore.getDefault().getString("app_packName");
                    // Keeps a comma-separated list of opened packages, prepending packName if no
                    // exact element matches. Stored "a,b" with packName "c" becomes "c,a,b".
                    if (!Arrays.asList(packNames.split(",")).contains(packName)) {
                        String tempName = packName + "," + packNames;
                        Log.v(TAG, "已经打开的=" + tempName);
                        PreferenceStore.getDefault().putString("app_packName", tempName);
                    }
                    startActivity(launchIntent);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onBack() {

            }
        }, (supportCast ? "去投屏观看" : "下载" + applicationName), "取消", "因版权限制，需要离开星河视界，跳转至第三方APP应用", downloadUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("onActivityResult requestCode=  " + requestCode);
        // Scan results are handled only on RESULT_OK with a non-empty "result" extra; exceptions
        // from the handler are printed.
        if (requestCode == REQUEST_SCAN) {
            if (resultCode == Activity.RESULT_OK) { // 识别成功
                try {
                    if (data != null) {
                        String result = data.getStringExtra("result");
                        if (!TextUtils.isEmpty(result)) {
                            Log.i(TAG, "onActivityResult: " + result);
                            QrCodeUriHandler.handleScanText(getActivity(), result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { // 识别失败
                Log.i(TAG, "onActivityResult: failed: " + resultCode);
            }
        }else if (requestCode == REQUEST_LOGIN) {

            // After a successful login, the router page opens only if a user row has been stored
            // by then.
            if (resultCode == Activity.RESULT_OK) {
                UserResultBean userResultBean = getLoginUser();
                if (userResultBean != null) {
                    LogUtils.log("onActivityResult = 已登录 " + getLoginUser().toString());
                    ContentLauncher.openBrowser(getActivity().getApplicationContext(), String.format("https://router.tvcloud.example/router/index.html?phone=%s", userResultBean.getUserPhone()));
                }
            }


        }
    }

    /**
     * Clears checkUpdate before the request, so even a failed check is not repeated by later
     * setupChannels runs.
     */
    public void checkVersion() {
        checkUpdate = false;
        checkVersion(getActivity(), this);
    }

    /**
     * 检测更新: the one update check of the app (this home page, the Personal tab's version row, the
     * voice settings' update row). A newer version offered by DomyShowService.checkVersion shows the
     * update dialog. home is the home page (its error view on failure, one check per start), else null.
     */
    public static void checkVersion(final Activity activity, final HomeFragment home) {
        // The installed version code goes into the query so the server can decide whether a newer
        // version exists.
        int code = DeviceInfoUtils.getVersionCode(activity);
        String versionUrl = String.format("http://api.tvapp.example/apkVersion/checkVersion.json?versionCode=%d", code);
        VoiceControllerApplication.getInstance().getDomyShowService().checkVersion(new SubscriberListener<UpdateResultEntity>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException e) {
                // Without a home fragment, errors are ignored.
                if (home != null) {
                    home.showError();
                }
            }

            @Override
            public void onNext(UpdateResultEntity updateResultEntity) {
                if (updateResultEntity != null) {
                    LogUtils.log("updateResultEntity=" + updateResultEntity.toString());
                    // Only return_code 1 starts the update download; other codes do nothing.
                    if (updateResultEntity.getReturn_code() == 1) {
                        UpdateEntity updateEntity = updateResultEntity.getApk_version_info();
                        downloadUpdate(activity, updateEntity);
                        if (home != null) {
                            home.checkUpdate = false;
                        }
                    }
                }
            }
        }, VoiceControllerApplication.getInstance(), versionUrl);
    }

    /**
     * Configures the update downloader: a non-forced download into a VoiceRemote folder on
     * external storage, with version, size and description from the entity. Integer.parseInt
     * throws NumberFormatException if versionCode is not a plain integer.
     */
    private static void downloadUpdate(Activity activity, UpdateEntity updateEntity) {
        AppConfig.with(activity)
                .setApkName("VoiceRemote.apk")
                .setApkUrl(updateEntity.getVersionUrl())
                .setSmallIcon(R.mipmap.icon)
                .setForceUpdate(false)
                .setDownloadPath(Environment.getExternalStorageDirectory() + "/VoiceRemote")
                .setApkVersionCode(Integer.parseInt(updateEntity.getVersionCode()))
                .setApkVersionName(updateEntity.getVersionNo())
                .setApkSize("" + FileSizeUtils.formatSize(updateEntity.getUrlSize(), 3))
                .setApkDescription(updateEntity.getVersionDescribe())
                .download();
    }


    /**
     * Banner page holder. createView keeps the application context and inflates one page, and
     * onBind loads the image with a placeholder and opens the carousel entry on tap.
     */
    public static class BannerViewHolder implements com.zhouwei.mzbanner.holder.MZViewHolder<CarouselimageEntity> {
        private ImageView mImageView;
        private Context context;
        private View mView;
        @Override
        public View createView(Context context) {
            // The application context is kept so Glide loads and the click launch do not hold the
            // banner's own context.
            this.context = context.getApplicationContext();
            // 返回页面布局
            mView = LayoutInflater.from(context).inflate(R.layout.home_banner_mz_item, null);
            mImageView = (ImageView) mView.findViewById(R.id.home_banner_image);
            return mView;
        }

        @Override
        public void onBind(Context context, int position, final CarouselimageEntity entity) {
            //数据绑定
            Glide.with(this.context).load(entity.getCarouselImageUrl())
                    .apply(ImageUtils.placeholderOptions(mImageView, R.mipmap.carouse_defalut)).into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContentLauncher.openCarousel(BannerViewHolder.this.context,entity);
                }
            });
        }
    }

    /**
     * Rebuilds the channel strip with one item per entity, styled as selected when its index
     * equals mTypeSelected.
     */
    private void setupChannelTabs(ArrayList<HomeChannleEntity> channelEntities) {
        channel_container.removeAllViews();
        final int size = channelEntities.size();
        for (int i = 0; i < size; i++) {
            String channelType = channelEntities.get(i).getPhoneMenuName();
            final int position = i;
            View item_layout = mInflater.inflate(R.layout.horizontal_item_layout, null);
            final LinearLayout linearLayoutCompat = (LinearLayout) item_layout.findViewById(R.id.horizontal_linearlayout_type);
            final ImageView img_type = (ImageView) item_layout.findViewById(R.id.horizontal_img_type);
            final TextView tv_type = (TextView) item_layout.findViewById(R.id.horizontal_tv_type);
            tv_type.setText(channelType);
            if (i == mTypeSelected) {
                tv_type.setTextColor(selectedColor);
                tv_type.getPaint().setFakeBoldText(true);
                img_type.setBackgroundResource(R.drawable.home_title_shape);
            } else {
                tv_type.setTextColor(unSelectedColor);
                tv_type.getPaint().setFakeBoldText(false);
                img_type.setBackgroundResource(R.drawable.home_title_unshape);
            }
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restyles the old tab, styles this one and moves the pager. setCurrentItem
                    // then fires onPageSelected, which applies the same styling and also centers
                    // the strip.
                    View oldChild = channel_container.getChildAt(mTypeSelected);
                    ((TextView) oldChild.findViewById(R.id.horizontal_tv_type)).setTextColor(unSelectedColor);
                    ((TextView) oldChild.findViewById(R.id.horizontal_tv_type)).getPaint().setFakeBoldText(false);
                    ((ImageView) oldChild.findViewById(R.id.horizontal_img_type)).setBackgroundResource(R.drawable.home_title_unshape);
                    mTypeSelected = position;
                    img_type.setBackgroundResource(R.drawable.home_title_shape);
                    tv_type.setTextColor(selectedColor);
                    tv_type.getPaint().setFakeBoldText(true);

                    mViewPager.setCurrentItem(mTypeSelected);
                }
            });
            channel_container.addView(item_layout);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Unstyles the previous tab and styles the new one, keeping mTypeSelected in step with
        // pages changed by swipe or by tab tap.
        View oldChild = channel_container.getChildAt(mTypeSelected);
        ((TextView) oldChild.findViewById(R.id.horizontal_tv_type)).setTextColor(unSelectedColor);
        ((TextView) oldChild.findViewById(R.id.horizontal_tv_type)).getPaint().setFakeBoldText(false);
        ((ImageView) oldChild.findViewById(R.id.horizontal_img_type)).setBackgroundResource(R.drawable.home_title_unshape);
        mTypeSelected = position;
        View child = channel_container.getChildAt(mTypeSelected);
        ((ImageView) child.findViewById(R.id.horizontal_img_type)).setBackgroundResource(R.drawable.home_title_shape);
        ((TextView) child.findViewById(R.id.horizontal_tv_type)).setTextColor(selectedColor);
        ((TextView) child.findViewById(R.id.horizontal_tv_type)).getPaint().setFakeBoldText(true);

        // Display metrics are refreshed on each selection, so the centering uses the current
        // screen width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mdisplayMetrics);
        System.out.println("width-display :" + mdisplayMetrics.widthPixels);
        System.out.println("heigth-display :" + mdisplayMetrics.heightPixels);
        // Centers the tab. Left 600, width 120 on a 1080-px screen gives 600 - (1080 - 120) / 2 =
        // 120. HorizontalScrollView clamps negative or too-large values in scrollTo.
        mScrollX = child.getLeft() - (mdisplayMetrics.widthPixels - child.getWidth()) / 2;
        Log.d("tabscroll", "mScrollX:" + mScrollX);
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.scrollTo(mScrollX, 0);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * initViews must come first, because the load chain writes into the views it finds. The
     * loading dialog is closed later by setupChannels or showError.
     */
    public void init() {
        initViews();
        DialogManager.getInstance().showDialog();
        loadCarousel(refreshing);
    }

    /**
     * Toggles the red point from the boolean "hasUnreadMessage" extra; a missing extra counts as
     * false and hides it.
     */
    class UnreadMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "MessageBroadcastReceiver onReceive==>" + intent.getAction());

            if ("com.dravazo.voicecontroller.action.UNREAD_MESSAGE".equals(intent.getAction())) {
                boolean hasUnreadMsg = intent.getBooleanExtra("hasUnreadMessage", false);
                Log.i(TAG, "hasUnreadMessage==>" + hasUnreadMsg);
                if (hasUnreadMsg) {
                    redPoint.setVisibility(View.VISIBLE);
                } else {
                    redPoint.setVisibility(View.GONE);
                }
            }
        } // onReceive
    }


    /**
     * With a stored user, refreshes that user's data from the server; without one, it only logs.
     */
    private void updateUser() {
        UserResultBean userResultBean = getLoginUser();
        if (userResultBean != null) {
            LogUtils.log("updateUser = 已登录 " + getLoginUser().toString());
            updateUserInfo(userResultBean.getUserPhone());
        } else {
            LogUtils.log("updateUser = 未登录 ");
        }
    }
    /**
     * 获取登录用户信息
     *
     */
    public UserResultBean getLoginUser() {
        try {
            List<UserResultBean> listUser = DaoProvider.getSearchHistoryManager().queryAll(UserResultBean.class);
            if(listUser != null && listUser.size() > 0) {
                return listUser.get(0);
            }
            return null;
        }catch (Exception e){
            return null;
        }

    }

    /**
     * Sends the user lookup with area code 86 and the phone number as JSON in the "params" header.
     * The token header is the MD5 signature of that same JSON string, so both must be built from
     * the same text.
     */
    public void updateUserInfo(String userPhone) {
        String urlBuilder = String.format("http://passport.tvapp.example/api/user/getAppUserInfo.json");
        LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
        JSONObject object = new JSONObject();
        try {
            object.put("areaCode", "86");
            object.put("userPhone", userPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        headers.put("params", json);
        headers.put("token", SignUtils.md5Sign(json));
        headers.put("partnerid", "YOUR_PARTNER_ID");
        VoiceControllerApplication.getInstance().getDomyShowService().getAppUserInfo(new SubscriberListener<User>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException e) {
                HiveLogger.info("updateUser", "onError:" + e.toString());
            }

            @Override
            public void onNext(User user) {
                HiveLogger.info("updateUser", "User:" + user.toString());
                // Only code "N000000" saves the result; other codes and errors are logged only.
                if ("N000000".equals(user.getCode())) {
                    saveUser(user.getResult());
                }
            }
        }, VoiceControllerApplication.getInstance(), urlBuilder, headers);
    }

    /**
     * 保存用户信息
     */
    public void saveUser(UserResultBean userResultBean) {
        // Deletes every stored user before inserting, so the table holds one row and
        // getLoginUser's first-row read finds this user. The device MAC, serial and user id are
        // also written to preferences, with the id turned into a string.
        HiveLogger.info("updateUser", "saveUser:");
       DaoProvider.getSearchHistoryManager().deleteAll(UserResultBean.class);
        //添加设备信息
        PreferenceStore.getDefault().putString("auth_device_mac",userResultBean.getMac());
        PreferenceStore.getDefault().putString("auth_device_sn",userResultBean.getSn());
        PreferenceStore.getDefault().putString("auth_user_id",userResultBean.getUserId() + "");

        DaoProvider.getSearchHistoryManager().insert(userResultBean);
    }
}
