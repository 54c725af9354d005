/*
 * Shows ranking lists for one category, with a horizontal row of ranking-type tabs above a
 * three-column grid of results. Selecting a tab resets paging and posts message 1 to a handler
 * that calls loadData, which replaces the grid contents. Scrolling to the last item while idle
 * requests the next page, which is appended, and the `loading` flag blocks overlapping page
 * requests. The same scroll listener moves the header by the list's scroll delta and swaps the
 * title to a back-to-top prompt, and tapping the title scrolls both back.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.FilterIqiyiAdapter;
import com.dravazo.voicecontroller.adapter.FilterTitleiAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.FilterIqiyiDataEntity;
import com.dravazo.voicecontroller.entity.FilterIqiyiEntity;
import com.dravazo.voicecontroller.entity.FilterTitleEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.FilterItemDecoration;
import com.dravazo.voicecontroller.utils.SearchItemDecoration;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@ParallaxBack
public class FilterIqiyiActivity extends BaseActivity implements View.OnClickListener, FilterTitleiAdapter.OnItemSelectListener {

    private static final String TAG = FilterIqiyiActivity.class.getName();
    /**
     * Holds the activity weakly, so a list that outlives the activity does not keep it in memory.
     */
    MyOnScrollListener scrollListener;
    private ImageView backView;
    private RecyclerView titleRecycler;
    private RecyclerView listRecycler;
    private LinearLayoutManager titleLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private FilterTitleiAdapter titleAdapter;
    private FilterIqiyiAdapter listAdapter;
    private ImageView searchView;
    /**
     * Filled by initTitles before initViews builds the adapter, so the tab row starts with all six
     * entries.
     */
    private ArrayList<FilterTitleEntity> titleEntities = new ArrayList<>();
    private ArrayList<FilterIqiyiDataEntity> dataEntities = new ArrayList<>();
    /**
     * Rows per request, used as the URL's rows parameter.
     */
    private int pageSize = 50;
    /**
     * 1-based; reset to 1 on tab selection and incremented by the scroll listener.
     */
    private int page = 1;
    /**
     * Read from the "categoryId" extra; if it is missing, -1 is still sent as channelId.
     */
    private int categoryId = -1;
    private String categoryName = "";
    /**
     * Starts at -1 and only changes when a tab is selected.
     */
    private int topType = -1;
    /**
     * true means the next response is appended and false means it replaces the list; written by
     * tab selection and by the scroll listener.
     */
    private boolean loadMore = false;
    /**
     * Set before a next-page request and cleared only by an appended response or an error, so at
     * most one next-page request runs at a time.
     */
    private boolean loading = false;
    private TextView titleView;
    private AutoRelativeLayout titleLayout;
    /**
     * Created with the activity on the main thread, so its messages run on the main thread.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_filter_iqiyi));
        Log.e(TAG, "onCreate ");
        // initTitles must run first because initViews hands titleEntities to the adapter and shows
        // categoryName.
        initTitles();
        initViews();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.filter_back_name);
        searchView = (ImageView) findViewById(R.id.filter_search);
        titleRecycler = (RecyclerView) findViewById(R.id.filter_title_rv);
        listRecycler = (RecyclerView) findViewById(R.id.filter_recyclerview);
        titleView = (TextView) findViewById(R.id.filter_title);
        titleLayout = (AutoRelativeLayout) findViewById(R.id.filter_title_rl);
        titleView.setText(categoryName);
        backView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        titleLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        titleRecycler.setLayoutManager(titleLayoutManager);
        // The negative right inset pulls neighbouring tabs 20 px closer.
        titleRecycler.addItemDecoration(new FilterItemDecoration(new Rect(25, 0, -20, 0)));
        titleAdapter = new FilterTitleiAdapter(getApplicationContext(), titleEntities);
        titleAdapter.setOnItemSelectListener(this);
        titleRecycler.setAdapter(titleAdapter);
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        // The title holds focus briefly so that no tab takes it before the delayed runnable below.
        titleView.requestFocus();

        titleRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms, focus moves to position 2, the "今日" tab with topType 1, if that
                // view has been laid out. Either way the title then stops being focusable.
                if (titleRecycler.getLayoutManager() != null && titleRecycler.getLayoutManager().findViewByPosition(2) != null) {
                    titleRecycler.getLayoutManager().findViewByPosition(2).requestFocus();
                }
                titleView.setFocusable(false);
                titleView.setFocusableInTouchMode(false);
            }
        }, 500);

        // GridLayoutManager extends LinearLayoutManager, so the cast in onScrollStateChanged
        // holds.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        listRecycler.setLayoutManager(gridLayoutManager);
        listRecycler.addItemDecoration(new SearchItemDecoration(new Rect(5, 50, 0, 6)));
        scrollListener = new MyOnScrollListener(this);
        listRecycler.addOnScrollListener(scrollListener);
        listAdapter = new FilterIqiyiAdapter(getApplicationContext(), dataEntities);
        listRecycler.setAdapter(listAdapter);
    }

    private void initTitles() {
        categoryId = getIntent().getIntExtra("categoryId", -1);
        categoryName = getIntent().getStringExtra("categoryName");
        FilterTitleEntity entity = new FilterTitleEntity();
        // The first entry, "排行榜", has topType -1 and canFocus false; it labels the row and is not
        // a selectable ranking.
        entity.setTopType(-1);
        entity.setCanFocus(false);
        entity.setTopName("排行榜");
        titleEntities.add(entity);
        FilterTitleEntity entity2 = new FilterTitleEntity();
        entity2.setTopType(0);
        entity2.setCanFocus(true);
        entity2.setTopName("高分");
        titleEntities.add(entity2);
        FilterTitleEntity entity3 = new FilterTitleEntity();
        entity3.setTopType(1);
        entity3.setCanFocus(true);
        entity3.setTopName("今日");
        titleEntities.add(entity3);
        FilterTitleEntity entity4 = new FilterTitleEntity();
        entity4.setTopType(2);
        entity4.setCanFocus(true);
        entity4.setTopName("本周");
        titleEntities.add(entity4);
        FilterTitleEntity entity5 = new FilterTitleEntity();
        entity5.setTopType(3);
        entity5.setCanFocus(true);
        entity5.setTopName("本月");
        titleEntities.add(entity5);
        FilterTitleEntity entity6 = new FilterTitleEntity();
        entity6.setTopType(4);
        entity6.setCanFocus(true);
        entity6.setTopName("总榜");
        titleEntities.add(entity6);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_back_name:
                finish();
                break;
            case R.id.filter_search:
                startActivity(new Intent(FilterIqiyiActivity.this, SearchActivity.class));
                break;
            case R.id.filter_title:
                // Resets both the list and the header offset that onScrolled builds up, then
                // restores the category name in place of the back-to-top prompt.
                listRecycler.scrollToPosition(0);
                titleLayout.scrollTo(0, 0);
                titleView.setText(categoryName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelect(View view, boolean selected, int position, int type) {
        // Deselection events are ignored; only the newly selected tab triggers a load.
        if (selected) {
            topType = type;
            page = 1;
            // With page 1 and loadMore false, the handler's load replaces the grid instead of
            // appending to it.
            loadMore = false;
            // The load is queued on the handler, not run inline, so it happens after the current
            // selection callback returns.
            handler.sendEmptyMessage(1);
        }
    }


    private void loadData(int page, final boolean loadMore) {
        // The query uses the current category, tab type, page and a fixed row count; for example
        // categoryId 7, topType 0 and page 2 give channelId=7&topType=0&page=2&rows=50.
        String url = String.format("http://api.tv-app.example/api/getThirdPartData.json?channelId=%s&topType=%s&page=%s&rows=%s", categoryId, topType, page, pageSize);
        final int requestType = topType;
        VoiceControllerApplication.getInstance().getDomyShowService().getThirdPartData(new SubscriberListener<FilterIqiyiEntity>() {
                                                                                           @Override
                                                                                           public void onNext(FilterIqiyiEntity filterIqiyiEntity) {
                                                                                               if (filterIqiyiEntity != null) {
                                                                                                   List<FilterIqiyiDataEntity> contents = filterIqiyiEntity.getData();
                                                                                                   // This is the captured parameter, not the field, so
                                                                                                   // the branch matches the request that was sent even
                                                                                                   // if the field changed since.
                                                                                                   if (loadMore) {
                                                                                                       loading = false;
                                                                                                       if (requestType == topType) {
                                                                                                           listAdapter.appendData(contents);
                                                                                                       }
                                                                                                   } else {
                                                                                                       // The replace path leaves `loading` as it was.
                                                                                                       listAdapter.replaceData(contents);
                                                                                                   }
                                                                                               }
                                                                                           }

                                                                                           @Override
                                                                                           public void onError(ApiException e) {
                                                                                               // Clearing the flag on error allows the same next
                                                                                               // page to be requested again on the next idle scroll
                                                                                               // at the bottom.
                                                                                               loading = false;
                                                                                               if (loadMore && requestType == topType) {
                                                                                                   FilterIqiyiActivity.this.page -= 1;
                                                                                               }
                                                                                           }

                                                                                           @Override
                                                                                           public void onComplete() {

                                                                                           }

                                                                                           @Override
                                                                                           public void onSubscribe(Disposable d) {
                                                                                               disposables.add(d);

                                                                                           }
                                                                                       }, getApplicationContext(),
                url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        if (titleAdapter != null) {
            // Removes the adapter's selection listener so it no longer calls into this finished
            // activity.
            titleAdapter.clearListener();
        }
    }

    public static class MyOnScrollListener extends RecyclerView.OnScrollListener {
        WeakReference<FilterIqiyiActivity> activityRef;

        public MyOnScrollListener(FilterIqiyiActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            FilterIqiyiActivity instance = activityRef.get();
            Log.e(TAG, "onScrollStateChanged newState = " + newState);
            if (instance != null) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // `scrolling` records that a drag or fling happened since the last idle state,
                    // so the idle call runs only once per scroll and not on every idle event.
                    if (instance.scrolling) {
                        Glide.with(VoiceControllerApplication.getInstance()).resumeRequests();
                    }
                    instance.scrolling = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    instance.scrolling = true;
                    // Dragging and settling make the same call and set the same flag.
                    Glide.with(VoiceControllerApplication.getInstance()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    instance.scrolling = true;
                    Glide.with(VoiceControllerApplication.getInstance()).pauseRequests();
                }

                //条目总数
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                //可见的最后一个条目
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                LogUtils.print("itemCount=" + totalItemCount + "  lastPosition=" + lastVisibleItemPosition);
                // This fires only when the list is idle, the last item is visible and no page is
                // loading. For example, with 50 items and last visible position 49, page becomes 2
                // and a load of rows 51 to 100 is appended.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1 && visibleItemCount > 0 && !instance.loading) {
                    instance.loading = true;
                    instance.page += 1;
                    instance.loadMore = true;
                    instance.loadData(instance.page, instance.loadMore);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            FilterIqiyiActivity instance = activityRef.get();
            if (instance != null) {
                Log.e(TAG, "onScrollStateChanged onScrolled dx= " + dx + " dy=" + dy);
                // The header moves by the same vertical delta as the list, so it scrolls away with
                // the content and returns as the list goes back up.
                instance.titleLayout.scrollBy(0, dy);
                Log.e(TAG, "onScrollStateChanged activity.filter_title_rl= " + instance.titleLayout.getScrollY());
                // Any positive offset means the list has moved down, so the title becomes a
                // back-to-top prompt; at 0 it shows the category name again.
                if (instance.titleLayout.getScrollY() > 0) {
                    instance.titleView.setText("点击回到顶部");
                } else {
                    instance.titleView.setText(instance.categoryName);
                }
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Shared with MyOnScrollListener, which sets it on drag or settle and clears it on idle.
     */
    private boolean scrolling = false;

    // 持有弱引用
    private static class ActivityHandler extends Handler {

        private final WeakReference<FilterIqiyiActivity> activityRef;

        ActivityHandler(FilterIqiyiActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 loads using the activity's current page and loadMore fields, which
            // onItemSelect has just reset to 1 and false.
            FilterIqiyiActivity instance = activityRef.get();
            switch (msg.what) {
                case 1:
                    instance.loadData(instance.page, instance.loadMore);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
