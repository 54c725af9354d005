/*
 * Plays one live TV channel full screen in landscape, with channel browsing, sharing and casting
 * to another screen. Startup loads the channel info, the category list and the channel list at the
 * same time. When the channel info arrives, handler message 2 resets the player and message 8 runs
 * tvInfo, which opens the channel directly (isVip 0) or goes through the chain checkLocalUser →
 * requestVipInfo → checkVip → requestServiceTime. Every playable path ends in checkNet or
 * requestNet, then replaceUrl, an optional requestDispatch, and finally playUrl. Network
 * callbacks, casting and watchdog messages share vipPlayable, the URL fields and the
 * ActivityHandler queue, and all of them funnel back into that same chain.
 */
package com.dravazo.voicecontroller.activity.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseDetailActivity;
import com.dravazo.voicecontroller.activity.CastActivity;
import com.dravazo.voicecontroller.activity.LoginActivity;
import com.dravazo.voicecontroller.activity.dmdetail.VipVideoUtil;
import com.dravazo.voicecontroller.activity.live.entity.EpgListEntity;
import com.dravazo.voicecontroller.activity.live.entity.LiveVipInfoEntity;
import com.dravazo.voicecontroller.activity.live.entity.ProgramEntity;
import com.dravazo.voicecontroller.activity.live.entity.SubscribeEntity;
import com.dravazo.voicecontroller.activity.live.entity.TvChannelEntity;
import com.dravazo.voicecontroller.activity.live.entity.TvInfoEntity;
import com.dravazo.voicecontroller.activity.live.entity.TvTypeEntity;
import com.dravazo.voicecontroller.activity.livePay.LivePackageFragmentActivity;
import com.dravazo.voicecontroller.adapter.ChannelEpgAdapter;
import com.dravazo.voicecontroller.adapter.ChannelMenuAdapter;
import com.dravazo.voicecontroller.comman.ResultEntitys;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.download.DownloadConfig;
import com.dravazo.voicecontroller.entity.ApiResult;
import com.dravazo.voicecontroller.entity.ApiTvListResult;
import com.dravazo.voicecontroller.entity.ApiTypeListResult;
import com.dravazo.voicecontroller.entity.DispatchEntity;
import com.dravazo.voicecontroller.entity.NetEntitiy;
import com.dravazo.voicecontroller.entity.VipJumpEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.http.HttpMethods;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.update.util.FileUtils;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.utils.LelinkCastManager;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.TrafficSpeedMonitor;
import com.dravazo.voicecontroller.utils.TrafficSpeedTimer;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.StatisticsReporter;
import com.dravazo.voicecontroller.utils.WeakHandler;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.superplayer.library.live.SuperLivePlayer;
import com.superplayer.library.utils.NetUtils;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 直播播放类
 */
@ParallaxBack
public class VipLiveActivity extends BaseDetailActivity implements ChannelEpgAdapter.OnChannelEpgClickListener, ChannelMenuAdapter.OnChannelMenuClickListener, LelinkCastManager.PlayCallback, SuperLivePlayer.ChannelLiveListener, SuperLivePlayer.OnBtnClickListener, SuperLivePlayer.OnErrorListener, SuperLivePlayer.OnNetChangeListener, SuperLivePlayer.OnPlayerListener {

    private static final String TAG = VipLiveActivity.class.getName();

    /**
     * Channel being shown. postTVInfo sets it, and so does a channel pick in the popup. Message 8
     * reads it to start playback; onTitleShow, onLiveShare and reportWatchStats read it too.
     */
    private TvChannelEntity currentTv;
    /**
     * Samples traffic speed after 1 s and then every 2 s, posting to the handler (message 101010
     * logs the speed); onDestroy stops it.
     */
    private TrafficSpeedTimer netTimer;
    /**
     * Popup holding the category and channel lists, created lazily on the first onChannelShow and
     * reused afterwards.
     */
    private PopupWindow       channelPopup;
    private RecyclerView      channelRecycler;
    private RecyclerView      epgRecycler;

    private ChannelMenuAdapter channelMenuAdapter;
    private ChannelEpgAdapter  channelEpgAdapter;

    /**
     * Shared dialog for cast results. While it is showing, the resume, retry and watchdog paths do
     * not restart playback; clearDialog sets it to null.
     */
    public AlertDialog     dialog;
    public RelativeLayout  fullScreen;
    private SuperLivePlayer player;

    /**
     * Id of the current channel, kept as a string. postTVInfo, onTitleShow and getProgramList
     * parse it with Integer.parseInt, so it must hold a decimal integer.
     */
    private String damaiId;
    /**
     * Source URL from the channel info. Most retry paths need it to be non-empty, and replaceUrl
     * rewrites its path into streamUrl.
     */
    private String liveUrl;
    /**
     * Source URL for casting; replaceUrl falls back to liveUrl when this has 7 characters or
     * fewer.
     */
    private String screenUrl;
    /**
     * Rewritten or dispatched URL that the local player actually plays; onPlay and the cast-dialog
     * confirm replay it.
     */
    private String streamUrl;
    /**
     * URL sent to the cast device, built by replaceUrl in push mode and possibly replaced by
     * requestDispatch.
     */
    private String castUrl;
    /**
     * Channel flag copied in tvInfo; only the value 1 lets playback proceed, and any other value
     * leads to message 11.
     */
    private int    isEffective;
    private int    isVip;
    private String userPhone;

    /**
     * Subscription expiry in epoch millis, parsed from the stored expiration date and compared
     * with serviceTime.
     */
    private long vipExpireTime;
    /**
     * Server clock in millis, used for the expiry check instead of the device clock.
     */
    private long serviceTime;

    private String expirationDate;

    /**
     * Subscription rows read from the local database by checkVip; requestServiceTime uses only the
     * first one.
     */
    private ArrayList<SubscribeEntity> subscribeEntities;

    /**
     * Updated on every configuration change; a portrait value makes the activity request landscape
     * again.
     */
    private boolean portrait = true;
    /**
     * HTTP headers handed to the player. replaceUrl adds Referer on the group path and User-Agent
     * on the outside path, and it never removes an entry, so after both paths have run the map
     * carries both.
     */
    Map<String, String> headers = new HashMap<>();

    /**
     * Categories from getTypeList; reportWatchStats looks up the name for typeId here.
     */
    List<TvTypeEntity>    typeList = new ArrayList<>();
    List<TvChannelEntity> tvList   = new ArrayList<>();

    /**
     * Category of the playing channel, taken from the launch intent's "tvId" extra. It changes
     * only when a channel is picked, when it takes the value of pendingTypeId.
     */
    private int typeId = -1;

    private boolean loggedIn;      // 是否登录
    private boolean vipValid;      // 是否会员有效
    /**
     * When true, checkLocalUser refreshes the subscription from the server before checking it;
     * when false it uses the stored copy. Any server response resets it to false, and a return
     * from the purchase screen sets it back to true.
     */
    private boolean needFetchVipInfo = true;
    /**
     * Main playback gate, also returned by canPlay. Free channels and valid subscriptions set it
     * true; messages 2 and 13 clear it. Retry, resume, share and watchdog paths check it before
     * replaying.
     */
    private boolean vipPlayable;
    /**
     * Set in tvInfo when a channel starts; reportWatchStats measures viewing time from here.
     */
    private long    playStartTime  = 0;
    /**
     * Skips the replay in the first onResume, because initData has already started loading.
     */
    private boolean firstResume = true;

    /**
     * Share callbacks only log each outcome with the share target's name.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d(TAG, "umShareListener onStart= " + share_media.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d(TAG, "umShareListener onResult= " + share_media.toString() + " 成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.d(TAG, "umShareListener onError= " + share_media.toString() + " " + "失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d(TAG, "umShareListener onCancel= " + share_media.toString() + " 取消了");
        }
    };

    /**
     * initViews must run before initData, because initData adds the player that initViews creates
     * into fullScreen.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viplive);
        HttpMethods.getInstance().initCache();
        initViews();
        initData();
    }

    /**
     * Returns a two-element array of device id and MAC from the Umeng device config. A slot stays
     * null if the context is null or the lookup throws, because the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[0] = deviceId;
                String mac = DeviceConfig.getMac(context);
                deviceInfo[1] = mac;
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    /**
     * Creates the reusable dialog, finds the full-screen container and builds the player; nothing
     * is attached or played here.
     */
    private void initViews() {
        dialog = new AlertDialog.Builder(this).create();
        fullScreen = (RelativeLayout) findViewById(R.id.live_full_screen);
        player = new SuperLivePlayer(this);
    }

    /**
     * Reads the channel and category ids from the intent, sets up the player as a full-screen,
     * landscape-only live view with this activity as every listener, and then starts the three
     * independent network loads.
     */
    private void initData() {
        damaiId = getIntent().getStringExtra("damaiId");
        typeId = getIntent().getIntExtra("tvId", -1);
        // Seeds pendingTypeId so that a channel pick made before any category click keeps the
        // launch category.
        pendingTypeId = typeId;
        Log.v(TAG, "tvId = " + typeId + "  " + getTestDeviceInfo(this)[0] + " " + getTestDeviceInfo(this)[1]);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        player.setLayoutParams(layoutParams);
        fullScreen.addView(player);
        player.setLive(true);
        player.setPush(true);
        player.setSupportGesture(true);
        player.setOnPlayerListener(this);
        player.onError(this);
        player.setUsingAndroidPlayer(true);
        player.onChannelLiveListener(this);
        player.setOnNetChangeListener(this);
        player.setBtnClickListener(this);
        player.setFullScreenOnly(true);
        player.setScaleType("16:9");
        if (player != null) {
            player.showPush(false);
        }
        // The channel info, category list and channel list requests run concurrently, and their
        // callbacks may arrive in any order; each one only fills its own fields or adapter.
        postTVInfo(damaiId);
        getTypeList();
        getTvList(typeId);
        try {
            // The timer constructor and start are wrapped so that a failure there does not abort
            // startup.
            netTimer = new TrafficSpeedTimer(getApplicationContext(), new TrafficSpeedMonitor(), handler).setInitialDelay(1000L).setPeriod(2000L);
            netTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the channel popup from two vertical lists, attaching each adapter only if its data
     * has already arrived. Adapters created later are not bound to these lists from here.
     */
    public void initPopupWindow() {
        View inflate = getLayoutInflater().inflate(R.layout.video_live_channle_pop, null);
        Log.v(TAG, "initPopupWindowr");
        channelRecycler = (RecyclerView) inflate.findViewById(R.id.video_live_channle_rv);
        epgRecycler = (RecyclerView) inflate.findViewById(R.id.video_live_epg_rv);
        LinearLayoutManager llmg = new LinearLayoutManager(getApplicationContext());
        llmg.setOrientation(LinearLayoutManager.VERTICAL);
        channelRecycler.setLayoutManager(llmg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        epgRecycler.setLayoutManager(linearLayoutManager);
        if (channelMenuAdapter != null) {
            channelRecycler.setAdapter(channelMenuAdapter);
            channelMenuAdapter.setRecyclerView(channelRecycler);
        }
        if (channelEpgAdapter != null) {
            epgRecycler.setAdapter(channelEpgAdapter);
            channelEpgAdapter.setRecyclerView(epgRecycler);
        }

        // Focusable popup whose width is 629 design units scaled to the screen by the resolution
        // helper, with full-height layout.
        channelPopup = (PopupWindow) new PopupWindow(inflate, VoiceControllerApplication.getResolutionUtil().scaleSize(629.0F), ViewGroup.LayoutParams.MATCH_PARENT, true);
        channelPopup.setAnimationStyle(R.style.AnimationRightFade);
        channelPopup.setBackgroundDrawable(null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        // Anchored at the right edge of the player container, with the y offset set to the same
        // scaled 629 value.
        channelPopup.showAtLocation(fullScreen, Gravity.RIGHT, 0, VoiceControllerApplication.getResolutionUtil().scaleSize(629.0F));
        Log.v(TAG, "initPopupWindowr 11");
        // Back key down dismisses the popup. Returning false lets other handlers still see the
        // key.
        inflate.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.v("", "popupWindowView - setOnKeyListener" + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && channelPopup != null && channelPopup.isShowing()) {
                    channelPopup.dismiss();
                }
                return false;
            }
        });
        // Any touch inside the popup content dismisses it, yet the touch is still passed on
        // because the listener returns false.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (channelPopup != null && channelPopup.isShowing()) {
                    channelPopup.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Keeps the player in its container after a rotation, and pushes the screen back to landscape
     * 500 ms after a portrait change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        Log.d(TAG, "onConfigurationChanged  portrait=" + portrait);
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        Log.d(TAG, "onConfigurationChanged  portrait2=" + portrait);
        if (portrait) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }, 500);
        }

        if (null != player) {
            Log.d(TAG, "onConfigurationChanged++++2222");
            Log.d(TAG, "onConfigurationChanged++++3333=" + VoiceControllerApplication.getResolutionUtil().getScreenWidth() + "," + VoiceControllerApplication.getResolutionUtil().getScreenHeight());
            Log.d(TAG, "onConfigurationChanged++++4444=" + VoiceControllerApplication.getResolutionUtil().getDisplayWidth() + "," + VoiceControllerApplication.getResolutionUtil().getDisplayHeight());
            // Re-parenting: clears the player's current parent, re-adds the player to fullScreen
            // and hides the system bars. This runs only when the player still has a parent.
            ViewGroup parent = (ViewGroup) player.getParent();
            if (parent != null) {
                parent.removeAllViews();
                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            fullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving the screen stops and releases the player and shows its background through message 3,
     * and cancels the watchdog (message 5) so that no replay fires while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, " onPause  ");
        if (player != null) {
            Log.d(TAG, " onPause  1");
            player.unregisterNetReceiver();
            player.onPause(false);
            player.stop();
            player.showSeekBar(false);
            player.release();
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
        handler.removeMessages(5);
    }

    /**
     * Resumes after the first one replay streamUrl through onPlay, but only when vipPlayable is
     * true and neither the result dialog nor the cast manager's popup is on screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logTagged(TAG, new Object[]{"onResume() 1"});
        player.registerNetReceiver();
        if(firstResume) {
            firstResume = false;
        } else {
            if (player != null) {
                LogUtils.logTagged(TAG, new Object[]{"onResume() 2"});
                if ( vipPlayable ) {
                    if (dialog != null && dialog.isShowing()) {
                        Log.d(TAG, " onResume 1 " + dialog.isShowing());
                    } else {
                        if (LelinkCastManager.getInstance().getPopupWindow() != null && LelinkCastManager.getInstance().getPopupWindow().isShowing()) {
                            Log.d(TAG, " onResume 2 1 ");
                            return;
                        }
                        Log.d(TAG, " onResume 2 ");
                        onPlay();
                    }
                } else {
                    LogUtils.logTagged(TAG, new Object[]{"onResume() 3"});
                }
            }
        }
    }

    /**
     * Tears down in order. Watch time is reported before currentTv and the lists are cleared,
     * because reportWatchStats reads them. Then the player, adapters, dialog, timer, every pending
     * handler message and the cast connection are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fullScreen != null) {
            fullScreen.removeAllViews();
        }
        reportWatchStats();
        if (player != null) {
            player.onDestroy();
            player = null;
        }
        headers = null;
        typeList = null;
        tvList = null;
        if (channelMenuAdapter != null) {
            channelMenuAdapter.release();
        }
        if (channelEpgAdapter != null) {
            channelEpgAdapter.release();
        }
        if (currentTv != null) {
            currentTv = null;
        }
        clearDialog();
        needFetchVipInfo = true;

        if (netTimer != null) {
            netTimer.stop();
        }
        // Removes a subdirectory of the app download directory on exit.
        FileUtils.deleteDirectory(DownloadConfig.getDownloadDirectory() + "/DomyVoice");
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
            handler.removeMessages(7);
            handler.removeMessages(101010);
            handler.removeMessages(11);
            handler.removeMessages(12);
            handler.removeMessages(13);
            // The per-id removals are followed by removeCallbacksAndMessages(null), which also
            // drops posted Runnables such as the delayed landscape request and cast-result
            // dialogs.
            handler.removeCallbacksAndMessages(null);
        }
        try {
            LelinkCastManager.getInstance().disconnect();
            LelinkCastManager.getInstance().clearContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Player restart request: re-runs the network check with useAndroidPlayer false, provided
     * there is a source URL, no dialog is showing and the channel is playable.
     */
    @Override
    public void onReStart() {
        if (player != null && !TextUtils.isEmpty(liveUrl)) {
            if(dialog == null || !dialog.isShowing()) {
                if(vipPlayable) {
                    Log.d(TAG, "onReStart ");
                    requestNet(false, false);
                }
            }
        }
    }

    /**
     * Share button on the player: records the share, then runs the network check in push mode,
     * which ends in pushDate for casting rather than a social share.
     */
    @Override
    public void onShare() {
        Log.d(TAG, "onShare 1 " + vipPlayable);
        StatisticsReporter.reportShare();
        if(vipPlayable) {
            requestNet(false, true);
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Result code 1002 is handled in onActivityResult, which re-checks the local user on success.
     */
    @Override
    public void onLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), 1002);
    }

    /**
     * Request codes: 1001 is returning from the package page, 1002 is login, 1005 is the device
     * chooser and 1006 is a cast confirmation. Each one re-enters the VIP chain or the cast-result
     * flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logObject("requestCode=" + requestCode + " resultCode=" + resultCode);
        // Any return from the purchase page forces a fresh server lookup of the subscription,
        // since one may just have been bought.
        if (requestCode == 1001) {
            needFetchVipInfo = true;
            checkLocalUser();
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            checkLocalUser();
        } else if (requestCode == 1005 && data != null) {
            int isCase = data.getIntExtra("isCase", -1);
            LogUtils.logObject("isCase=" + isCase);
            if (isCase == 2) {
                if (player != null) {
                    player.onPause(true);
                    player.stop();
                    player.release();
                    player.showSeekBar(false);
                    player.showVip(false, false);
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3, 1500);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pushResult("已推送到您连接的投屏设备");
                    }
                }, 1000);
            }
        }
        // Runs independently of the branches above. It shows a casting dialog, and if a user id is
        // saved it stops local playback and posts the stream to the server through requestPush.
        if (resultCode == Activity.RESULT_OK && requestCode == 1006) {
            Log.d(TAG, " onResume onActivityResult ");
            pushResult("正在投屏中");
            if (!TextUtils.isEmpty(VipVideoUtil.getSavedUserId())) {
                if (player != null) {
                    player.onPause(false);
                    player.stop();
                    player.release();
                    handler.removeMessages(3);
                    handler.sendEmptyMessage(3);
                }
                requestPush();
            }
        }
    }

    /**
     * Buy button: asks for the purchase target with source "2" and opens the package page.
     */
    @Override
    public void onBuy() {
        getVipJump("2");
    }

    /**
     * Fetches the goods id for the given source and opens the package page with request code 1001.
     * A null result or an error is only logged.
     */
    public void getVipJump(String source) {
        String url = String.format("http://api.vendor.example/api/vip/jump/get?vip_source=%s", source);
        VoiceControllerApplication.getInstance().getDomyShowService().fetchVipJump(new SubscriberListener<ApiResult<VipJumpEntity>>() {
            @Override
            public void onNext(ApiResult<VipJumpEntity> result) {
                if (result != null && result.getData() != null) {
                    HiveLogger.info(TAG, "getVipJump result: " + result.toString());
                    Intent intent = new Intent(VipLiveActivity.this, LivePackageFragmentActivity.class);
                    intent.putExtra("source", "1");
                    intent.putExtra("vipType", result.getData().getGoods_id());
                    startActivityForResult(intent, 1001);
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
     * Refreshes the title from the current program of currentTv. When the program list is empty,
     * or no program matches the current time, it fetches the programs of the damaiId channel
     * instead, and getProgramList sets the title.
     */
    @Override
    public void onTitleShow() {
        Log.d(TAG, "onTitleShow ");
        if (currentTv != null) {
            List<ProgramEntity> listEntityList = currentTv.getProgramEntityList();
            if (listEntityList != null && listEntityList.size() > 0) {
                ProgramEntity currentProgram = DateUtils.getCurrentProgram(listEntityList);
                if (currentProgram != null) {
                    Log.d(TAG, "onTitleShow-2 ");
                    if(player != null) {
                        player.setTitle(currentTv.getTvName() + " "
                                + currentProgram.getProgramName());
                    }
                } else {
                    Log.d(TAG, "onTitleShow-2 ");
                    getProgramList(Integer.parseInt(damaiId));
                }
                Log.d(TAG, "onTitleShow-3 ");
            } else {
                getProgramList(Integer.parseInt(damaiId));
                Log.d(TAG, "onTitleShow- null ");
            }
        }
    }

    /**
     * Exposes the playback gate to the player through its listener interface.
     */
    @Override
    public boolean canPlay() {
        return vipPlayable;
    }

    /**
     * Replays streamUrl with the Android player and current headers; it does nothing until
     * replaceUrl or requestDispatch has set streamUrl.
     */
    @Override
    public void onPlay() {
        if (player != null && streamUrl != null && headers != null) {
            Log.d(TAG, "onPlay-  111= ");
            playUrl(streamUrl, headers, true);
        }
    }

    /**
     * On Wi-Fi the full group-network check runs again. The flag is also cleared so that later
     * callbacks know the connection is back.
     */
    @Override
    public void onWifi() {
        Log.d(TAG, "onWifi");
        if (player != null && !TextUtils.isEmpty(liveUrl)) {
            if(dialog == null || !dialog.isShowing()) {
                if(vipPlayable) {
                    requestNet(true, false);
                }
            }
        }
        if(networkDisconnected) {
            networkDisconnected = false;
        }
    }

    /**
     * Mobile data skips the group check. replaceUrl(false, …) goes straight to the outside stream
     * host with the Android player.
     */
    @Override
    public void onMobile() {
        Log.d(TAG, "onMobile");
        networkDisconnected = true;
        if (player != null && !TextUtils.isEmpty(liveUrl)) {
            if(dialog == null || !dialog.isShowing()) {
                if(vipPlayable) {
                    replaceUrl(false, true, false);
                }
            }
        }
    }

    /**
     * Disconnection only sets the flag and shows a toast; playback is left to the player and the
     * watchdog.
     */
    @Override
    public void onDisConnect() {
        Log.d(TAG, "onDisConnect");
        networkDisconnected = true;
        ToastUtils.getInstance().show2("网络已经断开");
    }

    @Override
    public void onNoAvailable() {
        Log.d(TAG, "onNoAvailable");
        networkDisconnected = true;
        ToastUtils.getInstance().show2("网络已经断开");
    }
    /**
     * Set by onMobile, onDisConnect and onNoAvailable; cleared only in onWifi.
     */
    boolean networkDisconnected = false;

    /**
     * Loads the channel record and its programs for the given id. On success it stamps each
     * program with the channel's id, stores the channel as currentTv and queues message 2, which
     * resets the player and then runs tvInfo. A missing channel shows the unavailable state
     * through message 11 after 1 s.
     */
    public void postTVInfo(String damaiId) {
        String url = "http://live-api.vendor.example/app/tv/get.json";
        HashMap<String, Integer> params = new HashMap<>();
        params.put("damaiId", Integer.parseInt(damaiId));
        VoiceControllerApplication.getInstance().getDomyShowService().fetchTvInfo(new SubscriberListener<ApiResult<TvInfoEntity>>() {
            @Override
            public void onNext(ApiResult<TvInfoEntity> tvInfoEntityApiResult) {
                if (tvInfoEntityApiResult != null && tvInfoEntityApiResult.getData() != null && tvInfoEntityApiResult.getData().getTv() != null) {
                    TvChannelEntity tv = tvInfoEntityApiResult.getData().getTv();
                    List<ProgramEntity> programList = tvInfoEntityApiResult.getData().getProgramList();
                    if (programList != null && programList.size() > 0) {
                        for (int i = 0; i < programList.size(); i++) {
                            programList.get(i).setDamaiId(tvInfoEntityApiResult.getData().getTv().getDamaiId());
                        }
                    }
                    tv.setProgramEntityList(programList);
                    currentTv = tv;
                    // removeMessages before send keeps at most one pending message 2, so repeated
                    // responses collapse into a single reset.
                    handler.removeMessages(2);
                    handler.sendEmptyMessage(2);
                    if (player != null) {
                        player.showControl();
                    }
                } else {
                    handler.removeMessages(11);
                    handler.sendEmptyMessageDelayed(11, 1000);
                    Log.d(TAG, "postTVInfo-onNext null 1");
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.d(TAG, "postTVInfo-onError " + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, VipLiveActivity.this.getApplicationContext(), url, params);
    }

    /**
     * Starts a channel. It records the start time, copies the URLs, and sets the title to "name
     * program" when a current program exists or just the name otherwise. It then branches on
     * isEffective and isVip. An isVip value other than 0 or 1 leaves the channel stopped with no
     * further step.
     */
    public void tvInfo(TvChannelEntity tv) {
        playStartTime = System.currentTimeMillis();
        if (player != null) {
            player.showPush(false);
            player.showIsEffective(false);
        }
        isEffective = tv.getIsEffective();
        liveUrl = tv.getLiveUrl();
        screenUrl = tv.getScreenUrl();
        List<ProgramEntity> programEntityList = tv.getProgramEntityList();
        if (programEntityList != null && programEntityList.size() > 0) {
            ProgramEntity currentProgram = DateUtils.getCurrentProgram(programEntityList);
            if (player != null) {
                if (currentProgram != null) {
                    player.setTitle(tv.getTvName() + " "
                            + currentProgram.getProgramName());
                } else {
                    player.setTitle(tv.getTvName());
                }
            }
            Log.d(TAG, "getProgramList-onNext " + programEntityList.toString());
        } else {
            if (player != null) {
                player.setTitle(tv.getTvName());
            }
            Log.d(TAG, "getProgramList-onNext null 1");
        }
        // Only isEffective == 1 can play; any other value shows the unavailable state through
        // message 11 after 1 s.
        if (isEffective == 1) {
            Log.d(TAG, "tvChannelEntity-onNext " + tv.toString());
            isVip = tv.getIsVip();
            // isVip 0 marks a free channel: it is playable at once and goes to the network check.
            if (isVip == 0) {
                vipPlayable = true;
                checkNet();
            } else if (isVip == 1) {
                vipPlayable = false;
                checkLocalUser();
            }
        } else {
            handler.removeMessages(11);
            handler.sendEmptyMessageDelayed(11, 1000);
        }
    }

    /**
     * Shows the push button and chooses the route by the NetUtils type code: 3 runs the
     * group-network request, while 2 and 4 go directly to the outside stream. Any other code
     * starts nothing.
     */
    public void checkNet() {
        Log.d(TAG, "checkNet ");
        if (player != null) {
            player.showPush(true);
        }
        if (NetUtils.getNetworkType(getApplicationContext()) == 3) {
            requestNet(true, false);
        } else if (NetUtils.getNetworkType(getApplicationContext()) == 2 || NetUtils.getNetworkType(getApplicationContext()) == 4) {
            replaceUrl(false, true, false);
        }
    }

    /**
     * A stored user record counts as logged in. The subscription is then fetched from the server
     * or read locally, depending on needFetchVipInfo. Without a user, message 12 shows the login
     * prompt after 1 s.
     */
    private void checkLocalUser() {
        UserResultBean userResultBean = getUserFromLocal();
        if (userResultBean != null) {
            //本地有当前用户登录的记录 说明已经登录了
            loggedIn = true;
            LogUtils.logObject("getUserFromLocal = 已登录 " + getUserFromLocal().toString());
            userPhone = userResultBean.getUserPhone();
            if (needFetchVipInfo) {
                requestVipInfo();
            } else {
                checkVip();
            }
        } else {
            //用户没登录
            handler.removeMessages(12);
            handler.sendEmptyMessageDelayed(12, 1000);
        }
    }

    /**
     * Asks the server for the subscription of userPhone. A subscription with an expiry date
     * replaces all stored subscriptions, so the table keeps exactly one row, and then checkVip
     * runs. A missing subscription clears the table and triggers message 13. A null response only
     * clears the table.
     */
    private void requestVipInfo() {
        String url = "http://live-api.vendor.example/app/vip/get.json";
        HashMap<String, String> params = new HashMap<>();
        params.put("userPhoneNum", userPhone);
        VoiceControllerApplication.getInstance().getDomyShowService().fetchLiveVipInfo(new SubscriberListener<ApiResult<LiveVipInfoEntity>>() {
            @Override
            public void onNext(ApiResult<LiveVipInfoEntity> liveVipInfoEntityApiResult) {
                if (liveVipInfoEntityApiResult != null && liveVipInfoEntityApiResult.getData() != null) {
                    SubscribeEntity subscribe = liveVipInfoEntityApiResult.getData().getSubscribe();
                    if (subscribe != null && subscribe.getExpirationDate() != null) {
                        Log.d(TAG, "getVipInfo-onNext " + subscribe.toString());
                        DaoProvider.getUserResultManager().deleteAll(SubscribeEntity.class);
                        DaoProvider.getUserResultManager().insert(subscribe);
                        checkVip();
                    } else {
                        Log.d(TAG, "getVipInfo-onNext null 0");
                        try {
                            DaoProvider.getUserResultManager().deleteAll(SubscribeEntity.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.removeMessages(13);
                        handler.sendEmptyMessageDelayed(13, 1000);
                    }
                } else {
                    try {
                        DaoProvider.getUserResultManager().deleteAll(SubscribeEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "getVipInfo-onNext null 1");
                }
                // Set after any response, whatever its content, so later checks use the stored
                // copy until a purchase return resets it; an onError leaves it unchanged.
                needFetchVipInfo = false;
            }

            @Override
            public void onError(ApiException e) {
                Log.d(TAG, "getVipInfo-onError " + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, VipLiveActivity.this.getApplicationContext(), url, params);
    }

    /**
     * Reads the stored subscriptions. If any exist, validity is decided against the server clock;
     * an empty or null result shows the VIP prompt through message 13.
     */
    public void checkVip() {
        subscribeEntities = DaoProvider.getUserResultManager().queryAll(SubscribeEntity.class);
        if (subscribeEntities != null && subscribeEntities.size() > 0) {
            LogUtils.logObject("checkVip = 本地有会员信息 ");
            requestServiceTime();
        } else {
            LogUtils.logObject("checkVip = 本地无会员信息 ");
            handler.removeMessages(13);
            handler.sendEmptyMessageDelayed(13, 1000);
        }
    }

    /**
     * Gets the server time and compares it with the first stored subscription's expiry, parsed as
     * "yyyy-MM-dd HH:mm:ss". For example, an expiry of 5,000,000 ms and a server time of 4,000,000
     * ms is still valid, so the prompt is hidden and checkNet runs. Equal or later server time
     * triggers message 13. Errors are only logged.
     */
    public void requestServiceTime() {
        String url = String.format("http://live-api.vendor.example/app/time/get.json");
        VoiceControllerApplication.getInstance().getDomyShowService().fetchServerTime(new SubscriberListener<Long>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long timeLong) {
                serviceTime = timeLong;
                expirationDate = subscribeEntities.get(0).getExpirationDate();
                vipExpireTime = DateUtils.parseToMillis(expirationDate, "yyyy-MM-dd HH:mm:ss");
                Log.d(TAG, "serviceTime=" + serviceTime + " vipTime=" + vipExpireTime);
                // Strictly greater is required: an expiry exactly equal to the server time counts
                // as expired.
                if (vipExpireTime > serviceTime) {//未过期(可用)
                    Log.d(TAG, "requestServiceTime= 会员可用");
                    vipValid = true;
                    vipPlayable = true;
                    if (player != null) {
                        player.showVip(false, false);
                    }
                    checkNet();
                } else {//过期
                    Log.d(TAG, "requestServiceTime= 会员已到期");
                    handler.removeMessages(13);
                    handler.sendEmptyMessageDelayed(13, 1000);
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.d(TAG, "获取服务器时间失败，请重试！" + e.message);
            }
        }, VoiceControllerApplication.getInstance(), url);
    }

    /**
     * Asks the IP service whether this client is on the group network, then passes the answer to
     * replaceUrl with the caller's player and push choices. A null result or an error ends the
     * chain without playing.
     */
    public void requestNet(final boolean useAndroidPlayer, final boolean isPush) {
        String url = String.format("http://util-api.vendor.example/api/ip/isGroupUser.json");
        VoiceControllerApplication.getInstance().getDomyShowService().fetchNetInfo(new SubscriberListener<ResultEntitys<NetEntitiy>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(ApiException e) {
                Log.d(TAG, "requestNet onError " + e.message);
            }

            @Override
            public void onNext(ResultEntitys<NetEntitiy> netEntitiyResultEntitys) {
                if (netEntitiyResultEntitys != null && netEntitiyResultEntitys.getResult() != null) {
                    boolean isGroupUser = netEntitiyResultEntitys.getResult().isGroupUser();
                    // An ISP matching any of the three listed carrier names is forced to the
                    // outside route, even if the service reported a group user.
                    if(netEntitiyResultEntitys.getResult().getIsp().equals("联通")
                            || netEntitiyResultEntitys.getResult().getIsp().equals("电信")
                            || netEntitiyResultEntitys.getResult().getIsp().equals("移动")) {
                        Log.d(TAG, "requestNet 联通电信是外网");
                        isGroupUser = false;
                    }
                    replaceUrl(isGroupUser, useAndroidPlayer, isPush);
                    Log.d(TAG, "requestNet onNext-getResult=" + isGroupUser);
                } else {
                    Log.d(TAG, "requestNet onNext-onError");
                }
            }
        }, VoiceControllerApplication.getInstance(), url, null);
    }

    public void replaceUrl(final boolean getResult, final boolean useAndroidPlayer, final boolean isPush) {
        if (isPush) {
            // In push mode a cast URL with 7 characters or fewer is replaced by liveUrl before
            // slicing.
            if (!TextUtils.isEmpty(screenUrl) && screenUrl.length() > 7) {
            } else {
                screenUrl = liveUrl;
            }
            String tempString = screenUrl.substring(7, screenUrl.length());
            String[] tempStrings = tempString.split("/");
            String tempString2 = tempString.substring(tempStrings[0].length(), tempString.length());
            // Group casting resolves the final URL through the dispatch service; outside casting
            // sends castUrl to pushDate as it is.
            if (getResult) {
                castUrl = "http://stream.vendor.example" + tempString2;
                Log.d(TAG, " replaceUrl = " + castUrl);
                requestDispatch(useAndroidPlayer, isPush);
            } else {
                castUrl = "http://stream-outside.vendor.example" + tempString2;
                Log.d(TAG, " replaceUrl = " + castUrl);
                pushDate(castUrl);
            }
        } else if (!TextUtils.isEmpty(liveUrl) && liveUrl.length() > 7) {
            String tempString = liveUrl.substring(7, liveUrl.length());
            String[] tempStrings = tempString.split("/");
            String tempString2 = tempString.substring(tempStrings[0].length(), tempString.length());
            if (getResult) {
                streamUrl = "http://stream.vendor.example" + tempString2;
                Log.d(TAG, " replaceUrl = " + streamUrl);
                // The group route adds a Referer header before dispatch; the resulting URL is
                // played with these headers.
                headers.put("Referer", "www.vendor.example");
                requestDispatch(useAndroidPlayer, false);
            } else {
                streamUrl = "http://stream-outside.vendor.example" + tempString2;
                Log.d(TAG, " replaceUrl = " + streamUrl);
                // The outside route adds a fixed User-Agent and plays at once, with no dispatch
                // step.
                headers.put("User-Agent", "Lavf/57.25.100");
                if (player != null) {
                    playUrl(streamUrl, headers, useAndroidPlayer);
                }
            }
        } else {
            ToastUtils.getInstance().show2("播放地址错误");
        }
    }

    /**
     * Sends castUrl or streamUrl, depending on isPush, to the dispatch service and uses the
     * returned U value as the final URL: push mode casts it, otherwise it is played locally. A
     * null response or an error stops the chain.
     */
    public void requestDispatch(final boolean useAndroidPlayer, final boolean isPush) {
        String url = null;
        if (isPush) {
            url = castUrl;
        } else {
            url = streamUrl;
        }
        VoiceControllerApplication.getInstance().getDomyShowService().fetchDispatch(new SubscriberListener<DispatchEntity>() {
            @Override
            public void onNext(DispatchEntity dispatchEntity) {
                if (dispatchEntity != null) {
                    if (isPush) {
                        castUrl = dispatchEntity.getU();
                        pushDate(castUrl);
                    } else {
                        streamUrl = dispatchEntity.getU();
                        Log.d(TAG, " requestDispatch = " + streamUrl);
                        if (player != null) {
                            playUrl(streamUrl, headers, useAndroidPlayer);
                        }
                    }
                } else {
                    Log.d(TAG, "requestDispatch onNext-dispatchEntity=null");
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.d(TAG, "requestDispatch onError " + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, VoiceControllerApplication.getInstance(), url);
    }

    /**
     * Opens the channel popup. It preselects the current category in the menu and reloads that
     * category's channels so the list is fresh; the popup is built the first time it is needed.
     */
    @Override
    public void onChannelShow() {
        Log.d(TAG, "onChannelShow");
        StatisticsReporter.reportChannelShow();
        if (channelMenuAdapter != null) {
            channelMenuAdapter.setSelectedTypeId(typeId);
        }
        getTvList(typeId);
        if (channelPopup != null) {
            Log.d(TAG, "onChannelShow1");
            channelPopup.showAtLocation(fullScreen, Gravity.RIGHT, 0, VoiceControllerApplication.getResolutionUtil().scaleSize(629.0F));
        } else {
            Log.d(TAG, "onChannelShow2");
            initPopupWindow();
        }
    }

    /**
     * Hides the channel popup if it is showing.
     */
    @Override
    public void onDiss() {
        if (channelPopup != null && channelPopup.isShowing()) {
            channelPopup.dismiss();
        }
    }

    /**
     * Builds the share page URL from the current channel's name, live URL, type id and damaiId,
     * each query value URL-encoded, and opens the Umeng share panel for the two listed targets.
     * currentTv must be non-null here.
     */
    @Override
    public void onLiveShare() {
        // The name's Unicode escape form is decoded again only for the log line.
        String data = gbEncoding(currentTv.getTvName());
        Log.d(TAG, "onLiveShare=" + decodeUnicode(data));
        String url = String.format("http://static.vendor.example/share/index.html?Title=%s&LiveUrl=%s&typeId=%s&damaiId=%s",
                encodeQueryValue(currentTv.getTvName()),
                encodeQueryValue(currentTv.getLiveUrl()),
                typeId,
                encodeQueryValue(damaiId));
        UMWeb web = new UMWeb(url);
        web.setTitle("示例TV直播");
        web.setThumb(new UMImage(getApplicationContext(), currentTv.getLogoUrl()));
        web.setDescription(currentTv.getTvName());
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();
    }

    /**
     * URL-encodes as UTF-8. String.valueOf turns null into the text "null" before encoding, and
     * the raw value is returned if the charset is unavailable.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public String gbEncoding(final String gbString) {
        char[] utfBytes = gbString.toCharArray();
        String unicodeBytes = "";
        for (int i = 0; i < utfBytes.length; i++) {
            String hexB = Integer.toHexString(utfBytes[i]);
            if (hexB.length() <= 2) {
                hexB = "00" + hexB;
            }
            unicodeBytes = unicodeBytes + "\\u" + hexB;
        }
        return unicodeBytes;
    }

    public String decodeUnicode(final String dataStr) {
        int start = 0;
        int end = 0;
        final StringBuffer buffer = new StringBuffer();
        while (start > -1) {
            end = dataStr.indexOf("\\u", start + 2);
            String charStr = "";
            if (end == -1) {
                charStr = dataStr.substring(start + 2, dataStr.length());
            } else {
                charStr = dataStr.substring(start + 2, end);
            }
            char letter = (char) Integer.parseInt(charStr, 16); // 16进制parse整形字符串。
            buffer.append(new Character(letter).toString());
            start = end;
        }
        return buffer.toString();
    }

    /**
     * A category click only records pendingTypeId and reloads that category's channels after a 300
     * ms debounce. typeId is committed only when a channel is picked.
     */
    @Override
    public void onChannelMenuClick(TvTypeEntity tvTypeEntity) {
        Log.d(TAG, "onChannelMenuClick");
        pendingTypeId = tvTypeEntity.getTypeId();
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 300);
    }

    /**
     * Switches channel unless the picked id equals the current one.
     */
    @Override
    public void onChannelEpgClick(TvChannelEntity tvChannelEntity) {
        Log.d(TAG, "onChannelEpgClick");
        if (damaiId.equals("" + tvChannelEntity.getDamaiId())) {
            Log.d(TAG, "onChannelEpgClick 点击的当前频道");
        } else {
            damaiId = "" + tvChannelEntity.getDamaiId();
            // Must run before typeId and currentTv change, so the watch time is credited to the
            // channel being left.
            reportWatchStats();
            // A channel pick commits the category whose list it came from.
            typeId = pendingTypeId;
            if (handler != null) {
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.removeMessages(3);
                handler.removeMessages(4);
                handler.removeMessages(5);
                handler.removeMessages(6);
                handler.removeMessages(7);
                handler.removeMessages(11);
                handler.removeMessages(12);
                handler.removeMessages(13);
            }
            currentTv = tvChannelEntity;
            handler.removeMessages(2);
            // The picked entry from the channel list, carrying its attached programs, becomes
            // currentTv. Message 2 then resets the player and runs tvInfo on it after 600 ms.
            handler.sendEmptyMessageDelayed(2, 600);
        }
    }

    /**
     * Player error: retries through the network check with useAndroidPlayer false, provided a
     * source exists, no dialog is showing and the channel is playable.
     */
    @Override
    public void onError() {
        Log.d(TAG, "onError ");
        if (player != null && !TextUtils.isEmpty(liveUrl)) {
            if(dialog == null || !dialog.isShowing()) {
                if(vipPlayable) {
                    Log.d(TAG, "onError 1");
                    requestNet(false, false);
                }
            }
        }
    }

    /**
     * End of stream: retries with the Android player, under the same conditions as onError.
     */
    @Override
    public void onComplet() {
        Log.d(TAG, "onComplet ");
        if (player != null && !TextUtils.isEmpty(liveUrl)) {
            if(dialog == null || !dialog.isShowing()) {
                if(vipPlayable) {
                    Log.d(TAG, "onComplet 2");
                    requestNet(true, false);
                }
            }
        }
    }

    /**
     * Continue request: re-runs the network check with the Android player, under the same
     * conditions as onError.
     */
    @Override
    public void onContinue() {
        Log.d(TAG, "onContinue ");
        if (player != null && !TextUtils.isEmpty(liveUrl)) {
            if(dialog == null || !dialog.isShowing()) {
                if(vipPlayable) {
                    Log.d(TAG, "onContinue 2");
                    requestNet(true, false);
                }
            }
        }
    }

    /**
     * Cast-start callback from the cast manager: stops and releases local playback, shows the
     * background, and opens the cast-result dialog after 1 s.
     */
    @Override
    public void onSuccess() {
        if (player != null) {
            player.onPause(true);
            player.stop();
            player.release();
            player.showSeekBar(false);
            player.showVip(false, false);
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pushResult("已推送到您连接的投屏设备");
            }
        }, 1000);
    }

    @Override
    public void onQuit() {

    }

    /**
     * Reports seconds watched on currentTv together with the name of the category matching typeId.
     * For example, a start at 10,000 ms and a report at 75,500 ms gives (65,500)/1000 = 65 s.
     * Nothing is reported when currentTv is null.
     */
    private void reportWatchStats() {
        String typeName = "";
        if (typeList != null && typeList.size() > 0) {
            for (int i = 0; i < typeList.size(); i++) {
                // Scans every entry; if ids repeat, the last match wins, and no match leaves an
                // empty name.
                typeName = typeId == typeList.get(i).getTypeId() ? typeList.get(i).getTypeName() : typeName;
            }
        }

        long currentTimeMillis = System.currentTimeMillis();

        long temp = (currentTimeMillis - playStartTime) / 1000;
        if (currentTv != null) {
            Log.d(TAG, "埋点-" + currentTv.getTvName() + " temp=" + temp);
            StatisticsReporter.reportWatchTime(currentTv.getTvName(), currentTv.getDamaiId(), typeName, typeId, temp);
        } else {
            Log.d(TAG, "埋点-当前播放频道内容为空");
        }
    }

    /**
     * The first stored user record, or null if none exists or the query throws.
     */
    public UserResultBean getUserFromLocal() {
        List<UserResultBean> userResultBeen;
        UserResultBean userResultBean = null;
        try {
            userResultBeen = DaoProvider.getSearchHistoryManager().queryAll(UserResultBean.class);
            userResultBean = userResultBeen != null && userResultBeen.size() > 0 ? userResultBeen.get(0) : null;
        } catch (Exception e) {
        }
        return userResultBean;
    }

    /**
     * Loads the categories into typeList and feeds them to the menu adapter. The adapter is
     * created and wired to this activity on the first success, and later calls only replace its
     * data.
     */
    public void getTypeList() {
        String url = "http://live-api.vendor.example/app/type/list.json";
        VoiceControllerApplication.getInstance().getDomyShowService().fetchTypeList(new SubscriberListener<ApiTypeListResult>() {
            @Override
            public void onNext(ApiTypeListResult list) {
                Log.d(TAG, "getTypeList-onNext 1 = " + list.toString());
                if (list != null && list.getData() != null && list.getData().getTypeList() != null) {
                    typeList = list.getData().getTypeList();
                    Log.d(TAG, "getTypeList-onNext " + typeList.toString());
                    if (channelMenuAdapter == null) {
                        channelMenuAdapter = new ChannelMenuAdapter(VipLiveActivity.this.getApplicationContext());
                        channelMenuAdapter.setOnChannelMenuClickListener(VipLiveActivity.this);
                        channelMenuAdapter.setMenus(typeList, typeId);
                    } else {
                        channelMenuAdapter.setMenus(typeList, typeId);
                    }
                } else {
                    Log.d(TAG, "getTypeList-onNext null 1");
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.d(TAG, " getTypeList onError " + e.message);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, VoiceControllerApplication.getInstance(), url);
    }

    /**
     * Loads the channels of one category and merges in their programs. Each EPG entry's programs
     * are stamped with its id and attached to every channel with the same id. The list then goes
     * to the channel adapter, which is created on the first success, together with the current
     * channel id for highlighting.
     */
    public void getTvList(int typeId) {
        String url = "http://live-api.vendor.example/app/tv/list.json";
        HashMap<String, Integer> params = new HashMap<>();
        params.put("typeId", typeId);
        VoiceControllerApplication.getInstance().getDomyShowService().fetchTvList(new SubscriberListener<ApiTvListResult>() {
            @Override
            public void onNext(ApiTvListResult list) {
                if (list != null && list.getData() != null && list.getData().getTvList() != null) {
                    tvList = list.getData().getTvList();
                    List<EpgListEntity> epgList = list.getData().getEpgList();
                    if (epgList != null && epgList.size() > 0) {
                        for (int i = 0; i < epgList.size(); i++) {
                            // This int local hides the String field damaiId only inside the loop;
                            // the setChannels calls below receive the field.
                            int damaiId = epgList.get(i).getDamaiId();
                            List<ProgramEntity> programList = epgList.get(i).getProgramList();
                            if (programList != null && programList.size() > 0) {
                                for (int j = 0; j < programList.size(); j++) {
                                    programList.get(j).setDamaiId(damaiId);
                                }
                            }
                            // Channels with no matching EPG entry keep whatever program list they
                            // already had.
                            if (tvList.size() > 0) {
                                for (int k = 0; k < tvList.size(); k++) {
                                    if (tvList.get(k).getDamaiId() == damaiId) {
                                        tvList.get(k).setProgramEntityList(programList);
                                    }
                                }
                            }
                        }
                    }
                    Log.d(TAG, "getTvList-onNext " + tvList.toString());
                    if (channelEpgAdapter == null) {
                        channelEpgAdapter = new ChannelEpgAdapter(VipLiveActivity.this.getApplicationContext());
                        channelEpgAdapter.setOnChannelEpgClickListener(VipLiveActivity.this);
                        channelEpgAdapter.setChannels(tvList, damaiId);
                    } else {
                        channelEpgAdapter.setChannels(tvList, damaiId);
                    }
                } else {
                    Log.d(TAG, "getTypeList-onNext null 1");
                }
            }

            @Override
            public void onError(ApiException e) {
                Log.d(TAG, " getTypeList onError " + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, VoiceControllerApplication.getInstance(), url, params, typeId);
    }

    /**
     * Fetches the programs of one channel into currentTv and sets the title with the current
     * program when one matches the current time. With no programs, or on error, the title is just
     * the channel name. currentTv must be non-null when the response arrives.
     */
    public void getProgramList(int damaiId) {
        String url = "http://live-api.vendor.example/app/program/list.json";
        HashMap<String, Integer> params = new HashMap<>();
        params.put("damaiId", damaiId);
        VoiceControllerApplication.getInstance().getDomyShowService().fetchProgramList(new SubscriberListener<ApiResult<EpgListEntity>>() {
            @Override
            public void onNext(ApiResult<EpgListEntity> epgListEntityApiResult) {
                if (epgListEntityApiResult != null && epgListEntityApiResult.getData() != null && epgListEntityApiResult.getData().getProgramList() != null && epgListEntityApiResult.getData().getProgramList().size() > 0) {
                    currentTv.setProgramEntityList(epgListEntityApiResult.getData().getProgramList());
                    Log.d(TAG, "getProgramList-onNext ");
                    ProgramEntity currentProgram = DateUtils.getCurrentProgram(epgListEntityApiResult.getData().getProgramList());
                    if (currentProgram != null) {
                        Log.d(TAG, "getProgramList-1");
                        if(player != null) {
                            player.setTitle(currentTv.getTvName() + " " + currentProgram.getProgramName());
                        }
                    } else {
                        Log.d(TAG, "getProgramList-2 ");
                        if(player != null) {
                            player.setTitle(currentTv.getTvName());
                        }
                    }
                } else {
                    if(player != null) {
                        player.setTitle(currentTv.getTvName());
                    }
                    Log.d(TAG, "getProgramList-onNext null 1");
                }
            }

            @Override
            public void onError(ApiException e) {
                if(player != null) {
                    player.setTitle(currentTv.getTvName());
                }
                Log.d(TAG, " getProgramList onError " + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, VoiceControllerApplication.getInstance(), url, params);
    }

    /**
     * Casts straight away when a cast device is connected, in which case onSuccess is called back.
     * Otherwise it opens the device chooser with the URL, and onActivityResult handles request
     * code 1005.
     */
    public void pushDate(String castUrl) {
        Log.d(TAG, " pushDate-- url");
        if (LelinkCastManager.getInstance().isConnected()) {
            ToastUtils.getInstance().show2("投屏中");
            LelinkCastManager.getInstance().playMedia(1, castUrl, VipLiveActivity.this);
        } else {
            ToastUtils.getInstance().show2("请选择设备");
            Intent intent = new Intent(VipLiveActivity.this, CastActivity.class);
            intent.putExtra("currentUrl", castUrl);
            startActivityForResult(intent, 1005);
        }
    }

    /**
     * Posts streamUrl and the stored device MAC and serial to the cast endpoint. A response
     * containing "SUCCESS" shows the success dialog; a null or other response, or an error, shows
     * the failure dialog.
     */
    public void requestPush() {
        String url = "http://live-api.vendor.example/app/tv/cast.json";
        HashMap<String, String> params = new HashMap<>();
        params.put("liveUrl", streamUrl);
        params.put("clientAction", "com.dravazo.cloudscreen.videolive.throwingscreen");
        params.put("clientMac", PreferenceStore.getDefault().getString("device_mac"));
        params.put("clientSn", PreferenceStore.getDefault().getString("device_sn"));
        VoiceControllerApplication.getInstance().getDomyShowService().postCast(new SubscriberListener<String>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(ApiException e) {
                pushResult("推送失败");
                Log.d(TAG, " requestPush onError " + e.toString());
            }

            @Override
            public void onNext(String result) {
                if (result != null) {
                    if (result.contains("SUCCESS")) {
                        pushResult("已推送到您连接的投屏设备");
                    } else {
                        pushResult("推送失败");
                    }
                } else {
                    pushResult("推送失败");
                    Log.d(TAG, " requestPush onNext null");
                }
            }
        }, VoiceControllerApplication.getInstance(), url, params);
    }

    /**
     * Both dismiss and cancel run before the field is nulled; later null checks on dialog treat it
     * as gone.
     */
    public void clearDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Shows the cast-result dialog with the given message and then stops local playback through
     * message 4. Confirm ends the cast and replays streamUrl locally. Cancel reopens the device
     * chooser for castUrl. Back closes the activity.
     */
    public void pushResult(String msg) {
        DialogUtils.showExitDialogWithBackKey(dialog, VoiceControllerApplication.getInstance(), "", new DialogUtils.DialogActionListener() {
            @Override
            public void onConfirm(String action) {
                Log.d(TAG, "pushResult- dialogCallback= ");
                try {
                    dialog.dismiss();
                    LelinkCastManager.getInstance().stopPlay2(VipLiveActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (player != null && streamUrl != null && headers != null) {
                    Log.d(TAG, "pushResult- dialogCallback 111= ");
                    playUrl(streamUrl, headers, true);
                    player.showBg(false);
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "pushResult- dialogDismissCallback= ");
                Intent intent = new Intent(VipLiveActivity.this, CastActivity.class);
                intent.putExtra("currentUrl", castUrl);
                startActivityForResult(intent, 1005);
            }

            @Override
            public void onBack() {
                VipLiveActivity.this.finish();
            }
        }, "退出投屏", "更换设备", msg);
        handler.removeMessages(4);
        handler.sendEmptyMessage(4);
    }

    /**
     * Restarts the player on a URL: it stops, switches to the chosen player, releases, and plays
     * with the headers. It then arms the watchdog, message 5, for 20 s; the watchdog then re-arms
     * itself every 5 min.
     */
    public void playUrl(String url, Map<String, String> headers, boolean useAndroidPlayer) {
        Log.d(TAG, "playUrl");
        player.onPause(false);
        player.stop();
        player.setUsingAndroidPlayer(useAndroidPlayer);
        player.release();
        player.play(Uri.parse(url), headers);
        handler.removeMessages(5);
        handler.sendEmptyMessageDelayed(5, 20000);
        Log.d(TAG, "播放定时检测是否播放 playUrl");
    }

    /**
     * Category chosen in the popup menu but not yet committed; message 1 loads its channels.
     */
    private int pendingTypeId = -1;

    private ActivityHandler handler = new ActivityHandler(this);

    /**
     * Runs every delayed UI step on the main thread through the owner returned by getOwner().
     * Message ids: 1 loads channels, 2 resets and starts a channel, 3 shows the background, 4
     * stops for casting, 5 is the watchdog, 6 hides the seek bar, 7 stops, 8 runs tvInfo, 11 shows
     * the unavailable state, 12 the login prompt, 13 the VIP prompt and 101010 the speed sample.
     */
    private static class ActivityHandler extends WeakHandler<VipLiveActivity> {
        public ActivityHandler(VipLiveActivity cls) {
            super(cls);
        }

        @Override
        protected void handleMessage(Message msg, int what) {
            VipLiveActivity activity = getOwner();
            switch (what) {
                case 1:
                    activity.getTvList(activity.pendingTypeId);
                    break;
                // Blocks playback, stops and releases the player with the seek bar shown, and
                // queues message 8 so that tvInfo re-decides playability for currentTv.
                case 2:
                    activity.vipPlayable = false;
                    if (activity.player != null) {
                        activity.handler.removeMessages(3);
                        activity.handler.sendEmptyMessage(3);
                        activity.player.onPause(true);
                        activity.player.stop();
                        activity.player.release();
                        activity.player.showSeekBar(true);
                        activity.player.showVip(false, false);
                        activity.handler.removeMessages(8);
                        activity.handler.sendEmptyMessageDelayed(8, 0);
                    }
                    break;
                case 3:
                    activity.player.showBg(true);
                    break;
                case 4:
                    if (activity.player != null) {
                        activity.player.onPause(true);
                        activity.player.stop();
                        activity.player.release();
                        activity.player.showSeekBar(false);
                        activity.player.showVip(false, false);
                        activity.handler.removeMessages(3);
                        activity.handler.sendEmptyMessage(3);
                    }
                    break;
                // Watchdog. For a blocked channel it stops playback and hides the seek bar. For a
                // playable channel with no dialog showing, it re-runs the network check when the
                // status is -1, 0 or 4, or when the status is 2 but the player is not playing.
                case 5:
                    Log.d(TAG, "播放定时检测是否播放 myHandler");
                    if (activity.player != null && !TextUtils.isEmpty(activity.liveUrl)) {
                        Log.d(TAG, "播放定时检测是否播放 播放地址不为空 " + activity.vipPlayable + " " + activity.player.isPlaying() + " = " + activity.player.getStatus());
                        if (!activity.vipPlayable) {
                            Log.d(TAG, "activity.isCanPlay === ");
                            if (activity.player != null) {
                                activity.player.onPause(false);
                                activity.player.stop();
                                activity.player.release();
                                activity.handler.removeMessages(3);
                                activity.handler.sendEmptyMessage(3);
                                activity.handler.removeMessages(6);
                                activity.handler.sendEmptyMessage(6);
                            }
                        } else if(activity.vipPlayable) {
                            if((activity.player.getStatus() == -1
                                    || activity.player.getStatus() == 0
                                    || activity.player.getStatus() == 4)
                                    && (activity.dialog == null || !activity.dialog.isShowing())) {
                                Log.d(TAG, "播放定时检测是否播放-已暂停-重新播放 ");
                                activity.requestNet(true, false);
                            } else if(activity.player.getStatus() == 2
                                    && !activity.player.isPlaying()
                                    && (activity.dialog == null || !activity.dialog.isShowing())) {
                                Log.d(TAG, "播放定时检测是否播放-状态异常-重新播放 ");
                                activity.requestNet(true, false);
                            }
                        }
                    }
                    // Reschedules itself every 300,000 ms (5 min) whatever the checks found;
                    // onPause and onDestroy remove it.
                    activity.handler.sendEmptyMessageDelayed(5, 300000);
                    break;
                case 6:
                    activity.player.showSeekBar(false);
                    break;
                // Stops playback, shows the background and hides the seek bar.
                case 7:
                    if (activity.player != null) {
                        activity.player.onPause(false);
                        activity.player.stop();
                        activity.player.release();
                        activity.handler.removeMessages(3);
                        activity.handler.sendEmptyMessage(3);
                        activity.handler.removeMessages(6);
                        activity.handler.sendEmptyMessage(6);
                    }
                    break;
                case 8:
                    activity.tvInfo(activity.currentTv);
                    break;
                // Unavailable channel: shows the notice, stops playback and arms the watchdog
                // after 1 s, which then stops the player again because vipPlayable is false.
                case 11:
                    if (activity.player != null) {
                        activity.player.showIsEffective(true);
                        activity.player.onPause(false);
                        activity.player.stop();
                        activity.player.release();
                        activity.player.showBg(true);
                        activity.player.showSeekBar(false);
                        activity.handler.removeMessages(5);
                        activity.handler.sendEmptyMessageDelayed(5, 1000);
                    }
                    break;
                // Not logged in: closes the popup, clears loggedIn and shows the VIP panel with
                // its login option (showVip(true, true)) over a stopped player; the watchdog
                // follows after 2 s.
                case 12:
                    if (activity.channelPopup != null && activity.channelPopup.isShowing()) {
                        activity.channelPopup.dismiss();
                    }
                    activity.loggedIn = false;
                    LogUtils.logObject("getUserFromLocal = 未登录 ");
                    if (activity.player != null) {
                        activity.player.showVip(true, true);
                        activity.player.onPause(false);
                        activity.player.stop();
                        activity.player.release();
                        activity.player.showBg(true);
                        activity.player.showSeekBar(false);
                        activity.handler.removeMessages(5);
                        activity.handler.sendEmptyMessageDelayed(5, 2000);
                    }
                    break;
                // No valid subscription: clears both VIP flags, closes the popup and shows the VIP
                // panel without the login option over a stopped player; the watchdog follows after
                // 2 s.
                case 13:
                    if (activity.channelPopup != null && activity.channelPopup.isShowing()) {
                        activity.channelPopup.dismiss();
                    }
                    activity.vipValid = false;
                    activity.vipPlayable = false;
                    if (activity.player != null) {
                        activity.player.showVip(true, false);
                        activity.player.onPause(false);
                        activity.player.stop();
                        activity.player.release();
                        activity.player.showBg(true);
                        activity.player.showSeekBar(false);
                        activity.handler.removeMessages(5);
                        activity.handler.sendEmptyMessageDelayed(5, 2000);
                    }
                    break;
                // Speed sample from netTimer, with the text in msg.obj; it is only logged.
                case 101010:
                    //获取网络速率
                    String netSpeed = (String) msg.obj;
                    Log.i(TAG, "current net speed  = " + netSpeed);
                    break;
            }
        }
    }
}
