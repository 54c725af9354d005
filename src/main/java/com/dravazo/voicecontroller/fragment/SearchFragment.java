/*
 * Shows one category's search results in a three-column grid and loads more of them as the user
 * scrolls to the end. onCreateView reads the category id, type, keyword and starting offset from
 * the arguments that newInstance sets. It then wires a scroll listener and calls loadSearchPage,
 * which picks requestAllList or requestCpList from the type and id. Both request methods build a
 * query url and subscribe through the application's service, then create, replace or append to the
 * adapter and post an IntHolder on EventBus to report the outcome. The scroll listener and the
 * response callbacks share the fields page, requesting and loadingMore, and every subscription
 * goes into disposables, which onDestroy disposes.
 */
package com.dravazo.voicecontroller.fragment;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.SearchResultAdapter;
import com.dravazo.voicecontroller.holder.IntHolder;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.SearchClassEntity;
import com.dravazo.voicecontroller.entity.SearchCpEntity;
import com.dravazo.voicecontroller.entity.SearchResultAllEntity;
import com.dravazo.voicecontroller.entity.SearchResultDataEntity;
import com.dravazo.voicecontroller.entity.SearchResultEntity;
import com.dravazo.voicecontroller.entity.SearchResultListEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.SearchItemDecoration;
import com.dravazo.voicecontroller.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends Fragment {

    private static final String TAG = SearchFragment.class.getName();

    private RecyclerView recyclerView = null;

    /**
     * Created by the first non-empty first-page response; later first-page responses replace its
     * items and load-more responses append to it.
     */
    private SearchResultAdapter adapter;

    /**
     * Kept across onCreateView calls, so a rebuilt view reuses the inflated layout and its
     * RecyclerView instead of inflating again.
     */
    private View rootView = null;

    /**
     * Each SearchFragment keeps its own offset; creating a view resets it from the fragment's
     * arguments.
     */
    private int page = 0;
    /**
     * Added to page on each load-more and sent as the limit for the horizontal type. page counts
     * items, not pages, so with the default 120 the offsets go 0, 120, 240.
     */
    private int pageSize = 120;
    /**
     * Holds the url of the latest request; each request method overwrites it before subscribing.
     */
    private String url;
    /**
     * Filled from the arguments in onCreateView; loadSearchPage reads type and classId, so they
     * are set before any request is made.
     */
    String type;
    String classId;
    String searchName;
    /**
     * The list from the most recent response, handed straight to the adapter.
     */
    List<SearchResultListEntity> results;

    /**
     * Chooses between append and replace in the response handlers.
     */
    private boolean loadingMore;
    private boolean scrolling = false;//是否正在滑动
    /**
     * Keeps a second load-more from starting while one is in flight. The scroll listener sets it,
     * and only a load-more response with items or an error clears it, so an empty load-more page
     * leaves it set and no further page is requested.
     */
    private boolean requesting = false;//正在请求中
    /**
     * Collects each request's Disposable so that onDestroy can cancel responses that are still
     * pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Packs the channel result's id (turned into text), the channel type, the keyword and the
     * starting offset into the arguments; channelEntity and its result must be non-null.
     */
    public static SearchFragment newInstance(SearchClassEntity channelEntity,String searchName,int page) {
        Log.d(TAG, "newInstance position channelEntity->" + channelEntity);
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("classId", channelEntity.getResult().getId() + "");
        args.putString("type", channelEntity.getType());
        args.putString("searchName", searchName);
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        boolean viewCreated = false;
        // Inflates only on first creation; when the fragment's view is rebuilt while the instance
        // survives, the held root view and list are returned again.
        if (rootView == null || recyclerView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.fragmen_search_rv);
            viewCreated = true;
        }

        // A new GridLayoutManager is set each time; it is a LinearLayoutManager subclass, so the
        // cast in the scroll listener holds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        SearchItemDecoration searchItemDecoration = new SearchItemDecoration(new Rect(5, 56, 0, 0));
        // The decoration is added only when the view is inflated, and earlier scroll listeners are
        // cleared before a new one is added.
        if (viewCreated) {
            recyclerView.addItemDecoration(searchItemDecoration);
        }

        classId = getArguments().getString("classId");
        type = getArguments().getString("type");
        searchName = getArguments().getString("searchName");
        // Starts this fragment's offset from its argument, defaulting to 0.
        page = getArguments().getInt("page", 0);
        // Resets to first-page mode so that the initial response replaces the items instead of
        // appending to them.
        loadingMore = false;
        Log.e(TAG, "onCreateView classId=" + classId + " type=" + type + " searchName=" + searchName);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loads pause while the list moves and resume when it stops, but only
                // after a pause, so an idle event without scrolling leaves Glide untouched.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                    Glide.with(VoiceControllerApplication.getInstance()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrolling) {
                        Glide.with(VoiceControllerApplication.getInstance()).resumeRequests();
                    }
                    scrolling = false;
                }
                // Runs on every state change, though the load-more below fires only in the idle
                // state.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                LogUtils.print("itemCount=" + itemCount + "  lastPosition" + "=" + lastPosition);
                //到最后一位加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == --itemCount && childCount > 0 && !requesting) {
                    requesting = true;
                    // Advances the offset before the request, so from 0 with 120 this asks for
                    // start=120; onError steps it back on failure.
                    page = page + pageSize;
                    loadingMore = true;
                    loadSearchPage(page, loadingMore);
                }
            }
        });
        // The initial load uses the offset from the arguments with loadingMore false, so its
        // response creates the adapter or replaces the adapter's items.
        loadSearchPage(this.page, loadingMore);
        return rootView;
    }

    /**
     * 加载数据
     *
     * @param page
     */
    private void loadSearchPage(int page, boolean loadingMore) {
        // The horizontal type with classId 888888 goes to requestAllList, while other horizontal
        // ids and the five listed types go to requestCpList; any other type sends no request and
        // posts no event.
        if (type.equals("horizontal")) {
            if (classId.equals("888888")) {//搜索全部
                requestAllList("", classId, searchName, "1", "com.dravazo.cloudscreen.vipvideo", page + "", pageSize + "");
            } else {//搜索某个类别
                requestCpList("", classId, searchName, "1", "com.dravazo.cloudscreen.vipvideo", page + "", pageSize + "");
            }
        } else if (type.equals("app") || type.equals("game") || type.equals("teach") || type.equals("ketang") || type.equals("blue")) {
            // These types pass the type itself as the category and send a fixed limit of 119
            // instead of pageSize.
            requestCpList("", type, searchName, "1", "com.dravazo.cloudscreen.vipvideo", page + "", 119 + "");
        }
    }

    /**
     * app游戏等搜索结果
     *
     * @param index
     * @param type
     * @param kw
     * @param templateId
     * @param apkBagName
     * @param start
     * @param limit
     */
    private void requestCpList(String index, String type, String kw, String templateId, String apkBagName, String start, String limit) {
        // The keyword is percent-encoded with Uri.encode, index and apk_bag_name are filled with
        // empty text whatever the arguments, and start and limit go in as given.
        url = String.format(
                "http://search.example/search-api/open/bc/getListByCp.json?index=%s&type=%s&kw=%s&template_id=%s&apk_bag_name=%s&start=%s&limit=%s&source=cctv",
                "", type, Uri.encode(kw), templateId, "", start, limit);
        url = url + "&duiversion=3.2.1";
        VoiceControllerApplication.getInstance().getDomyShowService().getSearchResultList(new SubscriberListener<SearchResultDataEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);

            }

            @Override
            public void onNext(SearchResultDataEntity searchResultDataEntity) {
                LogUtils.print("getSearchResultList=" + searchResultDataEntity.toString());
                // A missing level (response, result, class_cp, list) or an empty list posts
                // IntHolder(2) on a first-page load and nothing on a load-more, where requesting
                // then stays set.
                if (searchResultDataEntity != null) {
                    SearchResultAllEntity searchResultAll = searchResultDataEntity.getResult();
                    if (searchResultAll != null) {
                        SearchCpEntity searchCpEntity = searchResultAll.getClass_cp();
                        if (searchCpEntity != null) {
                            results = searchCpEntity.getResult();
                            if (results != null && results.size() > 0) {
                                // IntHolder(1) is posted for any non-empty response, whether first
                                // page or load-more.
                                EventBus.getDefault().post(new IntHolder(1));
                                // Once set, loadingMore stays true until the next onCreateView, so
                                // every later response appends.
                                if (loadingMore) {
                                    //一页请求结束
                                    requesting = false;
                                    // appendResults relies on the adapter that the first-page
                                    // response created; load-more can only start once the list has
                                    // children, which needs that adapter.
                                    adapter.appendResults(results);
                                } else {
                                    if (adapter == null) {
                                        // Only the first non-empty first-page response creates and
                                        // attaches the adapter; later ones reuse it.
                                        adapter = new SearchResultAdapter(getActivity().getApplicationContext(), results, 3);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        // Scrolls to the top before the new list goes in, so a
                                        // replaced result set starts at position 0.
                                        recyclerView.scrollToPosition(0);
                                        adapter.setResults(results);
                                    }
                                }
                            } else {
                                if (!loadingMore) {
                                    EventBus.getDefault().post(new IntHolder(2));
                                }
                            }
                        } else {
                            if (!loadingMore) {
                                EventBus.getDefault().post(new IntHolder(2));
                            }
                        }

                    } else {
                        if (!loadingMore) {
                            EventBus.getDefault().post(new IntHolder(2));
                        }
                    }
                } else {
                    if (!loadingMore) {
                        EventBus.getDefault().post(new IntHolder(2));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.print(e.message);
                // Clearing the flag lets a later scroll retry the page, so the advanced offset is
                // stepped back.
                if (loadingMore) {
                    page = page - pageSize;
                }
                requesting = false;
                // IntHolder(3) is posted for any failure, whether first page or load-more.
                EventBus.getDefault().post(new IntHolder(3));
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    /**
     * 搜索全部结果
     *
     * @param index
     * @param type
     * @param kw
     * @param templateId
     * @param apkBagName
     * @param start
     * @param limit
     */
    private void requestAllList(String index, String type, String kw, String templateId, String apkBagName, String start, String limit) {
        // Differs from requestCpList only in the endpoint, in passing apkBagName through and in
        // reading result.class_all instead of class_cp; the events and paging rules are the same.
        url = String.format(
                "http://search.example/search-api/open/bc/getAllList.json?index=%s&type=%s&kw=%s&template_id=%s&apk_bag_name=%s&start=%s&limit=%s&source=cctv",
                "", type, Uri.encode(kw), templateId, apkBagName, start, limit);
        url = url + "&duiversion=3.2.1";
        VoiceControllerApplication.getInstance().getDomyShowService().getSearchResultList(new SubscriberListener<SearchResultDataEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);

            }

            @Override
            public void onNext(SearchResultDataEntity searchResultDataEntity) {
                LogUtils.print("getSearchResultList=" + searchResultDataEntity.toString());
                if (searchResultDataEntity != null) {
                    SearchResultAllEntity searchResultAll = searchResultDataEntity.getResult();
                    if (searchResultAll != null) {
                        SearchResultEntity searchResultEntity = searchResultAll.getClass_all();
                        if (searchResultEntity != null) {
                            results = searchResultEntity.getResult();
                            if (results != null && results.size() > 0) {
                                EventBus.getDefault().post(new IntHolder(1));
                                if (loadingMore) {
                                    //一页请求结束
                                    requesting = false;
                                    adapter.appendResults(results);
                                } else {
                                    if (adapter == null) {
                                        adapter = new SearchResultAdapter(getActivity().getApplicationContext(), results, 3);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        recyclerView.scrollToPosition(0);
                                        adapter.setResults(results);
                                    }
                                }
                            } else {
                                if (!loadingMore) {
                                    EventBus.getDefault().post(new IntHolder(2));
                                }
                            }
                        } else {
                            if (!loadingMore) {
                                EventBus.getDefault().post(new IntHolder(2));
                            }
                        }
                    } else {
                        if (!loadingMore) {
                            EventBus.getDefault().post(new IntHolder(2));
                        }
                    }
                } else {
                    if (!loadingMore) {
                        EventBus.getDefault().post(new IntHolder(2));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.print(e.message);
                if (loadingMore) {
                    page = page - pageSize;
                }
                requesting = false;
                EventBus.getDefault().post(new IntHolder(3));
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so their callbacks no longer reach this fragment;
        // CompositeDisposable disposes at once any Disposable added after this.
        disposables.dispose();
        super.onDestroy();
    }
}
