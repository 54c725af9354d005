/*
 * Shows one channel tab as a RecyclerView whose rows come from vlayout sub-adapters. newInstance
 * stores the channel fields as arguments. onCreateView reads them, has the presenter build the
 * DelegateAdapter, installs the scroll listener and requests the first page. Each response is
 * turned into sub-adapters by buildAdapters: the first load replaces the whole adapter set, and
 * later pages are appended. The scroll listener and the request callbacks share the page,
 * isLoadingMore and isLastPage fields, which keep to one request at a time and stop loading once a
 * page comes back empty. Every request subscription is collected so that onDestroy can dispose of
 * those still pending.
 */
package com.dravazo.voicecontroller.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.base.BaseDelegateAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.contract.GroupContentContract;
import com.dravazo.voicecontroller.entity.GroupContentListEntity;
import com.dravazo.voicecontroller.entity.GroupResultEntity;
import com.dravazo.voicecontroller.entity.GroupResultTitleEntity;
import com.dravazo.voicecontroller.entity.HomeChannleEntity;
import com.dravazo.voicecontroller.holder.ModelHolder;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.presenter.ContentAdapterFactory;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.lzy.widget.HeaderScrollHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the group content view so the presenter's adapters can report item clicks here.
 * Implements ScrollableContainer so the header scroll helper can reach the list through
 * getScrollableView.
 */
public class PlaceholderFragment extends Fragment implements GroupContentContract.GroupContentView, HeaderScrollHelper.ScrollableContainer {
    private static final String LOG_TAG = PlaceholderFragment.class.getName();
    private Activity activity;
    private String pageTitle;
    /**
     * Only ever receives the header adapters made by createSubAdapter, and is recreated empty on
     * every onCreateView.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private RecyclerView recyclerView = null;
    private View rootView = null;
    private List<GroupResultTitleEntity> groupTitles;
    private DelegateAdapter delegateAdapter;
    /**
     * 当前页码
     */
    private int page = 1;
    String tabName;
    int tabId;
    int tabType;
    /**
     * Is false for the initial load, whose result replaces the adapters. Is true for loads started
     * by scrolling, whose result is appended.
     */
    private boolean loadMore;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Filled in each request's onSubscribe and disposed in onDestroy, so responses that arrive
     * late are cut off.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 滚动状态
     */
    private boolean isScrolling = false;
    /**
     * 标识是否正在加载数据
     */
    private boolean isLoadingMore = false;
    /**
     * 标识是否是最后一页
     */
    private boolean isLastPage = false;
    /**
     * 所有都接口字段
     */
    int allContentStatus;
    /***
     * 所有的接口id
     */
    int allContentChannelId;

    private ArrayList<GroupContentListEntity> contentList;

    private GroupContentContract.GroupContentPresenter presenter;

    public PlaceholderFragment() {
        // The presenter is created with this fragment as its view before any Activity exists; it
        // receives the Activity later through setupActivity in onCreateView.
        this.presenter = new ContentAdapterFactory(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for presenter.setupActivity and for the application context passed to requests and
        // clicks; cleared in onDestroy.
        this.activity = activity;
    }

    /**
     * The position argument is stored under "page" and becomes the first page number that is
     * requested. isLasePage, when true, stops any load-more from the start.
     */
    public static PlaceholderFragment newInstance(HomeChannleEntity channelListBean, int position, boolean isLasePage) {
        Log.d(LOG_TAG, "newInstance position channelEntity->" + channelListBean);
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", channelListBean.getPhoneContentId());
        bundle.putString("tabName", channelListBean.getPhoneMenuName());
        bundle.putInt("tabType", channelListBean.getPhoneContentType());
        bundle.putInt("page", position);
        bundle.putBoolean("isLasePage", isLasePage);
        bundle.putInt("allContentStatus", channelListBean.getAllContentStatus());
        bundle.putInt("allContentChannelId", channelListBean.getAllContentChannelId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.e(LOG_TAG, "onCreateView " + getArguments().getString("tabName"));
        // Inflates only when no view is held yet; later calls return the same root and
        // RecyclerView.
        if (rootView == null || recyclerView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            recyclerView = rootView.findViewById(R.id.vg_container);
        }
        // Arguments are re-read on every view creation, so page and isLastPage go back to their
        // newInstance values each time the view is rebuilt.
        tabName = getArguments().getString("tabName");
        tabId = getArguments().getInt("tabId");
        tabType = getArguments().getInt("tabType");
        page = getArguments().getInt("page");
        isLastPage = getArguments().getBoolean("isLasePage");
        allContentStatus = getArguments().getInt("allContentStatus");
        allContentChannelId = getArguments().getInt("allContentChannelId");
        adapters = new LinkedList<>();
        // Must come before initScrollListener, because that method asks the presenter for the
        // DelegateAdapter.
        presenter.setupActivity(activity);
        initScrollListener();
        loadMore = false;
        loadGroups(page, loadMore);
        return rootView;
    }

    private void initScrollListener() {
        // A new DelegateAdapter is made each time. Removing the previous listener first keeps two
        // listeners from each firing a load-more for the same scroll.
        delegateAdapter = presenter.createDelegateAdapter(recyclerView);

        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Image loading through Glide is paused for the whole application while the
                    // list moves, and resumed only if this listener paused it.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isScrolling = true;
                        //停止glide（）图片加载;
                        Glide.with(VoiceControllerApplication.getInstance()).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isScrolling) {
                            //恢复glide（）图片加载;
                            Glide.with(VoiceControllerApplication.getInstance()).resumeRequests();
                        }
                        isScrolling = false;
                        break;
                }
                LogUtils.print("onScrollStateChanged sIsScrolling = " + isScrolling);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                LogUtils.print("itemCount=" + itemCount + "  lastPosition=" + lastPosition);
                // Bottom check, for example: with 12 items, the last visible position must be 11.
                // The childCount check matters for an empty list: itemCount - 1 would be -1, which
                // equals the "no position" value that findLastVisibleItemPosition returns.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == itemCount - 1 && childCount > 0) {
                    // RecyclerView停止滚动 和 itemView到底 &&  当前不是最后一页 && 未加载 3个必须满足的条件时 加载更多数据
                    if (!isLastPage && !isLoadingMore) {
                        // The flag is set before the request, so that more idle events at the
                        // bottom send nothing until onNext or onError clears it. The page is
                        // advanced now and rolled back in onError.
                        isLoadingMore = true;
                        page++;
                        loadMore = true;
                        loadGroups(page, loadMore);
                    }
                }

            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 加载群组列表数据
     */
    private void loadGroups(int page, boolean loadMore) {
        String url;
        // Uses the page argument rather than the field, and always asks for 4 rows per page.
        url = String.format("http://api.service.example/group/getGroupInfo.json?tabId=%s&page=%s&row=%s", tabId, page, "4");
        // Captured as final so the callback knows whether it is serving the first load or a
        // load-more.
        final boolean isAppend = loadMore; //是否是上拉加载更多
        VoiceControllerApplication.getInstance().getDomyShowService().getGroupInfo(new SubscriberListener<GroupResultEntity>() {

            @Override
            public void onNext(GroupResultEntity groupResultEntity) {
                if (groupResultEntity != null) {
                    groupTitles = groupResultEntity.getGroupInfo();
                    // For a load-more, the loading flag is cleared first. An empty or missing
                    // group list marks the last page, so the scroll listener stops asking.
                    if (isAppend) {
                        isLoadingMore = false;
                        if (groupTitles == null || groupTitles.size() == 0) {
                            isLastPage = true;
                            return;
                        }
                        // New sub-adapters go after the existing ones, so earlier pages stay in
                        // place.
                        delegateAdapter.addAdapters(buildAdapters(groupTitles));
                        delegateAdapter.notifyDataSetChanged();
                    } else {
                        // On the first load, setAdapters replaces everything. When
                        // allContentStatus is 0, a header adapter is then inserted at index 0,
                        // above all groups.
                        delegateAdapter.setAdapters(buildAdapters(groupTitles));
                        if (allContentStatus == 0) {
                            delegateAdapter.addAdapter(
                                    0, createSubAdapter(allContentChannelId, tabName));
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // Only a failed load-more rolls the page back, so the next time the list reaches
                // the bottom the same page is requested again. A failed first load leaves the list
                // as it was.
                if (isAppend) {
                    PlaceholderFragment.this.page--;
                    isLoadingMore = false;
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        }, activity.getApplicationContext(), url);
    }

    private BaseDelegateAdapter createSubAdapter(int addId, String tag) {
        // The header adapter is built from the channel id and the tab name, and is also recorded
        // in the adapters field.
        BaseDelegateAdapter delegateAdapter = presenter.createHeaderAdapter(addId, tag);
        adapters.add(delegateAdapter);
        return delegateAdapter;
    }

    /**
     * 构建适配器
     *
     * @param groupResultTitles list data
     */
    private LinkedList<DelegateAdapter.Adapter> buildAdapters(List<GroupResultTitleEntity> groupResultTitles) {
        // Each group becomes zero to two adapters, in server order. A title adapter is added when
        // getGroupTitleStatus() is 0, followed by a content adapter chosen by groupType 1 to 8.
        // Any other type adds no content adapter. Example: groups [title status 0 with type 2,
        // title status 1 with type 3] give [title, grid, banner]. Null or empty input returns an
        // empty list.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        if (groupResultTitles == null || groupResultTitles.size() == 0)
            return adapters;
        LogUtils.print("GroupResultEntity=" + groupResultTitles.toString());
        for (int i = 0; i < groupResultTitles.size(); i++) {
            GroupResultTitleEntity groupContentEntities = groupResultTitles.get(i);
            // 标题可见时先添加标题适配器，再按群组类型添加内容适配器
            if (groupContentEntities.getGroupTitleStatus() == 0) {
                // Passes the current page field and i, the group's index within this response; the
                // content id is turned into a String by concatenation.
                BaseDelegateAdapter adapter = presenter.createContentAdapter(
                        page,
                        groupContentEntities.getGroupTitle(),
                        groupContentEntities.getGroupMoreName(),
                        groupContentEntities.getGroupMoreStatus(),
                        i,
                        groupContentEntities.getGroupMoreType(),
                        groupContentEntities.getGroupMoreContentId() + "",
                        groupContentEntities.getGroupMoreChannelId(),
                        groupContentEntities.getGroupMorePackName(),
                        groupContentEntities.getGroupMoreUrlAddress());
                adapters.add(adapter);
            }

            if (groupContentEntities.getGroupType() == 1) {
                adapters.add(presenter.createListAdapter(groupContentEntities.getGroupContentList()));
            } else if (groupContentEntities.getGroupType() == 2) {
                adapters.add(presenter.createGridAdapter(groupContentEntities.getGroupContentList()));
            } else if (groupContentEntities.getGroupType() == 3) {
                adapters.add(presenter.createBannerAdapter(groupContentEntities.getGroupContentList()));
            } else if (groupContentEntities.getGroupType() == 4) {
                adapters.add(presenter.createFooterAdapter(groupContentEntities.getGroupContentList()));
            } else if (groupContentEntities.getGroupType() == 5) {
                adapters.add(presenter.createTabAdapter(groupContentEntities.getGroupContentList()));
            } else if (groupContentEntities.getGroupType() == 6) {
                adapters.add(presenter.createCardAdapter(groupContentEntities.getGroupContentList()));
            } else if (groupContentEntities.getGroupType() == 7) {
                adapters.add(presenter.createEmptyAdapter(groupContentEntities.getGroupContentList()));
            } else if (groupContentEntities.getGroupType() == 8) {
                adapters.add(presenter.createSingleAdapter(groupContentEntities.getGroupContentList()));
            }
        }

        return adapters;
    }

    @Override
    public View getScrollableView() {
        // Is null until onCreateView has run.
        return recyclerView;
    }

    /**
     * Has no body, so filter callbacks are ignored in this fragment.
     */
    @Override
    public void setFilterClick(int callbackId) {
    }

    /**
     * 群组列表中item的点击事件回调
     *
     * @param groupContentEntity 内容详情的实体
     */

    @Override
    public void setNewsList1Click(GroupContentListEntity groupContentEntity) {
        // Hands the tapped item to JumpUtils, together with this tab's name and id.
        JumpUtils.onGroupContentClick(activity.getApplicationContext(), groupContentEntity, tabName, tabId);
    }

    public void setFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            // getDeclaredField looks only at the runtime class itself, so this works only when
            // recyclerView is exactly a RecyclerView. Any failure is printed and the velocity is
            // left unchanged.
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the tab becomes visible, posts a ModelHolder that wraps this fragment on
            // the default EventBus.
            EventBus.getDefault().post(new ModelHolder(this));
            LogUtils.printMessage("On Resume on %s Fragment Visible " + tabName);
        } else {
            LogUtils.printMessage("On Pause on %s Fragment Invisble " + tabName);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from touching the adapters
        // after destruction.
        disposables.dispose();
        super.onDestroy();
        activity = null;
    }
}
