package com.dravazo.voicecontroller.activity.dmdetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.google.gson.Gson;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseDetailActivity;
import com.dravazo.voicecontroller.activity.CastActivity;
import com.dravazo.voicecontroller.activity.LoginActivity;
import com.dravazo.voicecontroller.activity.RemoteControlFragmentActivity;
import com.dravazo.voicecontroller.activity.ScanActivity;
import com.dravazo.voicecontroller.activity.livePay.LivePackageFragmentActivity;
import com.dravazo.voicecontroller.adapter.DefinAdapter;
import com.dravazo.voicecontroller.comman.ShowTypeManager;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.entity.AlbumEntity;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.CollectHistoryEntity;
import com.dravazo.voicecontroller.entity.DetailRecommendListEntity;
import com.dravazo.voicecontroller.entity.EpisodeInnerListEntity;
import com.dravazo.voicecontroller.entity.EpisodeListEntity;
import com.dravazo.voicecontroller.entity.FilmAuthenticationEntity;
import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;
import com.dravazo.voicecontroller.entity.LevelEntity;
import com.dravazo.voicecontroller.entity.NetEntitiy;
import com.dravazo.voicecontroller.entity.OnDemandResultEntity;
import com.dravazo.voicecontroller.entity.ProductInfoEntity;
import com.dravazo.voicecontroller.entity.PushDataEntity;
import com.dravazo.voicecontroller.entity.RequestPushDataEntity;
import com.dravazo.voicecontroller.entity.RequestPushDataResultEntity;
import com.dravazo.voicecontroller.entity.ServiceTimeEntity;
import com.dravazo.voicecontroller.entity.VipInfoResultEntity;
import com.dravazo.voicecontroller.entity.VipJumpEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.BlueDefinition;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.DefinItemDecoration;
import com.dravazo.voicecontroller.utils.DeviceInfoUtils;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.LelinkCastManager;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.NetworkUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.SpacesItemDecoration;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.video.ApproveManager;
import com.dravazo.voicecontroller.video.VideoApprover;
import com.dravazo.voicecontroller.video.VideoLoader;
import com.dravazo.voicecontroller.videoservice.VideoServiceManager;
import com.dravazo.voicecontroller.view.CustomView;
import com.dravazo.voicecontroller.view.dialog.DialogState;
import com.superplayer.library.SuperPlayer;
import com.umeng.analytics.MobclickAgent;
import com.video.drm.LicenseHelper;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the presenter's view and also as the listener for definition picks, cast results,
 * floating-button clicks, network changes and player events, so most of its work is driven by
 * callbacks and not by direct calls.
 */
@ParallaxBack
public class VipVideoDetailActivity extends BaseDetailActivity implements DamaiDetailContract.DamaiDetailView,DefinAdapter.OnDefinClickListener, LelinkCastManager.PlayCallback,
        CustomView.OnViewClickListener,SuperPlayer.OnNetChangeListener, SuperPlayer.OnPlayerListener {
    /**
     * Also used by the static nested callback classes, which log under the activity's tag.
     */
    private static final String TAG = VipVideoDetailActivity.class.getSimpleName();
    private Unbinder unbinder;

    @BindView(R.id.detail_collecct)
    public ImageView detailCollect;
    @BindView(R.id.detail_name)
    public TextView detailName;
    @BindView(R.id.detail_tag)
    public TextView detailTag;
    @BindView(R.id.detail_line)
    public TextView detail_line;
    @BindView(R.id.detila_abstract)
    public TextView abTv;
    @BindView(R.id.detila_abstract_tv)
    public TextView tvAbstract;
    @BindView(R.id.detila_episode)
    public TextView epTv;
    @BindView(R.id.detial_video_img)
    public ImageView detial_video_img;

    @BindView(R.id.detial_scrollview)
    public ScrollView scrollView;
    @BindView(R.id.content_root)
    public RelativeLayout rootLayout;
    @BindView(R.id.full_screen)
    public RelativeLayout fullScreen;
    /**
     * Assigned in initInclude to the same view as layout2, so making either one visible or gone
     * affects both.
     */
    public RelativeLayout include_auto_rl;


    @BindView(R.id.detila_line_icon2)
    public ImageView abLine;
    @BindView(R.id.detila_line_icon)
    public ImageView epLine;

    @BindView(R.id.detila_abstract_icon)
    public TextView tvAbstractIcon;
    /**
     * Its clicks come back through onShare, onBack and onClick, because the activity registers
     * itself as the drag view's listener in init.
     */
    @BindView(R.id.vip_iv_floatDragView)
    public CustomView mFloatDragView;

    //视频
    @BindView(R.id.detial_video)
    public RelativeLayout videoLayout;
    //分辨率
    private RecyclerView definRecyclerView;
    /**
     * Built again on every player request for definitions. The back-key and onDiss paths dismiss
     * it and set it to null, while the touch path and onDefinClick only dismiss it.
     */
    private PopupWindow definPopup;
    private LinearLayoutManager layoutManager;
    /**
     * Scroll bookkeeping for addOnScroll: lastItemCount remembers the adapter size at which the
     * end-of-list trigger was last armed, so each size is handled once.
     */
    private int firstVisibleItem,totalItemCount,lastItemCount = 0;
    private int childCount;
    /**
     * True while waiting for the episode list to grow. addOnScroll clears it when new items appear
     * and sets it again after it asks for the next page.
     */
    private boolean loadable = true;
    private SuperPlayer player;
    @BindView(R.id.detila_episode_recyclerview)
    public RecyclerView episodeRecyclerView;

    /**
     * Runs on every focus change, including after a rotation, so the drag view always receives the
     * screen height currently stored in DialogState.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mFloatDragView.setmHeight(DialogState.screenHeight);
    }

    //推荐
    @BindView(R.id.detila_recommend_recyclerview)
    public RecyclerView recommendRecyclerView;
    @BindView(R.id.detila_recommend)
    public TextView recommendTv;

    //推荐
    @BindView(R.id.detila_line_icon3)
    public ImageView recommendLine;

    @BindView(R.id.detila_episode_update)
    public TextView tvEpisode;
    //提示界面
    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvTitleError;
    public TextView tvTitleErrorNet;
    public Button tvTitleErrorLoad;

    public TextView tvConnect;
    public TextView tvBuy;
    public TextView tvVip;
    public TextView tvVip1;
    public TextView tvVip2;

    public RelativeLayout layout1;
    public RelativeLayout layout2;
    public View adView;

    public static final String buyUrl = "https://store.example/";
    /**
     * Created empty in init and reused by pushResult through DialogUtils. onResume resumes the
     * player only while this dialog is null or hidden, so an open cast dialog keeps local playback
     * paused.
     */
    public AlertDialog dialog;
    /**
     * selectedIndex and playAddressList keep the last episode passed to startPlayList or
     * startPlayListDialog, so the phone-playback button can start that same episode again through
     * startPlayUrl.
     */
    private int selectedIndex;
    private List<EpisodeInnerListEntity> playAddressList;
    //剧集列表
    private List<EpisodeListEntity> episodeList = new ArrayList<>();
    /**
     * Holds only the most recent page returned by the presenter. Single-video albums play from it,
     * and onComplete replays it.
     */
    private List<EpisodeListEntity> episodeListCache = new ArrayList<>();
    //猜你喜欢列表
    private List<DetailRecommendListEntity> recommendList = new ArrayList<>();

    private EpisodeViewAdapter episodeAdapter;
    private RecommendAdapter recommendAdapter;

    private boolean abstractExpanded = false;

    /**
     * Replaced by initData on every onCreate and onNewIntent; onDestroy detaches only the current
     * instance.
     */
    private DetailPresenterImpl presenter;
    private String partnerId = "";
    private String videoSetId;
    private String episodeTitle;
    private String bgImgUrl;
    /**
     * Human-readable definition of the stream being played. onDefinClick compares against it to
     * skip reloads, and startPlayUrl sets it to null before choosing a new one.
     */
    String definName = "";
    private int cid;

    /**
     * Set to true when a page after the first comes back empty. addEpisode then stops asking for
     * pages, and the next non-empty page sets it back to false.
     */
    private boolean isLoadingMore = false;
    /**
     * Mirrors the current configuration orientation and decides whether setIncludePlay uses the
     * inline container or fullScreen; it must be updated before setIncludePlay runs.
     */
    private boolean portrait = true;
    /**
     * Index of the episode being played. It is restored from history in initInclude, set by
     * episode clicks, advanced by onComplete and written back by getHistoryData.
     */
    private int selectPosition = 0;
    /**
     * Paging state: addEpisode asks for the next page only when the adapter holds exactly page *
     * pageSize items. For example, on page 1 with 100 items it asks for page 2, but with 99 items
     * it treats the list as complete.
     */
    private int page = 1;
    private int pageSize = 100;
    /**
     * Request codes told apart in onActivityResult; LOGIN and BUY both re-read the user id and
     * query membership again.
     */
    public static final int REQUEST_CODE_GOTO_LOGIN = 1001;
    private static final int REQUEST_CODE_GOTO_BUY = 1002;
    private static final int REQUEST_CODE_PUSH_LINK = 1005;
    private static final int REQUEST_CODE_SCAN = 1006;

    /**
     * Read from VipVideoUtil.getLocalUserId. A blank value makes every gated path show the login
     * prompt with vipStat 0 instead of checking membership.
     */
    public String UserId = "";

    /**
     * The order here matters: views are bound first, initIntent sets videoSetId before init and
     * initInclude look up history by it, and initData creates the presenter before initReqLoad
     * sends the first requests.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipvideo_detail);

        unbinder =ButterKnife.bind(this);
        initIntent(getIntent());
        init();
        initEpisode();
        initRecommend();
        initData();
        initReqLoad();
    }

    /**
     * Reuses this instance for another video set. It re-reads the extras, scrolls both lists back
     * to the start, stops the current video and makes a new presenter; no requests are sent from
     * here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntent(intent);
        if (episodeRecyclerView != null) {
            episodeRecyclerView.scrollToPosition(0);
        }
        if (recommendRecyclerView != null) {
            recommendRecyclerView.scrollToPosition(0);
        }
        if (player != null) {
            player.stopPlayVideo();
        }

        initData();
    }

    /**
     * In portrait it empties and hides fullScreen before setIncludePlay puts the player or panel
     * back into the inline container. In landscape setIncludePlay moves them into fullScreen,
     * which is then shown with immersive flags. Without a player only fullScreen is hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Log.d(TAG, "onConfigurationChanged");
        Log.d(TAG, "onConfigurationChanged  portrait=" + portrait);
        // Must be set before either setIncludePlay call below, because that method chooses the
        // container from this flag.
        portrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        Log.d(TAG, "onConfigurationChanged  portrait2=" + portrait);
        if (player != null) {
            player.onConfigurationChanged(config);
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d(TAG, "onConfigurationChanged++++1111");
                fullScreen.setVisibility(View.GONE);
                // Removing the children first lets setIncludePlay add the player or adView to the
                // inline container; Android throws IllegalStateException when a view that still
                // has a parent is added to another one.
                fullScreen.removeAllViews();
                scrollView.setVisibility(View.VISIBLE);
                setIncludePlay();
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                Log.d(TAG, "onConfigurationChanged++++2222");
                Log.d(TAG, "onConfigurationChanged++++3333=" + VoiceControllerApplication.getResolutionUtil().getScreenWidth() + "," +
                        VoiceControllerApplication.getResolutionUtil().getScreenHeight());
                Log.d(TAG, "onConfigurationChanged++++4444=" + VoiceControllerApplication.getResolutionUtil().getVerticalScale() + "," +
                        VoiceControllerApplication.getResolutionUtil().getHorizontalScale());
                setIncludePlay();
                fullScreen.setVisibility(View.VISIBLE);
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            // Only a paused player receives onConfig, so a video that is playing is left to the
            // player's own configuration handling.
            if (!player.isPlaying()) {
                player.onConfig();
            }
        } else {
            fullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the video set id, cover URL and Cid. A cover whose "source" query parameter matches
     * one specific value gets a size suffix appended through ImageUtils; a blank URL skips parsing
     * and gives an empty source.
     */
    public void initIntent(Intent intent) {
        episodeList = new ArrayList<>();
        videoSetId = intent.getStringExtra("VideosetId");
        bgImgUrl = intent.getStringExtra("VideosetBgImg");
        String source = StringUtils.isNullString(bgImgUrl)?"":Uri.parse(bgImgUrl).getQueryParameter("source");
        if(!TextUtils.isEmpty(source)&&"Qiyi".equals(source)){
            bgImgUrl = ImageUtils.appendSizeSuffix(bgImgUrl,true);
        }
        cid = intent.getIntExtra("Cid", 0);
    }

    public void initData() {
        presenter = new DetailPresenterImpl();
        presenter.setView(this);
    }

    /**
     * Sends the first requests: clearAll through startPlay, then a membership query when a user id
     * exists, then showTip for the set, and finally the cover image load. It also runs again from
     * the reload button when loadStat is 0.
     */
    public void initReqLoad() {
        VoiceControllerApplication.getInstance().getChannel();
        UserId = VipVideoUtil.getLocalUserId();
        Log.d(TAG, "UserId=" + UserId);
        startPlay();
        // loggedIn is cleared before the membership query, so showDamaiUserVip or its error
        // callback only record the membership flags and do not start playback; playback on this
        // path waits for the album and authentication callbacks.
        if (!DateUtils.isBlank(UserId)) {
            loggedIn=false;
            presenter.onFailed(UserId);
        }
        presenter.showTip(videoSetId);

        // The cover is loaded with the application context and shown at once; init hid it, and
        // onPrepared hides it again once video is ready.
        Glide.with(getApplicationContext())
                .load(bgImgUrl).apply(ImageUtils.getAdjustedRequestOptions(detial_video_img,R.mipmap.detail_bg))
                .into(detial_video_img);
        detial_video_img.setVisibility(View.VISIBLE);
        LogUtils.log("initReqLoad bgImg= " + bgImgUrl);

    }
    /**
     * The player is told to pause its network handling before it pauses, and onResume undoes both
     * in the reverse order.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (player != null) {
            player.setNetPauseListener(true);
            player.onPause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // Skips resuming while the cast result dialog is visible, so the local video does not
            // start playing behind it.
            if(dialog==null||(!dialog.isShowing())){
                player.onResume();
            }
            player.setNetPauseListener(false);
        }
        MobclickAgent.onResume(this);
    }


    /**
     * Teardown order matters: the presenter is detached first, so no late callback reaches views
     * that are about to be unbound. History is saved while player still exists, because
     * getHistoryData reads its position, and only then is the player destroyed and set to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if(mFloatDragView!=null){
            mFloatDragView.clearListener();
        }
        VideoServiceManager.stop();
        if (presenter != null) {
            presenter.detachView();
        }

        // prepared is reset by every episode switch, but hasPlayed stays true once any episode got
        // ready, so history is still saved when the last switch never finished loading.
        if (prepared||hasPlayed) {
            saveHistory();
        }

        if (videoLayout != null) {
            videoLayout.removeAllViews();
        }
        if (player != null) {
            player.onDestroy();
            player = null;
        }


        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if(definAdapter!=null){
            definAdapter.clearListener();
        }
        try {
            LelinkCastManager.getInstance().disconnect();
            LelinkCastManager.getInstance().clearContext();
        }catch (Exception e){
            e.printStackTrace();
        }
        clearDialog();

        if (definPopup != null) {
            definPopup.dismiss();
           definPopup=null;
        }
    }


    /**
     * Does nothing until albumEntity is loaded, because getHistoryData returns null before then.
     * Otherwise it updates or inserts the row keyed by videoSetId, then trims the table to the
     * newest 50.
     */
    public void saveHistory() {
        if (getHistoryData() != null) {
            if (DaoProvider.getHistoryPlayerManager().contains(videoSetId)) {
                Log.d(TAG, "onDestroy getHistoryData=updateUser");
                DaoProvider.getHistoryPlayerManager().update(getHistoryData());
            } else {
                Log.d(TAG, "onDestroy getHistoryData=insertUser");
                DaoProvider.getHistoryPlayerManager().insert(getHistoryData());
            }

            // 只保留最近的50条记录
            List<HistoryPlayerEntity> langList = DaoProvider.getHistoryPlayerManager().loadAll();
            // HistoryTimeComparator sorts newest first, so the last element is the oldest row.
            // Only that one row is deleted per call, so a table at 51 entries drops back to 50.
            Collections.sort(langList, new HistoryTimeComparator());
            if (langList.size() > 50) {
                DaoProvider.getHistoryPlayerManager().removeByKey(langList.get(langList.size() - 1).getId());
            }
        }
    }


    /**
     * Maps the chosen stream code through BlueDefinition to its description and reloads only when
     * it differs from the current one. For example, at position 120000 it stores seekTime 120000
     * and sets seekPending, and the loader callback seeks back there once the new source plays.
     */
    @Override
    public void onDefinClick(EpisodeInnerListEntity sourceEntity) {
        String oldDefinName = definName;
        playUrl = sourceEntity.getPlayAddress();
        partnerId = sourceEntity.getPartnerId();
        definName = BlueDefinition.getDescription().get(BlueDefinition.getValueMap().get(sourceEntity.getStream()));
        // Choosing the definition already playing does nothing, and the popup stays open.
        if(!oldDefinName.equals(definName)){
            player.setDefinName(definName);
            seekPending=true;
            seekTime=player.getCurrentPosition();
            ToastUtils.showShortToast(definName+"视频切换中...");
            Log.d(TAG,"playUrl ="+playUrl+"=="+"partnerId="+partnerId+" definName="+definName);
            // Reuses the isLevel and businessCDN values last received from the presenter, so the
            // new definition is loaded under the same CDN settings as the old one.
            startPlayer(playUrl,isLevel,businessCDN);
            definPopup.dismiss();

        }

    }

    /**
     * Cast playback started: history is saved while the local position is still valid, then local
     * playback is paused under the result dialog.
     */
    @Override
    public void onSuccess() {
        saveHistory();
        if(player!=null){
            player.onPause();
        }
        pushResult("已推送到您连接的投屏设备");
    }

    @Override
    public void onQuit() {

    }


    /**
     * 构建播放记录数据
     *
     * @return 专辑未加载时为null
     */
    public HistoryPlayerEntity getHistoryData() {
        HistoryPlayerEntity log = null;
        if (albumEntity == null) {
            return null;
        }
        log = new HistoryPlayerEntity();
        // 视频ID
        log.setId(videoSetId);
        // 视频名称
        log.setName(albumEntity.getAlbumName());
        // 视频封面
        log.setPicUrl(albumEntity.getAlbumHbPic());

        // Uses the same "yyyy-MM-dd HH:mm:ss" pattern that HistoryTimeComparator parses; changing
        // one without the other makes every sort comparison return 0.
        log.setTime(getNowTime());

        // 播放时间

        if(player!=null){
            if (includeShown) {
                log.setPlayerTime("0");
            } else {
                log.setPlayerTime(player.getCurrentPosition() + "");
            }
            LogUtils.log("isPortrait = " +includeShown+ ", PlayerTime = " + player.getCurrentPosition());
        }


        //记录坐标
        if (VipVideoUtil.isSpecialAlbum(albumEntity)) {
            log.setSavePosition(selectPosition);
            // yearOrdered is set in requestEpisode: false for show type 2 and true for every other
            // type.
            if(yearOrdered){
                if (episodeAdapter != null && episodeAdapter.getItemCount() > 0 && selectPosition < episodeAdapter.getItemCount()) {
                    log.setPlayerYear(episodeAdapter.getItem(selectPosition).getYear());
                }
            }else{
                if (episodeAdapter != null && episodeAdapter.getItemCount() > 0 && selectPosition < episodeAdapter.getItemCount()) {
                    log.setPlayerEpisode(""+episodeAdapter.getItem(selectPosition).getPhase());
                }
            }

        } else {
            log.setSavePosition(0);
        }
        Log.d(TAG, "getHistoryData=" + log.toString());
        return log;
    }

    /**
     * A new SimpleDateFormat is created per call, and the pattern has to stay in step with
     * HistoryTimeComparator.formatter.
     */
    public String getNowTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = sdf.format(date);
        return time;
    }

    /**
     * Sets up the horizontal episode strip. The layoutManager field is kept because addOnScroll
     * reads its item count and first visible position, and both listeners hold the activity only
     * weakly.
     */
    public void initEpisode() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        episodeRecyclerView.setLayoutManager(layoutManager);
        episodeRecyclerView.addItemDecoration(new SpacesItemDecoration(new Rect(11, 11, 11, 11)));
        episodeAdapter = new EpisodeViewAdapter(VoiceControllerApplication.getInstance());
        episodeRecyclerView.setAdapter(episodeAdapter);
        episodeAdapter.setOnItemClickListener(new EpisodeItemClickListener(this));
        episodeRecyclerView.addOnScrollListener(new MyOnScrollListener(this));
    }


    /**
     * Sets up the horizontal recommendation strip; clicks go to RecommendItemClickListener, which
     * opens another detail page.
     */
    public void initRecommend() {
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(this);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecyclerView.setLayoutManager(recommendLayoutManager);
        recommendRecyclerView.addItemDecoration(new SpacesItemDecoration(new Rect(4, 0, 0, 10)));
        recommendAdapter = new  RecommendAdapter(VoiceControllerApplication.getInstance());
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new RecommendItemClickListener(this));
    }

    //公用弹窗
    public void clearDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Builds the player and its listeners. A failure to start VideoServiceManager is only logged,
     * and setup continues without it.
     */
    public void init() {
        try {
            VideoServiceManager.start();
            Log.d("VideoServer", "The server start.");
        } catch (Exception e) {
            Log.e("VideoServer", "The server error.");
            e.printStackTrace();
        }

        // The shared dialog is created here, before any callback can reach pushResult, which
        // passes it to DialogUtils.
        dialog = new AlertDialog.Builder(this).create();
        mFloatDragView.setmOnClickListener(this);
        mFloatDragView.setAdjustViewBounds(true);
        approveManager=new ApproveManager(VoiceControllerApplication.getInstance());
        // The loader callback holds the activity weakly, so a load that finishes after destruction
        // finds null and does nothing.
        videoLoader.setPlayerCallback(new PlayerLoadCallback(this));
        detial_video_img.setVisibility(View.INVISIBLE);
        // initInclude must run before any setInclude variant, because it inflates adView and looks
        // up the panel views those methods change.
        initInclude();
        player = new SuperPlayer(this);
        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        player.setLayoutParams(playerParams);
        videoLayout.addView(player);
        player.setLive(false);
        player.setPush(true);
        player.setSupportGesture(true);
        player.setNetChangeListener(true)
                //设置监听
                .setOnPlayerListener(this)
                .setOnNetChangeListener(this)
                //播放准备就绪
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        Log.d(TAG, "onPrepared....");
                        detial_video_img.setVisibility(View.INVISIBLE);
                        prepared = true;
                        hasPlayed = true;
                        if (VipVideoUtil.isSpecialAlbum(albumEntity)&&episodeAdapter != null &&
                                episodeAdapter.getItemCount() > 0) {
                            Log.d(TAG, "onPrepared   selectPosition=" +selectPosition);
                            Log.d(TAG, "onPrepared   getItemCount=" + (episodeAdapter.getItemCount()-1));
                            if (selectPosition == episodeAdapter.getItemCount() - 1) {
                                addEpisode();
                            }
                        }

                    }
                })
                //播放完成
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onComplete....");
                        hasHistory=false;
                        if ( VipVideoUtil.isSpecialAlbum(albumEntity)) {
                            selectPosition = selectPosition + 1;

                            if (episodeAdapter != null && episodeAdapter.getItemCount() > 0) {
                                Log.d(TAG, "onComplete   selectPosition=" + selectPosition);
                                Log.d(TAG, "onComplete   getItemCount=" + (episodeAdapter.getItemCount()));
                                if (selectPosition >= episodeAdapter.getItemCount()) {
                                    Log.d(TAG, "onComplete   第一集");
                                    selectPosition = 0;
                                    startPlayList(selectPosition, episodeAdapter.getItem(selectPosition).getSourceList());
                                } else {
                                    Log.d(TAG, "onComplete   下一集");
                                    startPlayList(selectPosition, episodeAdapter.getItem(selectPosition).getSourceList());
                                }
                                // The highlight is redrawn across the whole range, because both
                                // the old and the new selected rows must change.
                                episodeAdapter.setSelectedPosition(selectPosition);
                                episodeAdapter.notifyItemRangeChanged(0, episodeAdapter.getItemCount());

                            }
                        } else {
                            // Single videos replay from the cached page, starting again at index
                            // 0.
                            if (episodeListCache != null && episodeListCache.size() > 0) {
                                startPlayList(0, videoPlayerSource(episodeListCache));
                            }
                        }
                        saveHistory();

                    }
                })
                  //视频加载信息
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        Log.d(TAG, "onInfo...");
                        switch (what) {
                            case 701:
                                //开始缓冲
                                Log.d(TAG, "onInfo buffer start STATUS_LOADING");
                                break;
                            case 702:
                                //结束缓冲
                                Log.d(TAG, "onInfo buffer end STATUS_PLAYING");
                                break;
                            case 3:
                                //视频开始播放
                                Log.d(TAG, "onInfo STATUS_PLAYING");
                                break;
                            case 703:
                                //网络带宽
                                Log.d(TAG, "onInfo network=" + extra);
                                break;
                        }
                    }
                })
                //画质切换
                .onDefin(new SuperPlayer.OnDefinListener() {
                    @Override
                    public void onDefin() {
                        initPopupWindow();
                    }

                    @Override
                    public void onDiss() {
                        if (definPopup != null && definPopup.isShowing()) {
                            definPopup.dismiss();
                            definPopup=null;
                        }
                    }

                })
                //播放失败
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        Log.d(TAG, "onError...");
                    }
                });
        player.setScaleType("16:9");
        // Switches the summary between three lines and unlimited lines. The button only appears
        // when the pre-draw check in showDamaiDetails finds more than three lines.
        tvAbstractIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (abstractExpanded) {
                    tvAbstractIcon.setText("展开");
                    tvAbstract.setLines(3);
                    abstractExpanded = false;
                } else {
                    tvAbstractIcon.setText("收起");
                    abstractExpanded = true;
                    tvAbstract.setMaxLines(Integer.MAX_VALUE);
                }
            }
        });
    }

    /**
     * Inflates the prompt panel without a parent; setIncludePlay attaches it later in place of the
     * player. It also restores selectPosition from history and sets the favourite icon before any
     * album data has arrived.
     */
    public void initInclude(){

        adView = LayoutInflater.from(VipVideoDetailActivity.this).inflate(R.layout.include_vip, null);
        ivBack = (ImageView) adView.findViewById(R.id.include_back);
        tvTitle = (TextView)adView.findViewById(R.id.include_title);
        tvTitleError = (TextView)adView.findViewById(R.id.include_title_error);
        tvTitleErrorNet = (TextView)adView.findViewById(R.id.include_title_error_net);
        tvTitleErrorLoad = (Button) adView.findViewById(R.id.include_title_error_reload);
        tvConnect = (TextView)adView.findViewById(R.id.include_connect);
        tvBuy = (TextView)adView.findViewById(R.id.include_buy);
        tvVip = (TextView)adView.findViewById(R.id.include_vip);
        tvVip1 = (TextView)adView.findViewById(R.id.include_vip1);
        tvVip2 = (TextView)adView.findViewById(R.id.include_vip2);
        layout1 = (RelativeLayout) adView.findViewById(R.id.include_layout);
        layout2 = (RelativeLayout) adView.findViewById(R.id.include_layout2);
        include_auto_rl = (RelativeLayout) adView.findViewById(R.id.include_layout2);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the requested orientation, not the current one. Back from a forced
                // landscape request goes back to portrait; otherwise every activity is finished.
                // onKeyDown and onBack use the same logic.
                if (VipVideoDetailActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    clearDialog();
                    VoiceControllerApplication.finishAllActivity();
                }
            }
        });

        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "tvConnect " + vipStat);
                pushDate();
            }
        });
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击购买按钮
                if(tvBuy.getText().toString().contains("打开爱奇艺APP")){
                        PackageManager packageManager = getPackageManager();
                        Intent intent = new Intent();
                        intent = packageManager.getLaunchIntentForPackage("com.qiyi.video");
                        LogUtils.log("TAG","launchAppDetail 手机型号="+DeviceInfoUtils.getModel());
                        if (intent == null) {
                            if("samsung".equals(DeviceInfoUtils.getModel())){
                                //跳转本地商城
                                DeviceInfoUtils.launchMarket(VipVideoDetailActivity.this, "com.qiyi.video");
                            }else {
                                //跳转H5商城
                                DeviceInfoUtils.launchMarketWithUrl(VipVideoDetailActivity.this, "com.qiyi.video", "");

                            }
                        } else {
                            startActivity(intent);
                        }

                }else{
                    LogUtils.log("手机播放");
                    // Any other text means play on the phone: mobileMode makes later startPlayUrl
                    // calls play locally instead of showing the push-or-phone panel, and the
                    // stored episode is started again.
                    mobileMode=true;
                    includeShown = false;
                    setIncludePlay();
                    startPlayUrl(selectedIndex, playAddressList);
                }
            }

        });
        tvVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("vipStat = " + vipStat);

                // Asks for the membership purchase target with source "1"; the purchase screen is
                // opened only after the response arrives.
                getVipJump("1");
            }
        });
        tvVip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击按钮进行登录
                if(vipStat == 0){
                    Intent intent = new Intent(VipVideoDetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_GOTO_LOGIN);
                }
            }
        });

        // Restores the saved episode index before the episode list arrives, so getHistoryData and
        // onComplete start from the remembered episode.
        if (DaoProvider.getHistoryPlayerManager().contains(videoSetId)) {
            historyPlayerEntity = DaoProvider.getHistoryPlayerManager().findByKey(videoSetId);
            selectPosition = historyPlayerEntity.getSavePosition();
        }
        if (DaoProvider.getCollectHistoryManager().contains(videoSetId)) {
            detailCollect.setBackgroundResource(R.mipmap.ic_collect);
        }
        // Toggles the favourite row keyed by videoSetId. Before the album is loaded getCollectData
        // returns null, so the tap shows a failure toast and leaves the icon unselected.
        detailCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DaoProvider.getCollectHistoryManager().contains(videoSetId)) {
                    DaoProvider.getCollectHistoryManager().removeByKey(videoSetId);
                    detailCollect.setBackgroundResource(R.mipmap.ic_no_collect);
                } else {
                    if (getCollectData() == null) {
                        Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                        detailCollect.setBackgroundResource(R.mipmap.ic_no_collect);
                    } else {
                        Log.d(TAG, "getCollectData=" + getCollectData().toString());
                        DaoProvider.getCollectHistoryManager().insert(getCollectData());
                        detailCollect.setBackgroundResource(R.mipmap.ic_collect);
                    }
                }
            }
        });


        tvTitleErrorLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadStat 0 comes from a network error while loading details, so every request is
                // sent again. loadStat 1 comes from a failed source load, so the player is put
                // back and the same playUrl is retried. The initial value -1 does nothing.
                switch (loadStat) {
                    case 0:
                        initReqLoad();
                        break;
                    case 1:
                        setIncludePlay();
                        startPlayer(playUrl,isLevel,businessCDN);
                        break;
                }
            }
        });
    }

    /**
     * Fills vip_source into the request URL. A response with a payload opens the package purchase
     * screen, passing goods_id as vipType, and waits for REQUEST_CODE_GOTO_BUY. Errors and empty
     * payloads are only logged.
     */
    public void getVipJump(final  String vip_source) {
        String url = String.format("http://vip-service.example/api/vip/jump/get?vip_source=%s", vip_source);
        VoiceControllerApplication.getInstance().getDomyShowService().getVipJump(new SubscriberListener<ApiResult<VipJumpEntity>>() {
            @Override
            public void onNext(ApiResult<VipJumpEntity> data) {
                if (data != null&&null!= data.getData()) {
                    HiveLogger.info(TAG, "getVipJump result: " + data.toString());
                    Intent intent = new Intent(VipVideoDetailActivity.this, LivePackageFragmentActivity.class);
                    intent.putExtra("source", "1");
                    intent.putExtra("vipType", data.getData().getGoods_id());
                    startActivityForResult(intent, REQUEST_CODE_GOTO_BUY);
                } else {
                    HiveLogger.info(TAG, "getVipJump null:");
                }
            }

            @Override
            public void onError(ApiException e) {
                HiveLogger.info(TAG, "getVipJump onError:" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

        }, url);
    }

    /**
     * Returns null until albumEntity is loaded; the favourite tap turns that into a failure toast.
     */
    public CollectHistoryEntity getCollectData() {
        CollectHistoryEntity log = null;
        if (albumEntity == null) {
            return null;
        }
        log = new CollectHistoryEntity();
        log.setId(videoSetId);
        log.setName(albumEntity.getAlbumName());
        log.setPicUrl(albumEntity.getAlbumHbPic());
        return log;
    }



    /**
     * Panel with title, connect and buy labels. A null argument keeps the label's earlier text.
     * Setting includeShown before setIncludePlay makes that call pause the player and show adView
     * in its place. Any exception is only printed.
     */
    public void setInclude(String title,String connect,String buy){
        try {

            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            detail_line.setVisibility(View.VISIBLE);
            tvTitleError.setVisibility(View.GONE);
            tvTitleErrorNet.setVisibility(View.GONE);
            tvTitleErrorLoad.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.VISIBLE);

            if(title!=null){
                tvTitle.setText(title);
            }

            if(connect!=null){
                tvConnect.setText(connect);
            }

            if(buy!=null){
                tvBuy.setText(buy);
            }

            includeShown = true;

            setIncludePlay();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same panel as setInclude but with the title hidden and both membership buttons removed;
     * startPlayUrl uses it to offer the push-or-phone choice when mobileMode is false.
     */
    public void setInclude1(String connect,String buy){
        try {

            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            detail_line.setVisibility(View.VISIBLE);
            tvTitleError.setVisibility(View.GONE);
            tvTitleErrorNet.setVisibility(View.GONE);
            tvTitleErrorLoad.setVisibility(View.GONE);
            tvTitle.setVisibility(View.INVISIBLE);
            tvBuy.setVisibility(View.VISIBLE);
            tvVip2.setVisibility(View.GONE);
            tvVip1.setVisibility(View.GONE);

            if(connect!=null){
                tvConnect.setText(connect);
            }

            if(buy!=null){
                tvBuy.setText(buy);
            }

            includeShown = true;
            setIncludePlay();

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Membership panel. tvVip and tvVip1 are hidden when their text is null, while tvVip2 stays
     * visible and keeps its earlier text when vip2 is null. For example, openVip passes only a
     * title and "开通会员", so the login button is hidden.
     */
    public void setInclude2(String title,String vip,String vip1,String vip2){
        try {

            Log.d(TAG,"setInclude2");

            include_auto_rl.setVisibility(View.VISIBLE);

            layout2.setVisibility(View.VISIBLE);
            detail_line.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
            tvTitleErrorLoad.setVisibility(View.GONE);
            tvTitleErrorNet.setVisibility(View.GONE);
            tvTitleError.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvVip1.setVisibility(View.VISIBLE);
            tvVip2.setVisibility(View.VISIBLE);
            if(title!=null){
                tvTitle.setText(title);
            }
            if(vip!=null){
                tvVip.setVisibility(View.VISIBLE);
                tvVip.setText(vip);
            }else{
                tvVip.setVisibility(View.GONE);
            }
            if(vip1!=null){
                tvVip1.setVisibility(View.VISIBLE);
                tvVip1.setText(vip1);
            }else{
                tvVip1.setVisibility(View.GONE);
            }
            if(vip2!=null){
                tvVip2.setText(vip2);
            }
            includeShown = true;
            setIncludePlay();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Error-only panel: both button layouts and the divider line are hidden, and only the error
     * text shows.
     */
    public void setInclude3(String error){
        try {

            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            tvTitle.setVisibility(View.INVISIBLE);
            detail_line.setVisibility(View.GONE);
            tvTitleError.setVisibility(View.VISIBLE);
            tvTitleErrorNet.setVisibility(View.GONE);
            tvTitleErrorLoad.setVisibility(View.GONE);
            if(error!=null){
                tvTitleError.setText(error);
            }

            includeShown = true;
            setIncludePlay();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Network-style error with a retry button. Callers set loadStat first, and that value decides
     * what the button does.
     */
    public void setInclude4(String error,String error1){
        try {
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            detail_line.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.INVISIBLE);
            tvTitleError.setVisibility(View.GONE);
            tvTitleErrorNet.setVisibility(View.VISIBLE);
            tvTitleErrorLoad.setVisibility(View.VISIBLE);

            if(error!=null){
                tvTitleErrorNet.setText(error);
            }

            if(error1!=null){
                tvTitleErrorLoad.setText(error1);
            }
            includeShown = true;
            setIncludePlay();
        }catch (Exception e){
            e.printStackTrace();
        }
    }





    public void setConfigPlay(){
        RelativeLayout detail_video_player = (RelativeLayout)findViewById(R.id.detial_video);
        detail_video_player.removeAllViews();
        detail_video_player.addView(player);
    }

    /**
     * Central view swap. In portrait the inline container is emptied and receives either adView or
     * the player. In landscape the player's current parent is emptied, or adView's parent when the
     * player is detached, and the right view is added to fullScreen. If neither has a parent in
     * landscape, nothing is added.
     */
    public void setIncludePlay(){

        Log.d(TAG, "setIncludePlay===getRequestedOrientation="+getRequestedOrientation());
        Log.d(TAG, "setIncludePlay===portrait="+portrait);
        if(portrait){
            //竖屏
            Log.d(TAG, "setIncludePlay===11");
            Log.d(TAG, "setIncludePlay===11isPortrait="+includeShown);
            Log.d(TAG, "setIncludePlay===11isPortrait="+includeShown);
            if(includeShown){
                // Whenever the panel takes over, the player is paused and its network listener
                // flag is set, in both orientations.
                if (player != null) {
                    player.onPause();
                    player.setNetPlayerListener(true);
                }


                // Same container as the videoLayout binding; it is looked up again each time
                // instead of using the field.
                RelativeLayout detail_video_include = (RelativeLayout)findViewById(R.id.detial_video);
                detail_video_include.removeAllViews();
                detail_video_include.addView(adView);

            }else{
                RelativeLayout detail_video_player =  (RelativeLayout)findViewById(R.id.detial_video);
                detail_video_player.removeAllViews();
                detail_video_player.addView(player);
            }

        }else{
            //全屏
            Log.d(TAG, "setIncludePlay=22");
            Log.d(TAG, "setIncludePlay===22isPortrait="+includeShown);
            if(includeShown){
                if (player != null) {
                    player.onPause();
                    player.setNetPlayerListener(true);
                }


                ViewGroup player1 =(ViewGroup)player.getParent();
                Log.d(TAG, "setIncludePlay===22  player.getParent()");
                if(player1 == null){
                    Log.d(TAG, "setIncludePlay===22  player.getParent() is null");
                    ViewGroup adView_con =(ViewGroup)adView.getParent();
                    Log.d(TAG, "setIncludePlay===22  adView.getParent()");
                    if(adView_con==null){
                        Log.d(TAG, "setIncludePlay===22  adView.getParent() is null");
                    }else{
                        adView_con.removeAllViews();
                        fullScreen.addView(adView);
                    }
                }else{
                    player1.removeAllViews();
                    fullScreen.addView(adView);
                }



            }else{
                ViewGroup player1 =(ViewGroup)player.getParent();
                Log.d(TAG, "setIncludePlay===33  player.getParent()");
                if(player1 == null){
                    Log.d(TAG, "setIncludePlay===33  player.getParent() is null");
                    ViewGroup adView_con =(ViewGroup)adView.getParent();
                    Log.d(TAG, "setIncludePlay===33  adView.getParent()");
                    if(adView_con==null){
                        Log.d(TAG, "setIncludePlay===33  adView.getParent() is null");
                    }else{
                        adView_con.removeAllViews();
                        fullScreen.addView(player);
                    }
                }else{
                    player1.removeAllViews();
                    fullScreen.addView(player);
                }

            }

        }

    }




    public void setIncludeView(){

        Log.d(TAG, "setIncludePlay===getRequestedOrientation="+getRequestedOrientation());

        if(portrait){
            //竖屏
            Log.d(TAG, "setIncludePlay===SCREEN_ORIENTATION_PORTRAIT");
            RelativeLayout detail_video_player = (RelativeLayout)findViewById(R.id.detial_video);
            detail_video_player.removeAllViews();
            detail_video_player.addView(player);


        }else{
            //全屏
            Log.d(TAG, "setIncludePlay=!=SCREEN_ORIENTATION_PORTRAIT");
                ViewGroup player1 =(ViewGroup)player.getParent();
                if(player1 == null){
                    Log.d(TAG, "setIncludePlay=222!=SCREEN_ORIENTATION_PORTRAIT");
                }else{
                    player1.removeAllViews();
                    fullScreen.addView(player);
                }

        }

    }



    /**
     * Uses the episode's video name as the player title, or its focus text when the name is blank.
     * Multi-episode albums read the adapter item at position; single videos read episodeListCache
     * at position, which callers always pass as 0.
     */
    public void setVideoName(int position){
        if (VipVideoUtil.isSpecialAlbum(albumEntity)) {
            if (player != null && episodeAdapter != null) {
                if (DateUtils.isBlank(episodeAdapter.getItem(position).getVideoName())) {
                    player.setTitle(episodeAdapter.getItem(position).getFocus());
                } else {
                    player.setTitle(episodeAdapter.getItem(position).getVideoName());
                }
            }

        }else{
            if(DateUtils.isBlank(episodeListCache.get(position).getVideoName())){
                player.setTitle(episodeListCache.get(position).getFocus());
            }else{
                player.setTitle(episodeListCache.get(position).getVideoName());
            }
        }
    }


    public void startPlay(){
        presenter.clearAll();
    }

    // 播放逻辑
    public void startPlayer(String playId,boolean isLevel, String businessCDN){
        if (!DateUtils.isBlank(playId)) {
            videoLoader.load(playId,isLevel,businessCDN);
        } else {
            Log.d(TAG, "startPlayer=影片播放信息不存在");
            setInclude3("影片播放信息不存在");
        }
    }

    /**
     * Main access gate for an episode: it records the request, clears prepared and includeShown,
     * then sends the episode to the login prompt, the charging check, a membership check or direct
     * playback. Albums that pass neither album check do nothing here.
     */
    public void startPlayList(int position,List<EpisodeInnerListEntity> playAddress) {
        Log.d(TAG, "position==" + position);
        Log.d(TAG, "playAddress==" + playAddress.toString());
        selectedIndex = position;
        playAddressList = playAddress;
        prepared=false;
        includeShown = false;
        if(VipVideoUtil.isJqEffectiveLogged(albumEntity)){
            setIncludePlay();
            // Charging types 1 and 3 need a user id; with one, the presenter receives the index
            // and sources for the purchase check, whose result arrives through
            // showDamaiServiceTime.
            if (VipVideoUtil.isChargingType1Or3(albumEntity)) {
                //收费影片
                Log.d(TAG, "收费影片");
                if(DateUtils.isBlank(UserId)){
                    vipStat = 0;
                    setInclude2("开通会员，观看完整影片","开通会员","请登录",null);
                }else{
                    presenter.onEpisodesLoaded(position,playAddress);
                }
            } else {
                //vip影片
                Log.d(TAG, "VIP影片");
                // VIP albums need VIPUSER in getUserStatus; type-three albums check getVipStatus
                // for PYVIPUSER instead. Anyone else goes to startVip for the trial rules.
                if (VipVideoUtil.isVip(albumEntity)) {
                    Log.d(TAG, "VIP大麦影片");
                if(DateUtils.isBlank(UserId)){
                    vipStat = 0;
                    setInclude2("开通会员，观看完整影片","开通会员","请登录",null);
                }else{
                    if(VipVideoUtil.getInstance().getUserStatus().equals(VipVideoUtil.UserStatus.VIPUSER)){
                        //VIP
                        Log.d(TAG, "用户是大麦会员 1");
                        startPlayUrl(selectedIndex, playAddressList);
                    }else{
                        Log.d(TAG, "用户不是大麦会员 1");
                        startVip(position, playAddress);
                    }
                }

                } else if (VipVideoUtil.isVipTypeThree(albumEntity)) {
                    Log.d(TAG, "VIP教育影片");
                    if(DateUtils.isBlank(UserId)){
                        vipStat = 0;
                        setInclude2("开通会员，观看完整影片","开通会员","请登录",null);
                    }else{
                        if(VipVideoUtil.getInstance().getVipStatus().equals(VipVideoUtil.UserStatus.PYVIPUSER)){
                            startPlayUrl(selectedIndex, playAddressList);
                        }else{
                            startVip(position, playAddress);
                        }
                    }
                } else {
                    Log.d(TAG, "VIP大麦免费影片");
                    startPlayUrl(selectedIndex, playAddressList);
                }
            }
        }else if(VipVideoUtil.isAqyEffectiveAlbum(albumEntity)){
            //爱奇艺
            Log.d(TAG, "爱奇艺影片");
            // Albums accepted by isAqyEffectiveAlbum are never played here; they only get the
            // external-app panel.
            openAQY();
        }
    }

    /**
     * Same gate as startPlayList, used while mobileMode is false. VIP users and free albums switch
     * mobileMode on and play at once, while type-three members get the push-or-phone panel
     * instead.
     */
    public void startPlayListDialog(int position, List<EpisodeInnerListEntity> playAddress) {
        Log.d(TAG, "position==" + position);
        Log.d(TAG, "playAddress==" + playAddress.toString());
        selectedIndex = position;
        playAddressList = playAddress;
        prepared=false;
        includeShown = false;
        if(VipVideoUtil.isJqEffectiveLogged(albumEntity)){
            setIncludePlay();
            if (VipVideoUtil.isChargingType1Or3(albumEntity)) {
                //收费影片
                Log.d(TAG, "收费影片");
                if(DateUtils.isBlank(UserId)){
                    vipStat = 0;
                    setInclude2("开通会员，观看完整影片","开通会员","请登录",null);
                }else{
                    presenter.onEpisodesLoaded(position,playAddress);
                }
            } else {
                //vip影片
                Log.d(TAG, "VIP影片");
                if (VipVideoUtil.isVip(albumEntity)) {
                    Log.d(TAG, "VIP大麦影片");
                    if(DateUtils.isBlank(UserId)){
                        vipStat = 0;
                        setInclude2("开通会员，观看完整影片","开通会员","请登录",null);
                    }else{
                        if(VipVideoUtil.getInstance().getUserStatus().equals(VipVideoUtil.UserStatus.VIPUSER)){
                            //VIP
                            Log.d(TAG, "用户是大麦会员");
                            LogUtils.log("手机播放");
                            mobileMode=true;
                            includeShown = false;
                            setIncludePlay();
                            startPlayUrl(selectedIndex, playAddressList);
                        }else{
                            Log.d(TAG, "用户不是大麦会员");
                            startVip(position, playAddress);
                        }
                    }
                } else if (VipVideoUtil.isVipTypeThree(albumEntity)) {
                    Log.d(TAG, "VIP教育影片");
                    if(DateUtils.isBlank(UserId)){
                        vipStat = 0;
                        setInclude2("开通会员，观看完整影片","开通会员","请登录",null);
                    }else{
                        if(VipVideoUtil.getInstance().getVipStatus().equals(VipVideoUtil.UserStatus.PYVIPUSER)){
                            setInclude1(getResources().getString(R.string.vip_device_push),getResources().getString(R.string.vip_device_phone));
                        }else{
                            startVip(position, playAddress);
                        }
                    }
                } else {
                    Log.d(TAG, "VIP大麦免费影片");
                    LogUtils.log("手机播放");
                    mobileMode=true;
                    includeShown = false;
                    setIncludePlay();
                    startPlayUrl(selectedIndex, playAddressList);
                }
            }
        }else if(VipVideoUtil.isAqyEffectiveAlbum(albumEntity)){
            //爱奇艺
            Log.d(TAG, "爱奇艺影片");
            openAQY();
        }
    }



    /**
     * Trial rules for non-members. A null or 0 seenScope leads to the membership prompt and -1
     * goes through startLook. A positive value lets multi-episode albums play the first
     * episodeUpdated - seenScope episodes free: with 20 updated and seenScope 5, indexes 0 to 14
     * play and 15 onward prompt.
     */
    public void startVip(int position, List<EpisodeInnerListEntity> playAddress) {
        //收费
        if (VipVideoUtil.isJqAvailable(albumEntity)) {
            if(albumEntity.getSeenScope()!=null){
                if (albumEntity.getSeenScope() == -1) {
                    Log.d(TAG, "isVip =" + albumEntity.getIsVip() + ",isBuy=" + "0，seenScope=-1");
                    startLook(position, playAddress);
                } else if (albumEntity.getSeenScope() == 0) {
                    // 试看标识为0，提示开通会员
                    Log.d(TAG, "isVip =" + albumEntity.getIsVip() + ",isBuy=" + "0，seenScope=0");
                    openVip(position, playAddress);
                } else if (albumEntity.getSeenScope() > 0) {
                    Log.d(TAG, "isVip =" + albumEntity.getIsVip() + ",isBuy=" + "0，seenScope>0");
                    if (VipVideoUtil.isSpecialAlbum(albumEntity)) {
                        if (albumEntity.getEpisodeUpdated() - albumEntity.getSeenScope()>= position + 1) {
                            startPlayUrl(position, playAddress);

                        } else {
                            startLook(position, playAddress);
                        }
                    } else {
                        startLook(position, playAddress);
                    }
                }
            }else{
                Log.d(TAG, "isVip =" + albumEntity.getIsVip() + ",isBuy=" + "0，seenScope=0!");
                openVip(position, playAddress);
            }

        } else {
            // Albums that isJqAvailable rejects skip the trial rules and play directly.
            startPlayUrl(position, playAddress);
        }
    }

    public void startLook(int position, List<EpisodeInnerListEntity> playAddress) {
        if (albumEntity.getSeenMinute() > 0) {

            openVip(position, playAddress);

        } else {
            openVip(position, playAddress);
        }
    }

    /**
     * vipStat 2 marks the membership prompt; vip1 is null, so no login button is offered.
     */
    public void openVip(int position, List<EpisodeInnerListEntity> playAddress) {

        vipStat = 2;
        setInclude2("开通会员，观看完整影片","开通会员",null,null);

    }

    /**
     * vipStat 1 with only the notice text: both membership buttons are hidden, because vip and
     * vip1 are null.
     */
    public void openPay(int position, List<EpisodeInnerListEntity> playAddress) {
        vipStat = 1;
        setInclude2("本片为付费视频，请购买后观看",null,null,"您可在已授权的大麦盒子上进行购买，移动端购片功能敬请期待");
    }

    /**
     * The panel is the same whether or not a user id exists; only vipStat records it, 0 when not
     * logged in and 1 otherwise.
     */
    public void openAQY() {
        if(DateUtils.isBlank(UserId)){
            vipStat = 0;
            setInclude("版权限制，暂不支持手机端播放",getResources().getString(R.string.vip_device_push),getResources().getString(R.string.vip_device_aqy));
        }else{
            vipStat = 1;
            setInclude("版权限制，暂不支持手机端播放",getResources().getString(R.string.vip_device_push),getResources().getString(R.string.vip_device_aqy));
        }
    }

    private List<OnDemandResultEntity> dianboList = new ArrayList<>();

    /**
     * Created on the first source list and updated in place after that, so any open popup keeps
     * showing the current list.
     */
    private DefinAdapter definAdapter;

    /**
     * Episode index restored from history by getInitData, videoPlayer and episodePlayer;
     * episodePlayer reads it when its delayed task runs.
     */
    int  episodePosition = 0;


    /**
     * Without mobileMode it only shows the push-or-phone choice. Otherwise it filters the sources,
     * picks a default definition, updates the definition list and loads the stream. Example:
     * streams [HD, SD, HD again] lose the second HD entry, and the first one is chosen.
     */
    public void startPlayUrl(int position,List<EpisodeInnerListEntity> playAddress) {
        Log.d(TAG, "position==startPlayUrl = " + position);
        // getPlayerSource returns a new list, so the removals below never change the caller's
        // list.
        List<EpisodeInnerListEntity> playAddressNew = getPlayerSource(playAddress);
        if(!mobileMode){
            setInclude1(getResources().getString(R.string.vip_device_push),getResources().getString(R.string.vip_device_phone));
        }else{
            setVideoName(position);
            if(playAddressNew!=null){
                Log.d(TAG, "playAddress=" + playAddressNew.toString());

                playUrl=null;
                partnerId=null;
                definName=null;
                // 去掉无效及重复清晰度的地址
                List<String> lists = new ArrayList<>();
                // Drops entries with a blank address or stream, or a stream with no known
                // description, and later entries whose stream was already kept. Stepping i back
                // after a removal re-checks the element that moved into slot i.
                for (int i=0;i<playAddressNew.size();i++){
                    if (!DateUtils.isBlank(playAddressNew.get(i).getPlayAddress())&&!DateUtils.isBlank(playAddressNew.get(i).getPlayAddress())&&!DateUtils.isBlank(playAddressNew.get(i).getStream()) && !DateUtils.isBlank(BlueDefinition.getDescription().get(BlueDefinition.getValueMap().get(playAddressNew.get(i).getStream())))) {
                        if(lists.contains(playAddressNew.get(i).getStream())){
                            playAddressNew.remove(i);
                            i--;
                            continue;
                        }
                        lists.add(playAddressNew.get(i).getStream());
                    }else{
                        playAddressNew.remove(i);
                        i--;
                    }
                }
                lists.clear();


                // 优先选择高清
                for (int i = 0; i < playAddressNew.size(); i++) {
                    // The first source whose definition reads "高清" wins; break keeps the earliest
                    // one.
                    if (playAddressNew.get(i).getSourceType()==2&&  playAddressNew.get(i).getStream() != null&&BlueDefinition.getDescription().get(BlueDefinition.getValueMap().get(playAddressNew.get(i).getStream()))!=null&&BlueDefinition.getDescription().get(BlueDefinition.getValueMap().get(playAddressNew.get(i).getStream())).equals("高清")) {
                        playUrl = playAddressNew.get(i).getPlayAddress();
                        partnerId = playAddressNew.get(i).getPartnerId();
                        definName = "高清";
                        break;
                    }
                }

                // Otherwise the first source with an address is used. If none survived filtering,
                // playUrl stays null and goes to startPlayer as it is.
                if (playUrl == null) {
                    for (int i = 0; i < playAddressNew.size(); i++) {
                        if (playAddressNew.get(i).getSourceType()==2&&!DateUtils.isBlank(playAddressNew.get(i).getPlayAddress())) {
                            playUrl = playAddressNew.get(i).getPlayAddress();
                            partnerId = playAddressNew.get(i).getPartnerId();
                            definName = BlueDefinition.getDescription().get(BlueDefinition.getValueMap().get(playAddressNew.get(i).getStream()));
                            break;
                        }
                    }
                }

                player.setDefinName(definName);

                if(definAdapter==null){
                    definAdapter = new DefinAdapter(getApplicationContext(),playAddressNew,definName);
                    definAdapter.setOnDefinClickListener(this);
                }else{
                    definAdapter.updateData(playAddressNew,definName);
                }
                LogUtils.log("分辨率地址="+playAddressNew.toString());
                Log.d(TAG, "startPlayUrl==isLevel=" + isLevel+"==businessCDN="+businessCDN);
                startPlayer(playUrl, isLevel,businessCDN);
            }else{
                Log.d(TAG, "startPlayUrl=影片播放信息不存在");
                setInclude3("影片播放信息不存在");
            }
        }


    }

    /**
     * Keeps only sourceType 2 entries in their original order; the input list must not be null.
     */
    public List<EpisodeInnerListEntity> getPlayerSource(List<EpisodeInnerListEntity> mediaSource){
        List<EpisodeInnerListEntity> newSource = new ArrayList<>();
        int  length = mediaSource.size();
        for (int i = 0;i < length;i++){
            if(mediaSource.get(i).getSourceType() == 2){
                newSource.add(mediaSource.get(i));
            }
        }
        return newSource;
    }

    /**
     * Triggers the next page when the strip is scrolled to its end. Example: 100 items with 6
     * visible children and first visible index 94 gives 100 - 6 = 94 <= 94, so addEpisode runs and
     * the trigger is armed again.
     */
    public void addOnScroll(RecyclerView recyclerView) {
        childCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (loadable) {
            // Waits until the list grows past the size seen last time, so one adapter size
            // triggers at most one page request.
            if (totalItemCount > lastItemCount) {
                loadable = false;
                lastItemCount = totalItemCount;
            }
        }
        if (!loadable) {
            if ((totalItemCount - childCount) <= firstVisibleItem) {
                addEpisode();
                loadable = true;
            }
        }
    }

    /**
     * Handles the first episode page: the header, the list, the highlight, the labels, a scroll to
     * the saved index and then playback. For show type 3 the header year comes from the first
     * loaded episode, not from the album.
     */
    public void getInitData() {
        if(albumEntity==null)return;
        if(episodeList!=null&&episodeList.size()>0){
            if(albumEntity!=null&& ShowTypeManager.getInstance().getShowType(albumEntity.getChnId())==3){
                episodeTitle=getResources().getString(R.string.vip_variety_episode);
                tvEpisode.setText(String.format(episodeTitle,""+episodeList.get(0).getYear()));

            }
        }

        episodeAdapter.setEpisodes(episodeList);

        if(historyPlayerEntity!=null){
            Log.d(TAG, "getInitData   historyPlayerEntity=" + historyPlayerEntity.toString());
            episodeAdapter.setSelectedPosition(historyPlayerEntity.getSavePosition());
        }

        if(VipVideoUtil.isJqEffectiveLogged(albumEntity)){
            VipVideoUtil.refreshJqLabel(episodeAdapter,albumEntity);
        }else if(VipVideoUtil.isAqyEffectiveAlbum(albumEntity)){
            VipVideoUtil.refreshAqyLabel(episodeAdapter,albumEntity);
        }

        Log.d(TAG, "getInitData   isAlbumType=" +    VipVideoUtil.isSpecialAlbum(albumEntity));

        if ( VipVideoUtil.isSpecialAlbum(albumEntity) && episodeRecyclerView != null) {

            if(null!=historyPlayerEntity ) {
                Log.d(TAG, "getInitData   null != historyPlayerEntity");
                episodePosition=historyPlayerEntity.getSavePosition();
            }else{
                Log.d(TAG, "getInitData   null == historyPlayerEntity");
                episodePosition=0;
            }

            Log.d(TAG, "getInitData   getSavePosition=" + episodePosition);
            Log.d(TAG, "getInitData   getItemCount=" + episodeAdapter.getItemCount());

            // The scroll target is clamped to the last item: a saved index of 120 with 100 items
            // scrolls to 99.
            if (episodePosition >= (episodeAdapter.getItemCount() - 1)) {
                episodeRecyclerView.scrollToPosition(episodeAdapter.getItemCount() - 1);
            } else {
                episodeRecyclerView.scrollToPosition(episodePosition);
            }
        }

        episodePlayer();
    }

    /**
     * Later pages pass the whole accumulated list, plus the adapter's current partner and item
     * count, to updateEpisodes.
     */
    public void addInitData() {
        if(albumEntity==null)return;
        if (episodeAdapter != null&&episodeList!=null&&episodeList.size()>0) {
            episodeAdapter.updateEpisodes(episodeList, episodeAdapter.getPartner(), episodeAdapter.getItemCount());
        }
    }


    /**
     * Asks for a page only when the current pages are exactly full and no request is marked as
     * running; 100 items on page 1 asks for page 2, but 150 items after page 2 does not.
     */
    public void addEpisode() {
        if (episodeAdapter.getItemCount() == page * pageSize) {
            Log.d(TAG, "分页加载page=" + page + "++++isLaode="+isLoadingMore);
            if(!isLoadingMore){
                page = page + 1;
                presenter.onAlbumLoaded(albumEntity, page, pageSize);
                Log.d(TAG, "分页加载page=" + page);
            }
        }
    }

    //视频详情
    private AlbumEntity albumEntity;

    @Override
    public void showDamaiDetails(AlbumEntity albumEntity) {
        this.albumEntity=albumEntity;
        detailCollect.setVisibility(View.VISIBLE);
        detailName.setText(albumEntity.getAlbumName());
        // Joins labels, directors and actors; a missing part becomes "", and the director format
        // depends on whether labels are present.
        detailTag.setText(String.format(getResources().getString(R.string.vip_detail), !TextUtils.isEmpty(albumEntity.getLabels()) ? ""+albumEntity.getLabels() : "", !TextUtils.isEmpty(albumEntity.getDirectors()) ? !TextUtils.isEmpty(albumEntity.getLabels()) ?String.format(getResources().getString(R.string.daoyan), ""+albumEntity.getDirectors()) : String.format(getResources().getString(R.string.daoyans), ""+albumEntity.getDirectors()) : "", !TextUtils.isEmpty(albumEntity.getMainActors()) ? String.format(getResources().getString(R.string.star), ""+albumEntity.getMainActors()) : ""));

        updateEpisodeTitle();

        tvAbstractIcon.setText("展开");
        VipVideoUtil.setViewsVisibility(abLine, abTv, View.VISIBLE);

        if (albumEntity.getAlbumDesc().equals("")) {
            tvAbstract.setVisibility(View.GONE);
            VipVideoUtil.setViewsVisibility(abLine, abTv, View.GONE);
        } else {
            tvAbstract.setVisibility(View.VISIBLE);
            VipVideoUtil.setViewsVisibility(abLine, abTv, View.VISIBLE);
        }

        tvAbstract.setText(albumEntity.getAlbumDesc());
        tvAbstract.setLines(3);
        // Line counts only exist after layout. The listener removes itself first so it runs once,
        // and returning false cancels this frame so the new line limit and button visibility show
        // on the next one.
        tvAbstract.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tvAbstract.getViewTreeObserver().removeOnPreDrawListener(this);
                LogUtils.logError("TextView 行数：" + tvAbstract.getLineCount());
                if (tvAbstract.getLineCount() <= 3) {
                    tvAbstract.setMaxLines(Integer.MAX_VALUE);
                    tvAbstractIcon.setVisibility(View.GONE);
                } else {
                    tvAbstract.setLines(3);
                    tvAbstractIcon.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        presenter.onSelectionChanged(videoSetId,albumEntity.getChnId());

        if (VipVideoUtil.isChargingType1Or3(albumEntity)) {
            authenticated=false;
            presenter.onNotice(videoSetId);
        } else {
            requestEpisode();
        }

    }

    /**
     * Shown only for multi-episode albums. Show type 2 shows "all N" when total equals updated and
     * "updated/total" otherwise; show type 3 shows the album year.
     */
    private void updateEpisodeTitle() {
        if ( VipVideoUtil.isSpecialAlbum(albumEntity)) {
            if(VipVideoUtil.isJqEffectiveLogged(albumEntity)){
                tvEpisode.setVisibility(View.VISIBLE);
            }else if(VipVideoUtil.isAqyEffectiveAlbum(albumEntity)){
                tvEpisode.setVisibility(View.GONE);
            }
            if(ShowTypeManager.getInstance().getShowType(albumEntity.getChnId())==2){
                if(albumEntity.getEpisodeTotal().equals(albumEntity.getEpisodeUpdated())){
                    episodeTitle=getString(R.string.vip_all_episode);
                    tvEpisode.setText(String.format(episodeTitle, albumEntity.getEpisodeTotal()));
                }else{
                    episodeTitle=getString(R.string.vip_episode);
                    tvEpisode.setText(String.format(episodeTitle, ""+albumEntity.getEpisodeUpdated(), ""+albumEntity.getEpisodeTotal()));

                }
            }else if(ShowTypeManager.getInstance().getShowType(albumEntity.getChnId())==3){
                episodeTitle=getString(R.string.vip_variety_episode);
                tvEpisode.setText(String.format(episodeTitle, ""+albumEntity.getYear()));
            }
        } else {
            tvEpisode.setVisibility(View.GONE);
        }

    }



    /**
     * Results from child screens. Scan saves history once a user id has been stored. Push link
     * saves history and shows the cast result when isCase is 2. Login and purchase re-read the
     * user id and, with loggedIn now true, let the membership callbacks restart playback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "回调=requestCode=" + requestCode+"_"+"resultCode="+resultCode);
        if (requestCode == REQUEST_CODE_SCAN) {
            if(!TextUtils.isEmpty(VipVideoUtil.getSavedUserId())){
                saveHistory();
            }

        }else if (requestCode == REQUEST_CODE_PUSH_LINK) {
            saveHistory();
            if(data!=null){
               int isCase = data.getIntExtra("isCase",-1);
                LogUtils.log("isCase=" + isCase);
                if(isCase==2){
                    if(player!=null){
                        player.onPause();
                    }
                    pushResult("已推送到您连接的投屏设备");
                }
            }

        } else if (requestCode == REQUEST_CODE_GOTO_LOGIN) {
            //返回登录
            UserId = VipVideoUtil.getLocalUserId();
            if(!TextUtils.isEmpty(UserId)){
                Log.d(TAG, "回调=UserId=" + UserId);
                loggedIn=true;
                presenter.onFailed(UserId);
            }
        } else if(requestCode == REQUEST_CODE_GOTO_BUY){
            //返回购买
            UserId = VipVideoUtil.getLocalUserId();
            if(!TextUtils.isEmpty(UserId)){
                loggedIn=true;
                Log.d(TAG, "回调=UserId=" + UserId);
                presenter.onFailed(UserId);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }


    /**
     * Sets yearOrdered and the episode section visibility from the album type, then asks for the
     * current page. Single videos hide the section but still load their sources the same way.
     */
    public void requestEpisode() {
        if (VipVideoUtil.isSpecialAlbum(albumEntity)) {
            Log.d(TAG, "requestEpisode  多剧集");
            if(ShowTypeManager.getInstance().getShowType(albumEntity.getChnId())==2){
                yearOrdered=false;
            }else{
                yearOrdered=true;
            }
            if(VipVideoUtil.isJqEffectiveLogged(albumEntity)){
                episodeRecyclerView.setVisibility(View.VISIBLE);
                VipVideoUtil.setViewsVisibility(epLine, epTv, View.VISIBLE);
            }else if(VipVideoUtil.isAqyEffectiveAlbum(albumEntity)){
                episodeRecyclerView.setVisibility(View.GONE);
                VipVideoUtil.setViewsVisibility(epLine, epTv, View.GONE);
            }

            episodeAdapter.setAlbum(albumEntity);
            presenter.onAlbumLoaded(albumEntity, page, pageSize);
        } else {
            Log.d(TAG, "requestEpisode  单剧集");
            VipVideoUtil.setViewsVisibility(epLine, epTv, View.GONE);
            presenter.onAlbumLoaded(albumEntity, page, pageSize);
        }
    }

    boolean yearOrdered=false;

    @Override
    public void showDamaiDetailsError(String error) {
        setInclude3(VoiceControllerApplication.getInstance().getResources().getString(R.string.toast_offline));
    }

    @Override
    public void showDamaiDetailsNetError(String error) {
        loadStat=0;
        setInclude4(VoiceControllerApplication.getInstance().getResources().getString(R.string.net_error),"刷新重试");
        saveHistory();
    }

    @Override
    public void showDamaiVideoList(List<EpisodeListEntity> mEpisodeLists) {
        this.episodeListCache = mEpisodeLists;
        Log.d(TAG, "showDamaiVideoList=mEpisodeLists=" + episodeListCache.toString());


        if (VipVideoUtil.isSpecialAlbum(albumEntity)) {
            if(episodeListCache!=null&&episodeListCache.size()>0){
                isLoadingMore=false;
                episodeList.addAll(episodeListCache);
                if (page > 1) {
                    addInitData();
                } else {
                    getInitData();
                }
            }else{
                if(page>1){
                    isLoadingMore = true;
                }else{
                    setInclude3(VoiceControllerApplication.getInstance().getResources().getString(R.string.content_error));
                }
            }
        } else {
            videoPlayer();
        }
    }

    /**
     * Single-video playback. A history row sets hasHistory, which makes onM3u8Complete resume at
     * the saved time, and the flattened sources always start at index 0, through the dialog path
     * or the direct path depending on mobileMode.
     */
    public void videoPlayer(){
        if (episodeListCache != null && episodeListCache.size() > 0) {
            historyPlayerEntity = DaoProvider.getHistoryPlayerManager().findByKey(videoSetId);

            if (historyPlayerEntity!=null) {
                episodePosition=historyPlayerEntity.getSavePosition();
                hasHistory=true;

            }else{
                hasHistory=false;
                episodePosition=0;
            }
            if(!mobileMode){
                startPlayListDialog(0, videoPlayerSource(episodeListCache));
            }else{
                startPlayList(0, videoPlayerSource(episodeListCache));
            }
        } else {
            setInclude3(VoiceControllerApplication.getInstance().getResources().getString(R.string.content_error));
        }
    }



    /**
     * Flattens the episodes' sources, adding an episode's whole list once for each sourceType 2
     * entry in it: sources [2, 1, 2] give six entries. getPlayerSource and the stream
     * de-duplication in startPlayUrl later trim this list.
     */
    public List<EpisodeInnerListEntity> videoPlayerSource(List<EpisodeListEntity> episodes ) {
        List<EpisodeInnerListEntity>  mediaSource = new ArrayList<>();
        if(episodes!=null){
            int length = episodes.size();
            for (int i=0;i<length;i++){
                List<EpisodeInnerListEntity> media = episodes.get(i).getSourceList();
                int mediaLength = media.size();
                for(int j=0;j<mediaLength;j++){
                    if (media.get(j).getSourceType() == 2){
                        mediaSource.addAll(media);
                    }
                }
            }
        }
        return mediaSource;
    }

    boolean hasHistory =false;
    /**
     * Reloads the history row each time, so the resume index reflects anything saved since
     * startup. The start is posted 200 ms later on the episode list, and episodePosition is read
     * when that task runs.
     */
    public void episodePlayer(){
        if (episodeAdapter != null && episodeAdapter.getItemCount() > 0) {
            historyPlayerEntity = DaoProvider.getHistoryPlayerManager().findByKey(videoSetId);
            if (historyPlayerEntity!=null) {
                Log.d(TAG, "episodePlayer   historyPlayerEntity=" + historyPlayerEntity.toString());
                hasHistory=true;
                episodePosition=historyPlayerEntity.getSavePosition();
            }else{
                hasHistory=false;
                episodePosition=0;
            }
            Log.d(TAG, "episodePlayer=episodePosition=" + episodePosition);
            episodeRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (episodePosition >= episodeAdapter.getItemCount()) {
                        episodePosition = episodeAdapter.getItemCount() - 1;
                    }
                    if(!mobileMode){
                        startPlayListDialog(episodePosition, episodeAdapter.getItem(episodePosition).getSourceList());
                    }else{
                        startPlayList(episodePosition, episodeAdapter.getItem(episodePosition).getSourceList());
                    }

                }
            },200);
        }

    }

    @Override
    public void showDamaiVideoListError(String error) {
        setInclude3(VoiceControllerApplication.getInstance().getResources().getString(R.string.content_error));
    }

    @Override
    public void showDamaiRecommend(List<DetailRecommendListEntity> recommendList) {
        this.recommendList = recommendList;
        if (recommendList != null && recommendList.size() >= 1) {
            VipVideoUtil.setViewsVisibility(recommendLine, recommendTv, View.VISIBLE);
        } else {
            VipVideoUtil.setViewsVisibility(recommendLine, recommendTv, View.GONE);
            return;
        }
        // 检查recommendList确保不包含当前视频
        for (int i = 0; i < recommendList.size(); i++) {
            if (recommendList.get(i) != null && videoSetId.equals("" + recommendList.get(i).getId())) {
                recommendList.remove(i);
                break;
            }
        }

        Log.d(TAG, "RecommendList == " + recommendList);
        recommendAdapter.setRecommendations(recommendList);
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDamaiRecommendError() {

    }

    public ProductInfoEntity productInfoEntity = null;

    @Override
    public void showDamaiProductInfo(ProductInfoEntity productInfoEntity) {
        this.productInfoEntity = productInfoEntity;
        if(albumEntity!=null){
            presenter.onRequestError(Integer.parseInt(albumEntity.getProgramsetId()),UserId);
        }
    }

    @Override
    public void showDamaiProductInfoError(String error) {
        requestEpisode();
    }


    @Override
    public void showDamaiAuthentication(FilmAuthenticationEntity filmAuthenticationEntity) {
        dianboList = filmAuthenticationEntity.getDianboList();
        if (dianboList != null && dianboList.size() > 0) {
            Log.d(TAG, "dianboList=" + dianboList.toString());
            productInfoEntity.setAuthenticationFlag(true);
            productInfoEntity.setDianboList(dianboList);
            Log.d(TAG, "鉴权成功，该影片已购买");
        } else {
            productInfoEntity.setAuthenticationFlag(false);
            productInfoEntity.setDianboList(null);
            Log.d(TAG, "鉴权成功，该影片用户未买");
        }
        boolean isUserId = authenticated;
        Log.d(TAG, "鉴权isUserId=" + isUserId);
        if (isUserId) {
            // 判断是否是多剧集，播放
            if (VipVideoUtil.isSpecialAlbum(albumEntity)) {
                episodePlayer();
            } else {
                videoPlayer();
            }
        } else {
            requestEpisode();
        }
    }






    @Override
    public void showDamaiAuthenticationError() {
        boolean isUserId = authenticated;
        if (isUserId) {
            // 判断是否是多剧集，播放
            if (VipVideoUtil.isSpecialAlbum(albumEntity)) {
                episodePlayer();
            } else {
                videoPlayer();
            }
        } else {
           requestEpisode();
        }
    }



    @Override
    public void showDamaiServiceTime(ServiceTimeEntity serviceTime, int position, List<EpisodeInnerListEntity> playAddress) {
        if (productInfoEntity == null) {
            Toast.makeText(getApplicationContext(), "商品包信息参数配置有错误",Toast.LENGTH_SHORT).show();
        } else {
            productInfoEntity.setLongTime(serviceTime.getLongTime());
            // 判断是否收费片
            if (VipVideoUtil.isChargeableAlbum(albumEntity)) {
                if (productInfoEntity.getPbsGoodsContentStyle() == 1) {
                    Log.d(TAG, "isVip =" + albumEntity.getIsVip() + ",isBuy=" + albumEntity.getChargingType() + ",pbsGoodsContentStyle =1");
                    if (productInfoEntity.getIsBooking() == 0) {
                        saleLogic1(albumEntity.getIsVip(), albumEntity.getChargingType(),position,playAddress);
                    } else {
                        Log.d(TAG, "预售参数配置错误");
                    }
                } else {
                    // 商品包
                    Log.d(TAG, "isVip =" + albumEntity.getIsVip() + ",isBuy=" + albumEntity.getChargingType() + ",非单片单次 商品包");
                    saleCommodity(albumEntity.getIsVip(), albumEntity.getChargingType(),position,playAddress);
                }
            }
        }
    }

    /**
     * Inside the sale window, measured by server time: a purchase plays. Members of the matching
     * kind (PYVIPUSER for charging type 3, VIPUSER otherwise) check vipNowPrice first and then
     * nowPrice, and a zero price plays. Outside the window only buyers can watch.
     */
    public void saleLogic1(Integer isVip, int chargingType,int position,List<EpisodeInnerListEntity> playAddress) {
        // 判断销售期
        if (DateUtils.isTimeBetween(productInfoEntity.getSaleStartTime(),productInfoEntity.getLongTime(),productInfoEntity.getSaleEndTime())) {
            if (productInfoEntity.isAuthenticationFlag()) {
                // 销售期-已买
                Log.d(TAG, "4k 720（isVip =" + isVip + ",isBuy=" + chargingType + "）销售期已购买");
                startPlayUrl(position, playAddress);
            } else {
                // 销售期-未买
                Log.d(TAG, "4k 720（isVip =" + isVip + ",isBuy=" + chargingType + "）销售期未购买");
                // Example: charging type 3, a PYVIPUSER member and vipNowPrice "0" means the film
                // plays free; a non-zero price goes to the trial check.
                if (chargingType == 3 ? VipVideoUtil.getInstance().getUserStatus().equals(VipVideoUtil.UserStatus.PYVIPUSER)
                        : VipVideoUtil.getInstance().getUserStatus().equals(VipVideoUtil.UserStatus.VIPUSER)) {
                    // 会员：优先会员优惠价格
                    if (!DateUtils.isBlank(productInfoEntity.getVipNowPrice())) {
                        Log.d(TAG, "限时免费，优惠价格0麦币");
                        if (DateUtils.isZeroValue(productInfoEntity.getVipNowPrice())) {
                            startPlayUrl(position, playAddress);
                        } else {
                            trySeeBtnStatus(isVip, chargingType,position,playAddress);
                        }
                    } else if (!DateUtils.isBlank(productInfoEntity.getNowPrice())) {
                        Log.d(TAG, "限时免费，优惠价格0麦币");
                        if (DateUtils.isZeroValue(productInfoEntity.getNowPrice())) {
                            startPlayUrl(position, playAddress);
                        } else {
                            trySeeBtnStatus(isVip, chargingType,position,playAddress);
                        }
                    } else {
                        trySeeBtnStatus(isVip, chargingType,position,playAddress);
                    }
                } else {
                    // 非会员
                    Log.d(TAG, "4k 720 非预售（isVip =" + isVip + ",isBuy=" + chargingType + "）非VIP用户");
                    if (!DateUtils.isBlank(productInfoEntity.getNowPrice())) {
                        Log.d(TAG, "限时优惠，优惠价格0麦币");
                        if (DateUtils.isZeroValue(productInfoEntity.getNowPrice())) {
                            startPlayUrl(position, playAddress);
                        } else {
                            trySeeBtnStatus(isVip, chargingType,position,playAddress);
                        }
                    } else {
                        trySeeBtnStatus(isVip, chargingType,position,playAddress);
                    }
                }
            }
        } else {
            if (productInfoEntity.isAuthenticationFlag()) {
                // 非销售期-已买
                startPlayUrl(position,playAddress);
            } else {
                // 非销售期-未买
                Toast.makeText(VipVideoDetailActivity.this, "销售期已过，此影片不能购买",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With trial data the episode goes through startPay's free-episode rule; without it the
     * purchase panel is shown.
     */
    public void trySeeBtnStatus(Integer isVip, int chargingType, int position, List<EpisodeInnerListEntity> playAddress) {
        if(canTrySee()){
            // 有试看
            Log.d(TAG, "销售影片试看");
            startPay(position, playAddress);
        }else{
            // 无试看，提示支付
            Log.d(TAG, "4k 720（isVip =" + isVip + ",isBuy=" + chargingType + "）VIP用户无试看，支付");
            openPay(position,playAddress);
        }
    }

    /**
     * Same price rules as saleLogic1 but with no sale window check, so an unbought package is
     * always judged on member status and current prices.
     */
    public void saleCommodity(Integer isVip, int chargingType, int position, List<EpisodeInnerListEntity> playAddress) {
        if (productInfoEntity.isAuthenticationFlag()) {
            // 商品包已购买
            Log.d(TAG, "4k 720（isVip =" + isVip + ",isBuy=" + chargingType + "）商品包已购买");
            startPlayUrl(position, playAddress);
        } else {
            Log.d(TAG, "4k 720（isVip =" + isVip + ",isBuy=" + chargingType + "）商品包未购买");
            // 商品包未购买
            if (chargingType == 3 ? VipVideoUtil.getInstance().getUserStatus().equals(VipVideoUtil.UserStatus.PYVIPUSER)
                    : VipVideoUtil.getInstance().getUserStatus().equals(VipVideoUtil.UserStatus.VIPUSER)) {
                if (!DateUtils.isBlank(productInfoEntity.getVipNowPrice())) {
                    // 限时优惠
                    if (DateUtils.isZeroValue(productInfoEntity.getVipNowPrice())) {
                        Log.d(TAG, "商品包 限时优惠，优惠价格0麦币");
                        startPlayUrl(position,playAddress);
                    } else {
                        saleOpenCommodity(isVip, chargingType,position,playAddress);
                    }
                } else if (!DateUtils.isBlank(productInfoEntity.getNowPrice())) {
                    // 限时优惠
                    if (DateUtils.isZeroValue(productInfoEntity.getNowPrice())) {
                        Log.d(TAG, "商品包 限时优惠，优惠价格0麦币");
                        startPlayUrl(position,playAddress);
                    } else {
                        saleOpenCommodity(isVip, chargingType,position,playAddress);
                    }
                } else {
                    saleOpenCommodity(isVip, chargingType,position,playAddress);
                }
            } else {
                Log.d(TAG, "4k 720 非预售（isVip =" + isVip + ",isBuy=" + chargingType + "）非VIP用户  商品包");
                if (!DateUtils.isBlank(productInfoEntity.getNowPrice())) {
                    // 限时优惠
                    if (DateUtils.isZeroValue(productInfoEntity.getNowPrice())) {
                        Log.d(TAG, "商品包 限时优惠，优惠价格0麦币");
                        startPlayUrl(position,playAddress);
                    } else {
                        saleOpenCommodity(isVip, chargingType,position,playAddress);
                    }
                } else {
                    saleOpenCommodity(isVip, chargingType,position,playAddress);
                }
            }
        }
    }

    public void saleOpenCommodity(Integer isVip, int chargingType, int position, List<EpisodeInnerListEntity> playAddress) {
        // 商品包试看 > 付费
        if(canTrySee()){
            Log.d(TAG, "商品包 销售影片试看");
            startPay(position, playAddress);
        }else{
            openPay(position,playAddress);
        }
    }

    /**
     * Multi-episode albums play the first episodeUpdated - multiSetNumbers episodes: 30 updated
     * with 3 gives indexes 0 to 26, and 27 onward show the purchase panel. Single videos always
     * get the purchase panel.
     */
    public  void startPay(int position, List<EpisodeInnerListEntity> playAddress){
        if(VipVideoUtil.isSpecialAlbum(albumEntity)){
            if (albumEntity.getEpisodeUpdated() - productInfoEntity.getMultiSetNumbers()>= position + 1) {
                startPlayUrl(position, playAddress);
            } else {
                openPay(position,playAddress);
            }
        }else{
            openPay(position,playAddress);
        }
    }

    /**
     * True only with product data and a positive trial count: getMultiSetNumbers for multi-episode
     * albums, getSingleSetMinutes for single videos.
     */
    private boolean  canTrySee(){
        if(productInfoEntity!=null){
            if(VipVideoUtil.isSpecialAlbum(albumEntity)){
                if( productInfoEntity.getMultiSetNumbers()<=0){
                    return false;
                }
            }else{
                if(productInfoEntity.getSingleSetMinutes()<=0){
                    return false;
                }
            }
        }else{
            return false;
        }
        return true;
    }


    @Override
    public void showDamaiServiceTimeError(String error) {
        Toast.makeText(VoiceControllerApplication.getInstance(), error,
                Toast.LENGTH_SHORT).show();
    }

    public List<VipInfoResultEntity> vipInfoResultEntity = new ArrayList<>();
    @Override
    public void showDamaiUserVip(List<VipInfoResultEntity> vipInfoResultEntity) {
        VipVideoUtil.getInstance().userStatus = VipVideoUtil.UserStatus.NOMALUSER;
        VipVideoUtil.getInstance().vipStatus = VipVideoUtil.UserStatus.NOMALUSER;

        this.vipInfoResultEntity = vipInfoResultEntity;
        Log.d(TAG, "showDamaiUserVip==" + this.vipInfoResultEntity.toString());

        int  length = this.vipInfoResultEntity.size();
        if(length > 0){
            for (int i = 0;i < length;i++){
                VipInfoResultEntity info = this.vipInfoResultEntity.get(i);
                if(info.vipType.equals("3")){
                    if(info.isVip.equals("1")){
                        VipVideoUtil.getInstance().vipStatus = VipVideoUtil.UserStatus.PYVIPUSER;
                    }else{
                        VipVideoUtil.getInstance().vipStatus = VipVideoUtil.UserStatus.NOMALUSER;
                    }
                }else if(info.vipType.equals("1")){
                    if(info.isVip.equals("1")){
                        VipVideoUtil.getInstance().userStatus = VipVideoUtil.UserStatus.VIPUSER;
                    }else{
                        VipVideoUtil.getInstance().userStatus = VipVideoUtil.UserStatus.NOMALUSER;
                    }
                }
            }
        }else{
            VipVideoUtil.getInstance().userStatus = VipVideoUtil.UserStatus.NOMALUSER;
            VipVideoUtil.getInstance().vipStatus = VipVideoUtil.UserStatus.NOMALUSER;
        }

        // Continues only after a login or purchase result set loggedIn. Charging albums set
        // authenticated so the authentication callback plays at once; other albums start playback
        // directly.
        if(loggedIn){
            if (VipVideoUtil.isChargingType1Or3(albumEntity)) { //收费片，立刻获取鉴权结果
                Log.v(TAG, "showDamaiUserVip==isChargingType");
                authenticated = true;
                presenter.onNotice(videoSetId);
            } else {
                if (VipVideoUtil.isSpecialAlbum(albumEntity)) {
                    Log.v(TAG, "showDamaiUserVip==isAlbumType episodePlayer");
                    episodePlayer();
                }else{
                    Log.v(TAG, "showDamaiUserVip==isAlbumType videoPlayer");
                    videoPlayer();
                }
            }
        }


    }

    @Override
    public void showDamaiUserVipError(String error) {

        Log.d(TAG, "showDamaiUserVipError++++++++++++");

        VipVideoUtil.getInstance().userStatus = VipVideoUtil.UserStatus.NOMALUSER;
        VipVideoUtil.getInstance().vipStatus = VipVideoUtil.UserStatus.NOMALUSER;

        if(loggedIn){
            if (VipVideoUtil.isChargingType1Or3(albumEntity)) { //收费片，立刻获取鉴权结果
                authenticated = true;
                presenter.onNotice(videoSetId);
            } else {
                if (VipVideoUtil.isSpecialAlbum(albumEntity)) {
                    episodePlayer();
                }else{
                    videoPlayer();
                }
            }
        }

    }



    boolean loggedIn=false;



    /**
     * Holds the activity weakly, so an approval finishing after destruction does nothing. On
     * success the playback URL is built from the approved local copy and mp4Path, and player is
     * used without a null check.
     */
    public static class ApproveCallbackHandler implements  VideoApprover.ApproveListener{
        public WeakReference<VipVideoDetailActivity> activityRef;

        public ApproveCallbackHandler(VipVideoDetailActivity videoDetailActivity) {
            activityRef = new WeakReference<>(videoDetailActivity);
        }

        @Override
        public void onApproveSuccess() {
            VipVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                Log.d(TAG, "ApproveActionCallback==success()");
                String playUrl = LicenseHelper.buildStreamUrl(VoiceControllerApplication.getInstance(), activity.approveManager.getLocalPath(activity.mp4Path),activity.mp4Path);
                Log.d(TAG, "onMp4Complete playUrl=" + playUrl);
                activity.player.play(Uri.parse(playUrl));
            }
        }

        @Override
        public void onApproveFail() {
            VipVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.setInclude3("影片授权失败");
            }
        }
    }

    /**
     * Receives VideoLoader results: HLS paths are served over HTTP and resumed, MP4 URLs may need
     * approval first, and failures show the retry panel with loadStat 1.
     */
    public static class PlayerLoadCallback implements VideoLoader.PlayerCallback{
        public WeakReference<VipVideoDetailActivity> activityRef;

        public PlayerLoadCallback(VipVideoDetailActivity videoDetailActivity) {
            activityRef = new WeakReference<>(videoDetailActivity);
        }


        @Override
        public void onM3u8Complete(File path, String playUrl) {
            VipVideoDetailActivity activity = activityRef.get();
            if (activity != null&&activity.player!=null) {
                activity.mVideoSource = Uri.parse(path.getAbsolutePath()).toString();
                // 本地文件经本机代理端口播放
                if (!activity.mVideoSource.contains("http://")) {
                    activity.mVideoSource = String.format("http://" + NetworkUtils.getWifiIpAddress(activity.getApplicationContext()) + ":%d/%s", 8999, activity.mVideoSource);
                }
                Log.d(TAG, "mVideoSource=" + activity.mVideoSource);

                // hasHistory is true only when playback came from a history lookup. Then the saved
                // time, or 0 when it is blank, is the start position; clicks and completion clear
                // it so playback starts from the beginning.
                if (activity.hasHistory) {

                    if (null != activity.historyPlayerEntity) {
                        Log.d(TAG, "onM3u8Complete   historyPlayerEntity.getPlayerTime()=" + activity.historyPlayerEntity.getPlayerTime());
                        activity.playerTime = Long.valueOf(StringUtils.isNullString(activity.historyPlayerEntity.getPlayerTime())?"0":activity.historyPlayerEntity.getPlayerTime());

                        Log.d(TAG, "onM3u8Complete   episodePlayerTime=" +activity.playerTime);
                    } else {
                        Log.d(TAG, "onM3u8Complete   0=");
                        activity.playerTime = 0;
                    }

                    activity.player.play(Uri.parse(activity.mVideoSource), (int) activity.playerTime);
                } else {
                    Log.d(TAG, "onM3u8Complete   0=!!");
                    activity.player.play(Uri.parse(activity.mVideoSource));
                }


                // A definition switch is finished here: the position captured in onDefinClick is
                // applied after play(), and the flag is cleared so it runs once.
                if (activity.seekPending) {
                    activity.seekPending = false;
                    activity.player.seekTo(activity.seekTime, true);
                }
            }
        }

        @Override
        public void onMp4Complete(String url) {
            VipVideoDetailActivity activity = activityRef.get();
            if (activity != null && activity.player != null) {
                activity.mp4Path = url;
                activity.mVideoSource = url;
                if ("c140814135164123".equals(activity.partnerId)) {
                    activity.approveManager.requestApprove(url, new ApproveCallbackHandler(activity));
                } else {
                    activity.player.play(Uri.parse(activity.mp4Path));
                }
            }
            if (activity != null && activity.player != null && activity.seekPending) {
                activity.seekPending = false;
                activity.player.seekTo(activity.seekTime, true);
            }
        }

        @Override
        public void onfail() {
            VipVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                if (activity.prepared) {
                    //播放失败...
                    Log.d(TAG,"onfail1111");
                    activity.loadStat =1;
                    activity.setInclude4("影片播放失败","刷新重试");
                } else {
                    Log.d(TAG,"onfail2222");
                    activity.loadStat =1;
                    activity.setInclude4("影片播放失败","刷新重试");
                }
            }

            if (activity != null) {
                activity.seekPending=false;
            }
        }
    }

    @Override
    public void showDamaiNet(NetEntitiy netEntitiy) {
        if (netEntitiy != null) {
            Log.d(TAG, "showDamaiNet==entitiy=" + netEntitiy.toString());
            isGroupUser = netEntitiy.isGroupUser();
        }
        presenter.saveValue("mobile",isGroupUser?"1":"0");
    }



    @Override
    public void showDamaiNetError(String error) {
        isGroupUser = false;
        presenter.saveValue("mobile",isGroupUser?"1":"0");
    }

    @Override
    public void showPushData(PushDataEntity pushDataEntity) {
        LogUtils.logError("showPushData insertUser");
        pushResult("已推送到您连接的投屏设备");
        saveHistory();
    }

    @Override
    public void showPushDataError(String error) {
        LogUtils.logError("showPushDataError " + error);
        pushResult("推送失败");
    }

    /**
     * Reuses the shared dialog. Confirm stops the cast and resumes local playback, cancel goes
     * back to portrait and opens the device picker with the current source, and back finishes only
     * this activity.
     */
    public void pushResult(String text){
       DialogUtils.showTextDialogWithBackKey(dialog, VoiceControllerApplication.getInstance(), "", new DialogUtils.DialogActionListener() {
           @Override
           public void onConfirm(String editText) {
               try {
                   dialog.dismiss();
                   LelinkCastManager.getInstance().stopPlay2(VipVideoDetailActivity.this);
               }catch (Exception e){
                   e.printStackTrace();
               }
               if(player!=null){
                   Log.d(TAG,"pushResult- dialogCallback 111= ");
                  player.start();
               }
           }

           @Override
           public void onCancel() {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
               Intent intent2 = new Intent(VipVideoDetailActivity.this, CastActivity.class);
               intent2.putExtra("currentUrl", mVideoSource);
               startActivityForResult(intent2, REQUEST_CODE_PUSH_LINK);
           }

           @Override
           public void onBack() {
               VipVideoDetailActivity.this.finish();
           }
       }, "退出投屏", "更改投屏设备", text);
    }

    /**
     * Passed to VideoLoader on every load; false and "" until showDamaiLevelMarket supplies
     * values, and reset to those on error.
     */
    boolean isLevel = false;
    String businessCDN = "";
    @Override
    public void showDamaiLevelMarket(LevelEntity level) {
        if (level != null) {
            Log.d(TAG, "showDamaiLevelMarket==entitiy=" + level.toString());
            // True only for the exact string "1"; any other value, or a null businessCDN, is taken
            // as it comes.
            isLevel = level.getIsLevel().equals("1");
            businessCDN = level.getBusinessCDN();
        }
        Log.d(TAG, "showDamaiLevelMarket==isLevel=" + isLevel+"==businessCDN="+businessCDN);
    }

    @Override
    public void showDamaiLevelMarketError(String error) {
        Log.d(TAG, "showDamaiLevelMarketError==isLevel=" + isLevel+"==businessCDN="+businessCDN);
        isLevel = false;
        businessCDN="";
    }

    @Override
    public void onWifi() {
        Log.d(TAG, "onWifi++"+networkLost);
        if(networkLost){
            networkLost =false;
            ToastUtils.getInstance().show2("WiFi已连接");
        }
        setIncludePlay();
    }

    @Override
    public void onMobile() {
        Log.d(TAG, "onMobile++");
        networkLost =true;
        saveHistory();
        ToastUtils.getInstance().show2("WiFi已断开");
        setIncludePlay();
    }
    boolean networkLost = false;

    @Override
    public void onDisConnect() {
        networkLost =true;
        saveHistory();
        Log.d(TAG, "onDisConnect++");
        ToastUtils.getInstance().show2("网络已经断开");
    }

    @Override
    public void onNoAvailable() {
        networkLost =true;
        Log.d(TAG, "onNoAvailable++");
        saveHistory();
        ToastUtils.getInstance().show2("网络已经断开");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            Log.d(TAG, "onKeyDown=" + (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
            if (VipVideoDetailActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                clearDialog();
                VoiceControllerApplication.finishAllActivity();
            }

        }else{

            return super.onKeyDown(keyCode,event);
        }


        return true;
    }

    @Override
    public void onShare() {
        if(LelinkCastManager.getInstance().isConnected()){
            ToastUtils.getInstance().show2("投屏中");
            LelinkCastManager.getInstance().playMedia(1, mVideoSource, VipVideoDetailActivity.this);
        }else{
            ToastUtils.getInstance().show2("请选择设备");
            Intent intent = new Intent(VipVideoDetailActivity.this, CastActivity.class);
            intent.putExtra("currentUrl", mVideoSource);
            startActivityForResult(intent, REQUEST_CODE_PUSH_LINK);
        }
    }

    @Override
    public void onBack() {
        clearDialog();
        VoiceControllerApplication.finishAllActivity();
    }
    public void pushDate(){
        if(player!=null){
            player.onPause();
        }

        if (DateUtils.isBlank(VipVideoUtil.getSavedUserId())) {
            startActivityForResult(new Intent(VipVideoDetailActivity.this, ScanActivity.class), REQUEST_CODE_SCAN);
        }else{
            LinkedHashMap<String, Object> data = new LinkedHashMap<>();
            data.put("type", 1);
            data.put("mac", PreferenceStore.getDefault().getString("device_mac"));
            data.put("sn", PreferenceStore.getDefault().getString("device_sn"));


            List<RequestPushDataEntity> ss = new ArrayList<>();
            RequestPushDataEntity data1 = new RequestPushDataEntity();
            data1.setActionType(3);
            data1.setContentId(Integer.parseInt(videoSetId));
            ss.add(data1);

            RequestPushDataResultEntity data2 = new RequestPushDataResultEntity();
            data2.setAction("com.dravazo.applet");
            data2.setInfo(ss);


            data.put("data", new Gson().toJson(data2));


            Log.d(TAG, "json=" + new Gson().toJson(data2));
            LogUtils.log(" pushDate  " + data.toString());
            presenter.onParamsReady(data);
        }
    }


    @Override
    public void onClick() {
        startActivity(new Intent(VipVideoDetailActivity.this, RemoteControlFragmentActivity.class));
    }


    /**
     * Builds a focusable, full-height popup on the right edge of fullScreen, 500 pixels down. It
     * lists definAdapter if one exists, so before the first startPlayUrl the popup is empty.
     */
    public void initPopupWindow() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.activity_video_defin, null);
        definRecyclerView = (RecyclerView) popupWindowView.findViewById(R.id.video_defin_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        definRecyclerView.setLayoutManager(layoutManager);
        definRecyclerView.addItemDecoration(new DefinItemDecoration(new Rect(0, 50, 0, 0)));

        if (definAdapter != null) {
            definRecyclerView.setAdapter(definAdapter);
        }
        //内容，宽度，高度
        definPopup = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //动画效果
        definPopup.setAnimationStyle(R.style.AnimationRightFade);

        definPopup.setBackgroundDrawable(null);
        popupWindowView.setFocusable(true);
        popupWindowView.setFocusableInTouchMode(true);
        definPopup.showAtLocation(fullScreen, Gravity.RIGHT, 0, 500);


        popupWindowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.log("popupWindowView - setOnKeyListener" + keyCode);

                // Back dismisses the popup and clears the field; returning false lets other
                // handlers still see the event.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) ) {
                    if (definPopup != null && definPopup.isShowing()) {
                        definPopup.dismiss();
                        definPopup=null;
                    }
                }
                return false;
            }
        });

        popupWindowView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch closes the popup but keeps the reference; returning false leaves the
                // touch unconsumed.
                if (definPopup != null && definPopup.isShowing()) {
                    definPopup.dismiss();
                }
                return false;
            }
        });
    }


    /**
     * Opens another detail page for the tapped item after finishing every activity, this one
     * included, so only the new page remains.
     */
    public static class RecommendItemClickListener implements RecommendAdapter.OnItemClickListener {
        public WeakReference<VipVideoDetailActivity> activityRef;

        public RecommendItemClickListener(VipVideoDetailActivity videoDetailActivity) {
            activityRef = new WeakReference<>(videoDetailActivity);
        }

        @Override
        public void onItemClick(View view, int position) {
            VipVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                Intent intent = new Intent(activity, VipVideoDetailActivity.class);
                intent.putExtra("VideosetId", "" + activity.recommendAdapter.getItem(position).getId());
                intent.putExtra("Cid", activity.recommendAdapter.getItem(position).getCid());
                intent.putExtra("VideosetBgImg",activity. recommendAdapter.getItem(position).getPicUrl());
                activity.clearDialog();
                VoiceControllerApplication.finishAllActivity();
                activity.startActivity(intent);
            }

        }
    }

    /**
     * Forwards each scroll to addOnScroll for paging; the weak reference keeps a scrolled but dead
     * activity from being used.
     */
    public static class MyOnScrollListener extends RecyclerView.OnScrollListener{
        public WeakReference<VipVideoDetailActivity> activityRef;

        public MyOnScrollListener(VipVideoDetailActivity videoDetailActivity) {
            activityRef = new WeakReference<>(videoDetailActivity);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            VipVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.addOnScroll(recyclerView);
            }
        }
    }

    /**
     * Clears hasHistory so the chosen episode starts from the beginning, records it as
     * selectPosition, and uses the dialog gate or the direct gate depending on mobileMode.
     */
    public static class EpisodeItemClickListener implements EpisodeViewAdapter.OnItemClickListener {
        public WeakReference<VipVideoDetailActivity> activityRef;

        public EpisodeItemClickListener(VipVideoDetailActivity videoDetailActivity) {
            activityRef = new WeakReference<>(videoDetailActivity);
        }

        @Override
        public void onItemClick(View view, int position) {
            VipVideoDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.hasHistory=false;
                activity.selectPosition = position;
                Log.i(TAG, "onItemClick=position=" + position + ",=" + activity.episodeAdapter.getItem(position).getSourceList());
                if(!activity.mobileMode){
                    activity.startPlayListDialog(position, activity.episodeAdapter.getItem(position).getSourceList());
                }else{
                    activity.startPlayList(position, activity.episodeAdapter.getItem(position).getSourceList());
                }

            }

        }
    }

    /**
     * Latest history row for this set. onM3u8Complete reads its saved time when hasHistory is
     * true.
     */
    public HistoryPlayerEntity historyPlayerEntity = null;

    /**
     * Resume position parsed from history, passed to player.play as an int.
     */
    private long playerTime=0;

    /**
     * False until the user chooses phone playback; while false, startPlayUrl shows the
     * push-or-phone panel instead of playing.
     */
    private boolean mobileMode = false;

    /**
     * prepared is reset on every episode request and set in onPrepared; hasPlayed is never reset,
     * so it records whether any video got ready.
     */
    boolean prepared;
    boolean hasPlayed;
    /**
     * Filled by onDefinClick and used once by whichever loader callback comes next.
     */
    private int seekTime = -1;
    private boolean seekPending=false;

    /**
     * -1 at start, 0 for the login prompt, 1 for purchase or external-app panels, 2 for the
     * membership prompt; only tvVip1 reads it.
     */
    public int vipStat = -1;
    /**
     * Set by the error panels, 0 for a detail load failure and 1 for a stream failure; the retry
     * button switches on it.
     */
    public int loadStat = -1;
    /**
     * True while adView stands in for the player; getHistoryData then stores a resume time of "0".
     */
    boolean includeShown = false;

    String playUrl="";

    /**
     * Set by onM3u8Complete and onMp4Complete; onShare and the device picker use it as the URL to
     * cast.
     */
    public String mVideoSource="";


    String mp4Path = "";
    private ApproveManager approveManager;


    /**
     * Set to true only by the membership callbacks after login, so the authentication result
     * starts playback instead of reloading episodes.
     */
    boolean authenticated = false;
    boolean isGroupUser = false;

    /**
     * Created at field initialization; init sets its callback, so it must run before any
     * startPlayer call.
     */
    private VideoLoader videoLoader = new VideoLoader();

    //按时间倒序排序
    public class HistoryTimeComparator implements Comparator {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        public static final String DATE_COMPARATOR_TAG = "ComparatorDate";
        @Override
        public int compare(Object o1, Object o2) {
            HistoryPlayerEntity data1 = (HistoryPlayerEntity) o1;
            HistoryPlayerEntity data2 = (HistoryPlayerEntity) o2;
            int result = 0;
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = formatter.parse(data1.getTime());
                date2 = formatter.parse(data2.getTime());
            } catch (ParseException e) {
                return result;
            }
            result = date2.compareTo(date1);
            return result;
        }
    }


}
