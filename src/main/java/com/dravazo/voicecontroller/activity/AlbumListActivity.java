/*
 * Shows a three-column grid of albums loaded from one of three remote endpoints, chosen by the
 * albumType intent extra. Types 3 and 2 are paged and load more as the user nears the end of the
 * grid. Type 0 is a single subject request shown under a header image, and its title bar fades in
 * as the list scrolls. Every response fills one list that backs the adapter. A failed request
 * swaps the grid for an error layout with a reload button, and tapping an item opens its video
 * detail.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.AlbumListAdater;
import com.dravazo.voicecontroller.callback.ActionListener;
import com.dravazo.voicecontroller.callback.ItemClickListener;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.AlbumListEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.StatusBarHelper;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.view.AlbumListRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表
 */

@ParallaxBack
public class AlbumListActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private static final String TAG = AlbumListActivity.class.getSimpleName();

    @BindView(R.id.recyclerview)
    public AlbumListRecyclerView recyclerView;
    @BindView(R.id.rl_title)
    public AutoRelativeLayout rl_title;
    @BindView(R.id.title)
    public TextView tv_title;
    @BindView(R.id.rootview)
    public AutoRelativeLayout rootview;

    @BindView(R.id.toast_no_data)
    public TextView toast_no_data;
    @BindView(R.id.img_back)
    public ImageView img_back;
    /**
     * 刷新
     */
    @BindView(R.id.error_reload)
    public Button error_reload;

    private AlbumListAdater adapter;

    /**
     * Set from the first response and passed to the adapter. Later pages are appended to this
     * list, followed by notifyDataSetChanged.
     */
    private List<AlbumListEntity> albums;

    private GridLayoutManager layoutManager;

    /**
     * page starts at 1, and the scroll listener advances it before each further load.
     * lastVisiblePosition is refreshed on every scroll event.
     */
    private int albumType, lastVisiblePosition,page = 1;

    private int channelType;
    private String title, subjectId, subjectBackground, channelId, hotWordId;

    /**
     * Cleared once a response yields no albums, which stops further paging for the life of the
     * activity.
     */
    private boolean hasMore = true;

    /**
     * Set while a page request is in flight, so paging waits for its response.
     */
    private boolean loading;

    /**
     * scrollDistance adds up vertical scroll deltas and sets the title bar's alpha for albumType
     * 0.
     */
    private int maxScrollDistance = 255, scrollDistance, titleOffset = 0;

    private boolean scrolledDown;

    @BindView(R.id.layout_error)
    public View layout_error;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumlist);
        // Views must be bound before initIntentData writes into tv_title. albumType must be read
        // before initRecyclerView, which lays the list out differently for type 0.
        ButterKnife.bind(this);
        initIntentData();
        initRecyclerView();
        initListener();
        loadAlbums();
        StatusBarHelper.enableDarkStatusBar(getWindow());
    }


    private void initListener() {
        img_back.setOnClickListener(this);
        error_reload.setOnClickListener(this);
    }

    private void initIntentData() {
        albumType = getIntent().getIntExtra("albumType", 0);
        title = getIntent().getStringExtra("title");
        subjectBackground = getIntent().getStringExtra("subjectBg");
        channelId = getIntent().getStringExtra("channelId");
        channelType = getIntent().getIntExtra("channelType", 0);
        hotWordId = getIntent().getStringExtra("hotWordId");
        subjectId = getIntent().getStringExtra("subjectId");
        Log.d(TAG, "type == " + albumType);
        tv_title.setText(title);
    }


    private void loadAlbums() {
        // For an albumType other than 3, 2 or 0, the URL stays null and the isNullString check
        // below skips the request.
        String request_url = null;
        // album type: 3 = channel special, 2 = hot word, 0 = subject with header
        if (albumType == 3) {
            // Only the paged types 3 and 2 put page into the path. Type 0 always requests the same
            // path for its subjectId.
            request_url = String.format("http://api.portal.example/api/open/special/video/getVideoSetList/%s-%s-%s-%s-%s-%s-%s.json",
                    1, "YOUR_APP_KEY", channelId, channelType, 20, page, 1.0);
        } else if (albumType == 2) {
            request_url = String.format("http://api.portal.example/api/open/vip/first/getHotContent-%s-%s-%s-%s-%s-%s.json",
                    1, "YOUR_APP_KEY", hotWordId, channelId, page, 20);
        } else if (albumType == 0) {
            request_url = String.format("http://api.portal.example/api/open/vip/subject/getSubjectContent/%s-%s.json", subjectId, 1.0);
        }
        if (!StringUtils.isNullString(request_url)) {
            Log.d(TAG,"request_url == "+request_url);
            loading = true;
            VoiceControllerApplication.getInstance().getDomyShowService().request(this, request_url, null, new SubscriberListener<AlbumListEntity>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AlbumListEntity albumListEntity) {
                    // Any response, even an empty one, hides the error layout and shows the grid
                    // again.
                    loading = false;
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_error.setVisibility(View.INVISIBLE);
                    Log.d(TAG, "onNext");
                    if (null != albumListEntity) {
                        List<AlbumListEntity> albums = new ArrayList<>();
                        // Type 0 keeps its albums in the videosetList of the first result, while
                        // other types use the result list itself. If any level is null or empty,
                        // albums stays the empty list created above.
                        if (albumType == 0) {
                            if (null != albumListEntity.getData() && null != albumListEntity.getData().getResult() && albumListEntity.getData().getResult().size() >
                                    0 && null != albumListEntity.getData().getResult().get(0).getVideosetList() && albumListEntity.getData().getResult().get(0).getVideosetList().size() > 0) {
                                albums = albumListEntity.getData().getResult().get(0).getVideosetList();
                            }
                        } else {
                            if (null != albumListEntity.getData() && null != albumListEntity.getData().getResult() && albumListEntity.getData().getResult().size() > 0) {
                                albums = albumListEntity.getData().getResult();
                            }
                        }
                        // An empty result ends paging. The no-data message appears only when the
                        // first page is empty; for example, an empty page 3 sets hasMore to false
                        // and leaves the grid as it is.
                        if (null == albums || albums.size() <= 0) {
                            if (page == 1) {
                                toast_no_data.setVisibility(View.VISIBLE);
                            }
                            hasMore = false;
                        }
                        // The first response creates the adapter, adds the header for type 0 and
                        // makes the received list the activity's albums list. Later responses
                        // reuse that adapter.
                        if (adapter == null) {
                            adapter = new AlbumListAdater(AlbumListActivity.this);

                            adapter.setItemClickListener(AlbumListActivity.this);
                            if (albumType == 0) {
                                adapter.setHeaderView(View.inflate(AlbumListActivity.this, R.layout.item_albumlist_header, null), subjectBackground);
                            }

                            AlbumListActivity.this.albums = albums;
                            adapter.setData(AlbumListActivity.this.albums, albumType);
                            recyclerView.setAdapter(adapter);

                        } else {
                            // Type 0 never appends, since its scroll listener never pages. Later
                            // pages of types 2 and 3 are added to the end of the shown list.
                            if (albumType != 0) {
                                AlbumListActivity.this.albums.addAll(albums);
                                adapter.notifyDataSetChanged();

                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    Log.d(TAG,"request_onError");
                    loading = false;
                    // The grid is hidden but page keeps its value, so reload retries the page that
                    // failed. If loading page 4 fails, page is already 4, and reload asks for page
                    // 4 again.
                    recyclerView.setVisibility(View.INVISIBLE);
                    layout_error.setVisibility(View.VISIBLE);
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }


    private void initRecyclerView() {
        // For type 0 the grid fills the screen below the transparent view, and the title bar
        // starts fully transparent so scrolling can fade it in.
        if (albumType == 0) {
            AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            params.addRule(RelativeLayout.BELOW, R.id.transparent);
            recyclerView.setLayoutParams(params);
            rl_title.setAlpha(0);
        }
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration((int) getResources().getDimension(R.dimen.px_50)));

        // 上拉加载
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts when scrolling stops with the last visible item within six of the
                // end. Example: with 40 items and last visible position 34, 34 + 6 reaches 40, so
                // page advances and the next page loads, unless hasMore was cleared.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisiblePosition + 6 >= layoutManager.getItemCount() && albumType != 0) {
                        if (hasMore && !loading) {
                            page++;
                            loadAlbums();
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                if (albumType == 0) {
                    // Alpha is the summed scroll distance divided by 1000: scrolling 250 px down
                    // gives 0.25, 1000 px gives full opacity, and scrolling back up lowers it
                    // again.
                    scrollDistance += dy;
                    float pecent = scrollDistance * 1f / maxScrollDistance;
                    Log.d("devlog", "mDistance == " + scrollDistance / 1000f);
                    rl_title.setAlpha(scrollDistance / 1000f);
                }
            }
        });

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        this.recyclerView.setRecyclerViewListener(new ActionListener() {

            @Override
            public void onStart() {
                Log.d("devlog", "onScrolledUp");
            }

            @Override
            public void onStop() {
                Log.d("devlog", "onScrolledDown");
                scrolledDown = true;

            }

            @Override
            public void onPause() {
                Log.d("devlog", "onScrolledToTop");
                if (scrolledDown) {
                }
            }

            @Override
            public void onResume() {
                Log.d("devlog", "onScrolledToBottom");

            }
        });
    }

    @Override
    public void OnItemClick(View view, int position) {
        String id = "";
        String img = "";
        if (albumType == 2) {
            id = albums.get(position).getContentId();
            img = albums.get(position).getBigBackPic();
        } else if (albumType == 3) {
            id = albums.get(position).getProgramsetId();
            img = albums.get(position).getAlbumHbPic();
        } else {
            img = albums.get(position -1).getVideoSetVo().getAlbumHbPic();
            id = albums.get(position -1).getVideoSetVo().getProgramsetId();
        }
        ContentLauncher.openVideoDetail(this, id, img);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Reload repeats the request with the current albumType and page.
            case R.id.error_reload:
                loadAlbums();
                break;
        }
    }

    /**
     * Spaces the grid cells: each cell gets the spacing above it and a small left inset, except
     * cells on the top or left edge of the grid.
     */
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

           int position = parent.getChildAdapterPosition(view);
            // The type 0 header at position 0 gets no insets at all.
            if (albumType == 0 && position ==0){
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                return;

            }
            outRect.top = spacing;
            outRect.left = getResources().getDimensionPixelSize(R.dimen.px_5);
            // With the header at position 0, positions 1, 4, 7 and so on get no left inset.
            // Without a header, positions 0, 3, 6 and so on get none, and the first three
            // positions get no top spacing.
            if (albumType == 0){
                if (parent.getChildPosition(view) %3 ==1){
                    outRect.left = 0;
                }
            }else {

                if (parent.getChildPosition(view) ==0 || parent.getChildPosition(view) ==1|| parent.getChildPosition(view) ==2) {
                    outRect.top = 0;
                }
                if (parent.getChildPosition(view) %3 ==0){
                    outRect.left = 0;
                }

            }

        }


    }

}
