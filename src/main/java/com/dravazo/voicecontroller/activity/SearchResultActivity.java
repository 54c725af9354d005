/*
 * Shows search results for a keyword taken from the launching intent, as class tabs over a
 * ViewPager of result pages. onCreate wires the views, shows the waiting dialog and fetches
 * results for the intent keyword. Every later search goes through search(), which posts the
 * keyword as a StringHolder on EventBus and fetches the class list again; this covers the keyboard
 * action, the right-hand button and a history item click. A non-empty response goes to setupPager,
 * which keeps only "horizontal" classes and builds the pager and matching tabs; an empty or failed
 * response switches to the no-data or network-error layout. currentIndex ties the highlighted tab
 * to the pager page, and the result layout itself is revealed only when an IntHolder event with
 * code 1 arrives.
 */
package com.dravazo.voicecontroller.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.SearchHistoryRVAdapter;
import com.dravazo.voicecontroller.adapter.SearchPagerAdapter;
import com.dravazo.voicecontroller.holder.IntHolder;
import com.dravazo.voicecontroller.holder.StringHolder;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.SearchClassEntity;
import com.dravazo.voicecontroller.entity.SearchResultAllEntity;
import com.dravazo.voicecontroller.entity.SearchResultDataEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全类型搜索页面
 */
@ParallaxBack
public class SearchResultActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SearchHistoryRVAdapter.ItemClickListener {

    /**
     * Row that holds the tab strip; the no-data and network-error states hide it, and only the
     * result state shows it.
     */
    private AutoLinearLayout titleContentLayout;
    private AutoRelativeLayout resultLayout;
    private ViewGroup titleLayout;
    private HorizontalScrollView titleScrollView;
    /**
     * Tab text colours are read once in initViews; the selected tab also gets the home_title_shape
     * background, and every other tab gets home_title_unshape.
     */
    private int selectedColor;
    private int unselectedColor;
    private SearchPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView cancelButton;
    private ImageView clearButton;
    private EditText searchEditText;
    public TextView toast_no_data; // 提示文本
    private ImageView noDataImage;
    /**
     * Rebuilt from the current searchKeyword on every fetch, so a retry repeats the last keyword
     * searched.
     */
    private String searchUrl;
    /**
     * Holds the list from the latest response; setupPager filters this same list in place, so
     * after a fetch it contains only horizontal classes.
     */
    private ArrayList<SearchClassEntity> classList;
    /**
     * Position of the highlighted tab, which is also the pager page last selected; setupPager
     * resets it to 0, and tab clicks and onPageSelected move it.
     */
    private int currentIndex = 0;
    private int lastIndex = 0;
    private DisplayMetrics displayMetrics;
    /**
     * Horizontal offset for the tab strip, computed in onPageSelected; setupPager resets it to 0.
     */
    private int scrollX = 0;
    private View netErrorView;
    private Button reloadButton; // 重试机制
    private String cancelLabel = "取消";
    /**
     * Compared with cancelButton's current text to decide whether that button searches or closes
     * the activity.
     */
    private String searchLabel = "搜索";
    private String searchKeyword;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Views must be looked up first, because initKeyword writes into searchEditText and the
        // fetch callbacks toggle the views found here.
        initViews();
        // The dialog stays up until one of the show methods cancels it.
        DialogManager.getInstance().showDialog(); // 显示等待框
        initKeyword();
        // The text watcher is attached after the initial setText, so the intent keyword does not
        // change the button's label.
        initListeners();
    }

    private void initKeyword() {
        // The intent must carry the searchName extra, since its length is read two lines below to
        // place the cursor at the end.
        searchKeyword = getIntent().getStringExtra("searchName");
        searchEditText.setText(searchKeyword);
        searchEditText.setSelection(searchKeyword.length());
        getSearchResultList();
    }

    private void initViews() {
        titleScrollView = (HorizontalScrollView) findViewById(R.id.search_title_scroll); // 给HorizontalScrollView设置titleContents
        titleLayout = (ViewGroup) findViewById(R.id.search_title_layout); // 给HorizontalScrollView设置titleContents
        selectedColor = getResources().getColor(R.color.color_selected);
        unselectedColor = getResources().getColor(R.color.color_unselected);
        viewPager = (ViewPager) findViewById(R.id.search_viewPager);
        viewPager.addOnPageChangeListener(this);
        titleContentLayout = (AutoLinearLayout) findViewById(R.id.search_title_content);
        displayMetrics = getResources().getDisplayMetrics();
        resultLayout = (AutoRelativeLayout) findViewById(R.id.top_search_result);
        clearButton = (ImageView) findViewById(R.id.icon_delete_result);
        searchEditText = (EditText) findViewById(R.id.et_searchtext_search_result);
        toast_no_data = (TextView) findViewById(R.id.toast_no_data);
        noDataImage = (ImageView) findViewById(R.id.toast_no_data_img);
        cancelButton = (TextView) findViewById(R.id.icon_canal_search_result);
        netErrorView = findViewById(R.id.net_error);
        reloadButton = (Button) findViewById(R.id.error_reload);
        // Retry re-runs the fetch for the current keyword, with the waiting dialog shown again
        // until a show method closes it.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showDialog(); // 显示等待框
                getSearchResultList();
            }
        });
    }

    /**
     * Error state: resultLayout stays visible, but the tabs and the no-data hint are hidden so
     * that only netErrorView shows.
     */
    private void showNetError() {
        DialogManager.getInstance().cancelDialog(); // 取消等待框
        resultLayout.setVisibility(View.VISIBLE);
        titleContentLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        toast_no_data.setVisibility(View.GONE);
        noDataImage.setVisibility(View.GONE);
    }

    private void showNoData() {
        DialogManager.getInstance().cancelDialog(); // 取消等待框
        resultLayout.setVisibility(View.VISIBLE);
        titleContentLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        toast_no_data.setVisibility(View.VISIBLE);
        noDataImage.setVisibility(View.VISIBLE);
    }

    /**
     * Each of the three show methods sets the same five views, so each one replaces the previous
     * state whatever order they are called in.
     */
    private void showResult() {
        DialogManager.getInstance().cancelDialog(); // 取消等待框
        resultLayout.setVisibility(View.VISIBLE);
        titleContentLayout.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        toast_no_data.setVisibility(View.GONE);
        noDataImage.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position, String content) {
        search(content);
    }

    private void initListeners() {
        // Without this registration searchResultEvent never receives IntHolder events; onDestroy
        // pairs it with unregister.
        EventBus.getDefault().register(this);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires SearchTextWatcher, which puts the cancel label back on
                // the right-hand button.
                searchEditText.setText("");
            }
        });

        searchEditText.addTextChangedListener(new SearchTextWatcher());
//点击搜索点击事件
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Accepts either the keyboard's search action or an Enter key event; the event can
                // be null for keyboard actions, hence the null check. Returning true marks the
                // action as handled.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String content = searchEditText.getText().toString().trim();
                    search(content);
                    flag = true;
                }
                return flag;
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String content = searchEditText.getText().toString().trim();
                // The label that SearchTextWatcher last set decides what the button does: if it
                // reads the search label, the trimmed text is searched; otherwise the activity
                // finishes.
                if (cancelButton.getText().toString().equals(searchLabel)) { // 点击搜索
                    search(content);
                } else { // 点击取消
                    finish();
                }
            }
        });
    }

    /**
     * The keyword is stored before the broadcast and the fetch, so the StringHolder event and the
     * new request both use the same text.
     */
    private void search(String content) {
        searchKeyword = content;
        EventBus.getDefault().post(new StringHolder(searchKeyword));
        getSearchResultList();
    }

    public void getSearchResultList() {
        // Index and type are sent empty, with template_id 1 and fixed paging of start 0 and limit
        // 30; only the keyword changes between requests.
        searchUrl = String.format("http://search.api.example/search-api/open/bc/getClassList.json?index=%s&type=%s&kw=%s&template_id=%s&apk_bag_name=%s&start=%s&limit=%s&source=cctv",
                "", "", Uri.encode(searchKeyword), "1", "com.dravazo.cloudscreen.vipvideos", "0", "30");
        searchUrl = searchUrl + "&duiversion=3.2.1";
        // The dialog is closed only through a show method; on a non-empty list setupPager runs,
        // but the result layout waits for an IntHolder event with code 1.
        VoiceControllerApplication.getInstance().getDomyShowService().getSearchClassList(new SubscriberListener<SearchResultDataEntity>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onError(ApiException e) {
                // Any failure, including a failed retry, switches to the network-error view and
                // closes the dialog.
                LogUtils.log((Object) e.message);
                showNetError();
            }

            @Override
            public void onNext(SearchResultDataEntity searchObject) {
                LogUtils.log("getSearchResultList=" + searchObject.toString());
                // The payload is checked at three levels (object, result, class list), and a null
                // or empty value at any level shows the no-data state.
                if (searchObject != null) {
                    SearchResultAllEntity searchResult = searchObject.getResult();
                    if (searchResult != null) {
                        classList = searchResult.getClass_list();
                        if (classList != null && classList.size() > 0) {
                            setupPager(classList);
                            LogUtils.log((Object) classList.toString());
                        } else {
                            // 没有data
                            showNoData();
                        }
                    } else {
                        // 没有data
                        showNoData();
                    }
                } else {
                    // 没有data
                    showNoData();
                }
            }
        }, VoiceControllerApplication.getInstance(), searchUrl, null);
    }

    private void showTitleTabs(ArrayList<SearchClassEntity> classList) {
        // Clears the old tabs so that a new search does not add a second set of tabs.
        titleLayout.removeAllViews();// 防止添加重复tabs
        LayoutInflater inflater = LayoutInflater.from(this);
        int tabCount = classList.size();
        for (int i = 0; i < tabCount; i++) {
            // Each tab is labelled with its class's CName, and child i of titleLayout matches
            // class i; the click handler and onPageSelected rely on this when they call
            // getChildAt.
            String typeString = classList.get(i).getResult().getCName();

            View view = inflater.inflate(R.layout.horizontal_item_layout, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.horizontal_linearlayout_type);
            final ImageView img = (ImageView) view.findViewById(R.id.horizontal_img_type);
            final TextView tab = (TextView) view.findViewById(R.id.horizontal_tv_type);
            tab.setText(typeString);

            if (i == currentIndex) {
                tab.setTextColor(selectedColor);
                img.setBackgroundResource(R.drawable.home_title_shape);
            } else {
                tab.setTextColor(unselectedColor);
                img.setBackgroundResource(R.drawable.home_title_unshape);
            }

            // Final copy of the loop index so the click listener can tell which tab it belongs to.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the previously highlighted tab by its position, un-highlights it, then
                    // highlights the clicked tab and moves the pager to the same index.
                    View lastView = titleLayout.getChildAt(currentIndex);
                    TextView lastTab = (TextView) lastView.findViewById(R.id.horizontal_tv_type);
                    lastTab.setTextColor(unselectedColor);
                    ImageView lastImg = (ImageView) lastView.findViewById(R.id.horizontal_img_type);
                    lastImg.setBackgroundResource(R.drawable.home_title_unshape);
                    currentIndex = index;
                    img.setBackgroundResource(R.drawable.home_title_shape);
                    tab.setTextColor(selectedColor);
                    viewPager.setCurrentItem(currentIndex);
                }
            });
            titleLayout.addView(view);
        }
    }

    private void setupPager(ArrayList<SearchClassEntity> classList) {
        // Reset so that the first tab is highlighted, matching the first page of the new adapter.
        currentIndex = 0;
        scrollX = 0;
        //去掉不是横版样式的
        for (int i = 0; i < classList.size(); i++) {
            if (!classList.get(i).getType().equals("horizontal")) {
                classList.remove(i);
                i--;
            }
        }
        pagerAdapter = null;
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(),
                searchKeyword, classList);

        viewPager.setAdapter(pagerAdapter);
        showTitleTabs(classList);
        if (classList.isEmpty()) {
            showNoData();
        }
        // Posted so the scroll runs after the new tabs are laid out; it returns the strip to the
        // start.
        titleScrollView.post(new Runnable() {
            @Override
            public void run() {
                titleScrollView.scrollTo(scrollX, 0);
            }
        });
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * 滑动到哪一页
     *
     * @param index
     */
    @Override
    public void onPageSelected(int index) {
        // Performs the same highlight swap as a tab click, this time driven by the pager's
        // selected index.
        View currentView = titleLayout.getChildAt(currentIndex);
        TextView currentTab = (TextView) currentView.findViewById(R.id.horizontal_tv_type);
        currentTab.setTextColor(unselectedColor);
        ImageView currentImg = (ImageView) currentView.findViewById(R.id.horizontal_img_type);
        currentImg.setBackgroundResource(R.drawable.home_title_unshape);
        currentIndex = index;
        View lastView = titleLayout.getChildAt(currentIndex);
        ImageView lastImg = (ImageView) lastView.findViewById(R.id.horizontal_img_type);
        lastImg.setBackgroundResource(R.drawable.home_title_shape);
        TextView lastTab = (TextView) lastView.findViewById(R.id.horizontal_tv_type);
        lastTab.setTextColor(selectedColor);
        // Refreshes the screen metrics before computing the scroll offset.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        System.out.println("width-display :" + displayMetrics.widthPixels);
        System.out.println("heigth-display :" + displayMetrics.heightPixels);
        int lastWidth = lastView.getWidth();
        int lastLeft = lastView.getLeft();
        // Centres the selected tab by taking its left edge minus half the unused screen width.
        // Example: screen width 1080, tab left 900, tab width 200 gives 900 - 440 = 460. For the
        // first tab (left 0) the result is -440, which HorizontalScrollView.scrollTo clamps to 0.
        scrollX = lastLeft - (displayMetrics.widthPixels - lastWidth) / 2;
        Log.d("searchtab", "mScrollX:" + scrollX);
        // Posted so the scroll is applied on the UI thread after pending layout.
        titleScrollView.post(new Runnable() {
            @Override
            public void run() {
                titleScrollView.scrollTo(scrollX, 0);
            }
        });
    }

    /**
     * Switches the right-hand button between the search label (field not empty) and the cancel
     * label (field empty); clearButton stays hidden in both cases.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                clearButton.setVisibility(View.GONE);
                cancelButton.setText(R.string.search_verify);
            } else {
                clearButton.setVisibility(View.GONE);
                cancelButton.setText(R.string.search_cancel);
            }
        }
    }

    private void showState(int events) {
        // IntHolder codes: 1 shows results, 2 shows no data, 3 shows the network error; any other
        // value leaves the current state as it is.
        if (events == 1) {
            showResult();
        } else if (events == 2) {
            showNoData();
        } else if (events == 3) {
            showNetError();
        }
    }

    /**
     * MAIN mode makes the view changes run on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchResultEvent(IntHolder Event) {
        showState(Event.getCount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        // Unregisters only if registration happened, pairing with initListeners.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
