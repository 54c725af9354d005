/*
 * Shows a paged list of content blocks for one tab id, passed in as the contentType extra and
 * titled by contentTitle. A ContentAdapterFactory presenter creates the DelegateAdapter for the
 * RecyclerView and one sub-adapter per block. loadGroupInfo fetches one page of group info, and
 * buildAdapters turns each group into an optional title adapter plus a body adapter chosen by
 * group type. The first page's adapters go to delegateAdapter.b; when the list comes to rest on
 * its last item, page is increased and the next page's adapters go to delegateAdapter.c, while
 * loadingMore blocks overlapping requests. Dragging also pauses Glide requests until the list
 * settles, and item clicks return through setNewsList1Click.
 */
package com.dravazo.voicecontroller.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.bumptech.glide.Glide;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.contract.GroupContentContract;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.GroupContentListEntity;
import com.dravazo.voicecontroller.entity.GroupResultEntity;
import com.dravazo.voicecontroller.entity.GroupResultTitleEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.presenter.ContentAdapterFactory;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@ParallaxBack
public class SecondGroupActivity extends BaseActivity implements GroupContentContract.GroupContentView {
    private RecyclerView recyclerView;
    /**
     * Built at field initialisation with this activity as its view, so it exists before initViews
     * calls it.
     */
    private GroupContentContract.GroupContentPresenter presenter = new ContentAdapterFactory(this);
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;


    /**
     * Page numbers start at 1; page is increased before each load-more and decreased again if that
     * request fails.
     */
    private int page = 1;              //页面起始加载页
    /**
     * False for the first load; set to true before the first load-more and not cleared afterwards.
     */
    private boolean loadMore;
    private String contentType;         //内容类型
    private String contentTitle;          //内容标题
    /**
     * Records that Glide was paused, so resumeRequests runs only after a drag or fling.
     */
    private boolean scrolling = false;
    /**
     * True while a load-more request is pending; the scroll listener returns early while it is
     * set.
     */
    private boolean loadingMore = false;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private List<GroupResultTitleEntity> groupTitles;   //分组块信息的集合实体
    private ArrayList<GroupContentListEntity> groupContents;//分组块信息实体
    public TextView tv_title;         //标题
    public ImageView img_back;         //返回
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_group_view);
        contentType = getIntent().getStringExtra("contentType");
        contentTitle = getIntent().getStringExtra("contentTitle");
        LogUtils.log("contentType = " + contentType);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.second_group_rv);
        tv_title = (TextView) findViewById(R.id.title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        delegateAdapter = presenter.createDelegateAdapter(recyclerView);
        adapters = new LinkedList<>();
        presenter.setupActivity(this);
        tv_title.setText(contentTitle);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pauses image loading while the list is dragged or settling; on idle, loading
                // resumes only if it was paused.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                    Glide.with(VoiceControllerApplication.getInstance()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrolling) {
                        Glide.with(VoiceControllerApplication.getInstance()).resumeRequests();
                    }
                    scrolling = false;
                }
                // The cast requires the RecyclerView's layout manager to be a LinearLayoutManager
                // or a subclass of it.
                LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int count = manager.getItemCount();
                int lastPosition = manager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                LogUtils.log("itemCount=" + count + "  lastPosition=" + lastPosition);
                // Loads more only when scrolling has stopped, the last adapter item is visible and
                // children are present. Example: 12 items and last visible position 11 triggers a
                // request for page + 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == count - 1 && visibleItemCount > 0) {
                    // A second idle event during a pending request returns here, so page is not
                    // increased twice.
                    if (loadingMore) {
                        return;
                    }
                    loadingMore = true;
                    page++;
                    loadMore = true;
                    loadGroupInfo(page, loadMore);
                }
            }
        });
        // Initial load: page 1 with loadMore false, so the result goes down the first-page path.
        loadGroupInfo(page, loadMore);
    }

    /**
     * @param page     加载页
     * @param loadmore 是否加载更多
     */
    private void loadGroupInfo(int page, final boolean loadmore) {
        // Requests 4 rows per page for the tab id in contentType.
        String url = String.format("http://app.api.example/group/getGroupInfo.json?tabId=%s&page=%s&row=%s", contentType, page, "4");
        VoiceControllerApplication.getInstance().getDomyShowService().getGroupInfo(new SubscriberListener<GroupResultEntity>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onError(ApiException e) {
                // A failed load-more undoes the page increase and lifts the guard, so the next
                // stop at the bottom asks for the same page again; a failed first load changes
                // nothing.
                if (loadmore) {
                    SecondGroupActivity.this.page--;
                    loadingMore = false;
                }
            }

            @Override
            public void onNext(GroupResultEntity object) {
                if (object != null) {
                    groupTitles = object.getGroupInfo();
                    // For load-more, the guard is cleared first; an empty page only shows the "all
                    // loaded" toast and page keeps its increased value.
                    if (loadmore) {
                        loadingMore = false;
                        if (groupTitles == null || groupTitles.size() == 0) {
                            ToastUtils.showShortToast("已全部加载完毕");
                        } else {
                            // The new page's adapters are added after the current ones, followed by a
                            // full data-set refresh.
                            delegateAdapter.addAdapters(buildAdapters(groupTitles));
                            delegateAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // First page: the built adapters replace the current ones.
                    delegateAdapter.setAdapters(buildAdapters(groupTitles)); // 给recyclerview添加数据
                }
            }
        }, getApplicationContext(), url);
    }

    /**
     * 把分组数据转换为DelegateAdapter的适配器列表
     * @param GroupContents
     * @return
     */
    private LinkedList<DelegateAdapter.Adapter> buildAdapters(List<GroupResultTitleEntity> GroupContents) {
        // Keeps the group order. A group adds a title adapter when its title status is 0, then one
        // body adapter for types 1 to 8; any other type adds no body. Example: title status 0 with
        // type 2 gives [title, grid]. The index i starts again at 0 on every page, and the page
        // field is passed alongside it.
        LinkedList<DelegateAdapter.Adapter> adatpters = new LinkedList<>();
        // Returns an empty list rather than null, so callers can always pass the result on.
        if (GroupContents == null || GroupContents.size() == 0) {
            return adatpters;
        }

        LogUtils.log("GroupResultEntity=" + GroupContents.toString());
        for (int i = 0; i < GroupContents.size(); i++) {
            GroupResultTitleEntity groupContent = GroupContents.get(i);
            if (groupContent.getGroupTitleStatus() == 0) { // 如果标题存在（标题状态：0=显示标题）
                DelegateAdapter.Adapter tabAdapter = presenter.createContentAdapter(page, groupContent.getGroupTitle(), groupContent.getGroupMoreName(), groupContent.getGroupMoreStatus(), i, groupContent.getGroupMoreType(), groupContent.getGroupMoreContentId() + "", groupContent.getGroupMoreChannelId(), groupContent.getGroupMorePackName(), groupContent.getGroupMoreUrlAddress());
                adatpters.add(tabAdapter);
            }
            if (groupContent.getGroupType() == 1) { // 列表样式
                DelegateAdapter.Adapter listAdapter = presenter.createListAdapter(groupContent.getGroupContentList());
                adatpters.add(listAdapter);

            } else if (groupContent.getGroupType() == 2) { // 网格样式
                DelegateAdapter.Adapter gridAdapter = presenter.createGridAdapter(groupContent.getGroupContentList());
                adatpters.add(gridAdapter);

            } else if (groupContent.getGroupType() == 3) { // banner样式
                DelegateAdapter.Adapter bannerAdapter = presenter.createBannerAdapter(groupContent.getGroupContentList());
                adatpters.add(bannerAdapter);
            } else if (groupContent.getGroupType() == 4) { // footer样式
                DelegateAdapter.Adapter footerAdapter = presenter.createFooterAdapter(groupContent.getGroupContentList());
                adatpters.add(footerAdapter);
            } else if (groupContent.getGroupType() == 5) { // viewpager样式
                DelegateAdapter.Adapter tabsAdapters = presenter.createTabAdapter(groupContent.getGroupContentList());
                adatpters.add(tabsAdapters);
            } else if (groupContent.getGroupType() == 6) { // card样式
                DelegateAdapter.Adapter linearLayoutAdapter = presenter.createCardAdapter(groupContent.getGroupContentList());
                adatpters.add(linearLayoutAdapter);
            } else if (groupContent.getGroupType() == 7) { // 空版样式
                DelegateAdapter.Adapter linearLayoutAdapter = presenter.createEmptyAdapter(groupContent.getGroupContentList());
                adatpters.add(linearLayoutAdapter);
            } else if (groupContent.getGroupType() == 8) {
                DelegateAdapter.Adapter linearLayoutAdapter = presenter.createSingleAdapter(groupContent.getGroupContentList());
                adatpters.add(linearLayoutAdapter);
            }
        }
        return adatpters;
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void setFilterClick(int filter) {

    }

    /**
     * @param contentEntity 内容信息
     */
    @Override
    public void setNewsList1Click(GroupContentListEntity contentEntity) {
        // A null or empty contentType becomes -1; any other value is parsed as an int, so a
        // non-numeric value throws NumberFormatException.
        int type = "".equals(StringUtils.nullToEmptyString(contentType)) ? -1 : Integer.parseInt(contentType);

        JumpUtils.onGroupContentClick(getApplicationContext(), contentEntity,contentTitle, type);
    }

}
