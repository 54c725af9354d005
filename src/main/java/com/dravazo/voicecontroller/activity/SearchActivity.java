/*
 * Runs a search screen that shows a stored search history above a grid of recommended titles, and
 * sends a typed, tapped or event-delivered query to SearchResultActivity. onCreate builds the
 * views, shows a loading dialog, loads history from the DAO and requests recommendations. The
 * network callback then calls showContent or showError, and both of them cancel that dialog. The
 * container RecyclerView is driven by itemTypes, a list of section codes that recordSearch and the
 * clear-history confirmation add to or remove from. Listeners are static nested classes that hold
 * WeakReferences to the activity, and onDestroy unregisters EventBus and detaches the text
 * watcher.
 */
package com.dravazo.voicecontroller.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.SearchConAdapter;
import com.dravazo.voicecontroller.adapter.SearchHistoryRVAdapter;
import com.dravazo.voicecontroller.adapter.SearchRecomAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.entity.SearchHistoryEntity;
import com.dravazo.voicecontroller.entity.SearchRecomEntity;
import com.dravazo.voicecontroller.entity.SearchRecomListEntity;
import com.dravazo.voicecontroller.entity.SearchRecomResultEntity;
import com.dravazo.voicecontroller.entity.SearchRecomVerticalEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.holder.StringHolder;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.SearchItemDecoration;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全盘搜索
 */

@ParallaxBack
public class SearchActivity extends BaseActivity {

    private AutoRelativeLayout historyLayout;
    private RecyclerView historyRecycler;

    /**
     * Created in initViews and reused as the clear-history confirmation dialog through
     * DialogUtils.showExitDialog; onDestroy dismisses it and sets it to null.
     */
    public AlertDialog dialog;
    private LayoutInflater inflater;

    private RecyclerView container;
    private SearchConAdapter containerAdapter;
    /**
     * Section codes passed to SearchConAdapter in initViews, and again through setItems after they
     * change: 0 is the history section and 1 is the recommendation section.
     */
    private List<Integer> itemTypes = new ArrayList<>();
    /**
     * Inflated with a null parent and handed to SearchConAdapter as ready-made section views, not
     * bound through a view holder of their own.
     */
    private View historyView;
    private View recomView;


    private RecyclerView recommendRecycler;


    private SearchHistoryRVAdapter historyAdapter;
    private SearchRecomAdapter recomAdapter;

    private EditText searchInput;
    private ImageView deleteIcon;
    private TextView actionButton;
    private String cancelText = "取消";
    /**
     * ActionClickListener compares actionButton's current text with this value to decide between
     * searching and closing the screen.
     */
    private String searchText = "搜索";
    private SearchTextWatcher searchTextWatcher;

    private List<SearchRecomListEntity> recomList;

    private AutoRelativeLayout clearHistoryLayout;

    private AutoRelativeLayout recommendLayout;

    /**
     * In-memory copy of the stored history; recordSearch keeps the newest entry at index 0 and
     * caps the list at 10 entries.
     */
    private ArrayList<SearchHistoryEntity> historyList;


    private String recomUrl;

    private View errorView;
    private Button reloadButton;
    private AutoRelativeLayout topSearchLayout;


    /**
     * The order matters: initViews must create historyRecycler, historyLayout and the container
     * before setupHistory uses them. The loading dialog shown here is cancelled only by
     * showContent or showError.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        DialogManager.getInstance().showDialog();
        //先加载历史数据
        setupHistory();
        bindListeners();
    }


    /**
     * Binds every stored SearchHistoryEntity row to the history grid. itemTypes starts as [0, 1],
     * and when the adapter is empty updateHistoryVisibility removes index 0, leaving [1]. The
     * recommendation request is started last.
     */
    private void setupHistory() {
        //加载历史
        historyList = DaoProvider.getProgramManager().queryAll(SearchHistoryEntity.class);
        historyAdapter = new SearchHistoryRVAdapter(VoiceControllerApplication.getInstance(), historyList);
        historyAdapter.setOnItemClickListener(new HistoryItemClickListener(this));
        historyRecycler.setAdapter(historyAdapter);
        // item types of the container: 0 = history, 1 = recommendations
        itemTypes.add(0);
        itemTypes.add(1);
        updateHistoryVisibility();
        getRecomList();
    }

    /**
     * Views and layout managers use the application context. The container is a vertical list,
     * history is a 2-column grid, and recommendations are a 3-column grid.
     */
    private void initViews() {
        inflater = LayoutInflater.from(VoiceControllerApplication.getInstance());
        dialog = new AlertDialog.Builder(this).create();
        container = (RecyclerView) findViewById(R.id.search_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(VoiceControllerApplication.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        container.setNestedScrollingEnabled(false);
        container.setLayoutManager(layoutManager);


        deleteIcon = (ImageView) findViewById(R.id.icon_delete);
        searchInput = (EditText) findViewById(R.id.et_searchtext_search);
        actionButton = (TextView) findViewById(R.id.icon_canal_search);


        historyView = inflater.inflate(R.layout.search_history_item, null);
        historyLayout = (AutoRelativeLayout) historyView.findViewById(R.id.search_history);
        historyRecycler = (RecyclerView) historyView.findViewById(R.id.history_content);
        clearHistoryLayout = (AutoRelativeLayout) historyView.findViewById(R.id.history_clear_layout);

        recomView = inflater.inflate(R.layout.search_recom_item, null);
        recommendLayout = (AutoRelativeLayout) recomView.findViewById(R.id.search_recommend_layout);
        recommendRecycler = (RecyclerView) recomView.findViewById(R.id.search_recommend);


        GridLayoutManager historyGridLayout = new GridLayoutManager(VoiceControllerApplication.getInstance(), 2);
        historyGridLayout.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setNestedScrollingEnabled(false);
        historyRecycler.setLayoutManager(historyGridLayout);

        GridLayoutManager recomGridLayout = new GridLayoutManager(VoiceControllerApplication.getInstance(), 3);
        recomGridLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setLayoutManager(recomGridLayout);
        // The Rect values are passed to SearchItemDecoration as per-item spacing; how each side is
        // applied is decided inside that class.
        SearchItemDecoration spacesItemDecoration = new SearchItemDecoration(new Rect(5, 50, 0, 0));
        recommendRecycler.addItemDecoration(spacesItemDecoration);

        // This must run after historyView and recomView are inflated, because the adapter receives
        // both views together with itemTypes.
        containerAdapter = new SearchConAdapter(VoiceControllerApplication.getInstance(), itemTypes, historyView, recomView);
        container.setAdapter(containerAdapter);

        topSearchLayout = (AutoRelativeLayout) findViewById(R.id.top_search);

        errorView = findViewById(R.id.net_error);
        reloadButton = (Button) findViewById(R.id.error_reload);
        // The reload button shares ActionClickListener with the other action views, and onClick
        // tells them apart by view id.
        reloadButton.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Hides both the search bar and the container so that only the error view with its reload
     * button remains, and cancels the loading dialog.
     */
    private void showError() {
        DialogManager.getInstance().cancelDialog();
        topSearchLayout.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        DialogManager.getInstance().cancelDialog();
        topSearchLayout.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Decides from the adapter's count, not from historyList. When the count is zero it removes
     * whatever is at index 0 of itemTypes; during setupHistory that entry is the history code 0.
     */
    private void updateHistoryVisibility() {
        if (historyAdapter.getItemCount() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
            if (itemTypes.size() > 0) {
                itemTypes.remove(0);
            }
        }
    }

    private void bindListeners() {
        // This registration is paired with the isRegistered check and unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        clearHistoryLayout.setOnClickListener(new ActionClickListener(this));
        deleteIcon.setOnClickListener(new ActionClickListener(this));
        searchTextWatcher = new SearchTextWatcher(this);
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                boolean handled = false;
                // Because && binds tighter than ||, this reads as "search action, or a non-null
                // event carrying Enter". The event can be null for IME actions, so its null check
                // must come before getKeyCode.
                if (i == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String searchtext = searchInput.getText().toString().trim();
                    // History is updated first; startSearch then rejects empty text and launches
                    // the result screen otherwise.
                    recordSearch(searchtext);
                    startSearch(searchtext);
                    handled = true;
                }
                return handled;
            }
        });
        actionButton.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Runs on the main thread because recordSearch changes views. A query posted through
     * StringHolder is only recorded; no search is launched from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchHistoryEvent(StringHolder holder) {
        recordSearch(holder.getValue());
    }


    /**
     * Releases everything that holds this activity: the EventBus registration, the adapter
     * listener, the dialog, the text watcher, and the InputMethodManager view fields reached by
     * reflection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (historyAdapter != null) {
            historyAdapter.clearListener();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
        if (searchInput != null && searchTextWatcher != null) {
            searchInput.removeTextChangedListener(searchTextWatcher);
        }
        fixInputMethodManagerLeak(this);
        finish();
    }


    /**
     * The trimmed query is sent under the extra key "searchName". For empty text the method shows
     * a toast and returns without starting anything.
     */
    private void startSearch(String searchtext) {
        if (searchtext.length() == 0 || searchtext.equals("")) {
            ToastUtils.showShortToast("请输入搜索内容");
            return;
        }
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("searchName", searchtext);
        startActivity(intent);
    }


    /**
     * Moves the query to the front of the history, keeps at most 10 entries, and rewrites the
     * store with insertAll. For example, with [a, b, c] and query "b", b is removed and reinserted
     * at index 0, giving [b, a, c]. deleteAll runs only when a duplicate is found or the cap is
     * exceeded. Empty text is not stored; it only clears the input.
     */
    private void recordSearch(String searchtext) {
        LogUtils.debug(("executeSearch_and_NotifyDataSetChanged searchtext= " + searchtext));
        if (searchtext.length() == 0) {
            searchInput.setText("");
            return;
        }
        SearchHistoryEntity entity = new SearchHistoryEntity(searchtext, System.currentTimeMillis());

        // When a matching entry is found, it is removed from memory and the whole table is
        // cleared, so that the insertAll below writes the reordered list.
        for (int i = 0; i < historyList.size(); i++) {//存在历史记录就删除,移动位置
            if (historyList.get(i).getSearchName().equals(searchtext)) {
                historyList.remove(i);
                DaoProvider.getProgramManager().deleteAll(SearchHistoryEntity.class);
            }
        }
        //添加新记录
        historyList.add(0, entity);
        historyLayout.setVisibility(View.VISIBLE);
        // Because new entries go in at index 0, the last element is the oldest. Adding an 11th
        // entry drops it and brings the size back to 10.
        if (historyList.size() > 10) {//只秉承10条历史记录记录。最近的10条
            historyList.remove(historyList.size() - 1);
            DaoProvider.getProgramManager().deleteAll(SearchHistoryEntity.class);
        }
        DaoProvider.getProgramManager().insertAll(historyList);
        historyAdapter.updateItems(historyList);
        // Clearing the input fires SearchTextWatcher with empty text, which resets actionButton to
        // the search_cancel label.
        searchInput.setText("");

        // When itemTypes holds a single entry, 1 is appended and the list is pushed to
        // containerAdapter through setItems.
        if (itemTypes.size() == 1) {
            itemTypes.add(1);
            containerAdapter.setItems(itemTypes);
        }

    }


    /**
     * Fills six path parameters into the request URL and passes it to requestSearchRecommend,
     * which reports back through the listener below. A null response, result or vertical part ends
     * onNext through showError.
     */
    public void getRecomList() {
        recomUrl = String.format("http://api.video-platform.example/api/open/vip/getVipSearchRecomList/%s-%s-%s-%s-%s-%s.json", "4", "1",
                "com.dravazo.cloudscreen.vipvideo", "10", "1", "1.0");

        VoiceControllerApplication.getInstance().getDomyShowService().requestSearchRecommend(new SubscriberListener<SearchRecomEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SearchRecomEntity searchRecomEntity) {

                if (searchRecomEntity == null) {
                    showError();
                    return;
                }
                SearchRecomResultEntity resultEntity = searchRecomEntity.getResult();
                if (resultEntity == null) {
                    showError();
                    return;
                }

                SearchRecomVerticalEntity verticalEntity = resultEntity.getVertical();
                if (verticalEntity == null) {
                    showError();
                    return;
                }
                recomList = verticalEntity.getResult();

                // A response with no recommendations is treated like a failure, so the user gets
                // the reload button.
                if (recomList == null || recomList.size() <= 0) {
                    showError();
                    return;
                }
                showContent();
                // A new adapter is created on every successful response, so a reload replaces the
                // previous list.
                recomAdapter = new SearchRecomAdapter(VoiceControllerApplication.getInstance(), recomList, 3);
                recommendRecycler.setAdapter(recomAdapter);
            }

            @Override
            public void onError(ApiException e) {
                // The reload button calls getRecomList again after showing the loading dialog.
                LogUtils.debug(e.message);
                showError();
            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), recomUrl, null);

    }


    /**
     * Holds the activity only weakly so that the EditText listener does not keep a destroyed
     * activity alive. It switches actionButton between the search_verify and search_cancel labels
     * depending on whether the input is empty. That label is what ActionClickListener later
     * checks.
     */
    private static class SearchTextWatcher implements TextWatcher {
        public WeakReference<SearchActivity> activityRef;

        public SearchTextWatcher(SearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            SearchActivity activity = activityRef.get();
            if (charSequence.length() > 0) {
                activity.deleteIcon.setVisibility(View.GONE);
                activity.actionButton.setText(R.string.search_verify);
            } else {
                activity.deleteIcon.setVisibility(View.GONE);

                activity.actionButton.setText(R.string.search_cancel);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * One shared click handler for the reload, clear-history, delete-icon and action-button views,
     * chosen by view id. If the activity has already been collected, it does nothing.
     */
    private static class ActionClickListener implements View.OnClickListener {
        WeakReference<SearchActivity> activityRef;

        public ActionClickListener(SearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View view) {
            final SearchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.error_reload:
                    DialogManager.getInstance().showDialog();
                    activity.getRecomList();
                    break;
                case R.id.history_clear_layout:
                    // On confirmation it empties historyList, the stored table and the history
                    // adapter. It then removes index 0 of itemTypes and pushes the shorter list to
                    // containerAdapter. Cancelling or pressing back leaves everything unchanged.
                    DialogUtils.showExitDialog(activity.dialog, VoiceControllerApplication.getInstance(), "", new DialogUtils.DialogActionListener() {
                        @Override
                        public void onConfirm(String tag) {
                            activity.historyLayout.setVisibility(View.GONE);
                            activity.historyList.clear();
                            DaoProvider.getProgramManager().deleteAll(SearchHistoryEntity.class);
                            activity.historyAdapter.updateItems(activity.historyList);
                            if (activity.itemTypes.size() > 0) {
                                activity.itemTypes.remove(0);
                                activity.containerAdapter.setItems(activity.itemTypes);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onBack() {

                        }
                    }, "确认", "取消", "确认清空搜索记录吗?");
                    break;
                case R.id.icon_delete:
                    activity.searchInput.setText("");
                    break;
                // The button's current label decides the action: when it equals searchText, the
                // trimmed input is recorded and searched; otherwise the screen is closed.
                case R.id.icon_canal_search:
                    String search = activity.searchInput.getText().toString().trim();
                    if (activity.actionButton.getText().toString().equals(activity.searchText)) {
                        activity.recordSearch(search);
                        activity.startSearch(search);
                    } else {
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Tapping a history entry goes through recordSearch, which moves it back to the front, and
     * then launches the result screen with that text.
     */
    private static class HistoryItemClickListener implements SearchHistoryRVAdapter.ItemClickListener {


        WeakReference<SearchActivity> activityRef;

        public HistoryItemClickListener(SearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(View view, int position, String searchName) {
            SearchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.recordSearch(searchName);
            activity.startSearch(searchName);
        }
    }


    //解决InputMethodManager 内存泄露问题
    public static void fixInputMethodManagerLeak(Context destContext) {
        // Reads three private InputMethodManager fields by reflection and sets each field to null
        // when it holds a View whose context is destContext. The first View belonging to another
        // context is logged and ends the loop.
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            // Any reflection failure, such as a field that does not exist on the running platform,
            // is printed, and the loop continues with the next name.
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        LogUtils.warn("fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext() + " dest_context=" + destContext);
                        break;
                    }
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
