/*
 * Runs the launch splash: it first asks a service whether the YunGao ad source is on, then either
 * shows a YunGao ad behind a fixed 15-second countdown or falls back to the start-page ad
 * endpoint, whose ad carries its own display time, and opens TabActivity once the delay ends. A
 * tap on the ad image is routed by the fallback ad's type or the YunGao interaction type.
 * Depending on that type it opens a web page, launches or downloads-and-installs an app, follows a
 * deep link or shows a large picture. The flags skipEnabled, wokenUp and apkDownloading are shared
 * by the delayed jump, the click handlers, the OpenInstall wake-up callback and the download flow.
 * They decide who starts TabActivity and when the splash may finish. The APK download runs on a
 * plain thread and reports back to the main thread through the Handler with MSG_INSTALL or
 * MSG_DOWNLOAD_FAILED, and YunGao tracking URLs are fired at each step.
 */
package com.dravazo.voicecontroller.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.SplashAdEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.http.RxjavaUtil;
import com.dravazo.voicecontroller.http.UITask;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.StatisticsReporter;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.yungao.AppReceiver;
import com.dravazo.voicecontroller.utils.yungao.IsYunGaoEntity;
import com.dravazo.voicecontroller.utils.yungao.YunGaoEntity;
import com.dravazo.voicecontroller.utils.yungao.AdDataListener;
import com.dravazo.voicecontroller.utils.yungao.YunGaoManager;
import com.dravazo.voicecontroller.utils.ImageUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash页面
 */

public class SplashActivity extends BaseActivity implements View.OnClickListener,
        Animation.AnimationListener, AdDataListener {

    private static final String TAG = SplashActivity.class.getName();

    //广告图片，图片自己下载下来
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    //跳过倒计时
    @BindView(R.id.start_skip_count_down)
    TextView startSkipCountDown;

    /**
     * Skip button; its container startFinish is shown and hidden together with the countdown
     * container startSkip.
     */
    @BindView(R.id.start_finish_button)
    TextView startFinishButton;
    @BindView(R.id.start_finish)
    FrameLayout startFinish;
    @BindView(R.id.start_skip)
    FrameLayout startSkip;

    /**
     * Only updates the countdown text; the actual jump to TabActivity is scheduled separately by
     * startTabAfterDelay, so cancelling this timer does not stop the jump.
     */
    private SkipCountDownTimer countDownTimer;

    /**
     * First ad from the fallback start-page endpoint; it is set only in loadStartAd, so onClick
     * uses it to tell that path apart.
     */
    private SplashAdEntity.DataBean adData;
    private YunGaoEntity yunGaoEntity;
    /**
     * First YunGao ad, set in dealAdData; the Handler's MSG_INSTALL branch and defaultInstall read
     * its report lists, so a download must only start after it is set.
     */
    private YunGaoEntity.AdsEntity adsEntity;


    /**
     * Message codes the download thread sends to handler: install after a finished download, or
     * report failure.
     */
    private static final int MSG_INSTALL = 2;
    private static final int MSG_DOWNLOAD_FAILED = 3;
    /**
     * Written by openApp before the download thread starts and read by that thread; apkName is
     * written by the thread and read later by defaultInstall to rebuild the file path.
     */
    private String downloadUrl;
    private String apkName;
    private AppReceiver appReceiver;



    /**
     * True from the moment the user confirms the download until install starts, fails or is
     * refused; while true the delayed jump opens TabActivity but leaves this activity alive so the
     * Handler can still install.
     */
    private boolean apkDownloading = false;
    private int adStatus = -1;
    /**
     * True until some path has started TabActivity; once false, any pending delayed jump does
     * nothing, and download end, failure or refused install finish this activity instead.
     */
    private boolean skipEnabled = true;

    private Animation animation = null;
    /**
     * Set by the OpenInstall wake-up callback; makes a pending delayed jump just finish, since the
     * callback starts TabActivity itself.
     */
    private boolean wokenUp = false;
    /**
     * Order matters: indices 0 and 1 gate the YunGao ad request, 2 and 3 gate the APK download;
     * every request asks for the whole array.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES};

    private int pendingInt = -1;
    private String pendingString = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        wokenUp = false;

        Log.v(TAG, "onCreate");
        // Wake-up data is queried before the task-root check, so the callback is registered even
        // for an instance that closes at once.
        OpenInstall.getWakeUp(getIntent(), wakeUpCallback);
        try {
            // When this activity is not the root of its task, the app is already running
            // underneath, so the splash closes without any ad.
            if (!isTaskRoot()) {
                Log.v(TAG, "isTaskRoot");
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Entry point of the ad flow; every later step hangs off this request's result.
        requestYunGaoAd();
    }

    private void requestYunGaoAd(){
        // A code of "1" turns the YunGao path on; any other code, a null result (caught as an
        // exception) or a request error takes the fallback ad path.
        VoiceControllerApplication.getInstance().getDomyShowService().getIsYunGao(new SubscriberListener<IsYunGaoEntity>() {
            @Override
            public void onNext(IsYunGaoEntity o) {

                Log.d(TAG, "onNext: "+o);
                try{
                    if("1".equals(o.getCode())){
                        handleYunGaoAvailable(true);
                    }else{
                        handleYunGaoAvailable(false);
                    }
                }catch (Exception e){
                    handleYunGaoAvailable(false);
                }


            }

            @Override
            public void onError(ApiException e) {
                Log.d(TAG, "onError: "+e.getMessage());
                handleYunGaoAvailable(false);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

        },"http://api.newgg.pthv.gitv.tv/api/yungao/getAd.json");

    }

    private void checkPermissionsAndStart() {
        // The package-change receiver is registered only on the YunGao path; onDestroy unregisters
        // it only when it was created.
        register();

        // Only the first two permissions decide whether ads are requested now; the storage pair is
        // checked afterwards.
        int locationRes = ActivityCompat.checkSelfPermission(this, permissions[0]);
        int phoneRes = ActivityCompat.checkSelfPermission(this, permissions[1]);
        if (locationRes != PackageManager.PERMISSION_GRANTED || phoneRes != PackageManager.PERMISSION_GRANTED) {
            // Below Android 6 nothing is requested and no ad request is made when these are
            // missing.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Result arrives in onRequestPermissionsResult with this code 321.
                ActivityCompat.requestPermissions(this, permissions, 321);//自定义的code
            }
        } else {

            // OAID is initialised before the ad request; this activity, as the AdDataListener, is
            // what dealAdData is called on.
            YunGaoManager manager = new YunGaoManager();
            manager.initOaid(this);
            YunGaoManager.requestAds(this);

            // The return value is ignored here; the call only prompts for storage early so a later
            // download can go ahead.
            checkStoragePermission();

        }
    }

    /**
     * Returns true when both storage permissions are granted or the device is below Android 6;
     * otherwise it asks for them and returns false, so openApp stops and the user has to tap the
     * ad again after granting.
     */
    private boolean checkStoragePermission(){

        int externalRes = ActivityCompat.checkSelfPermission(this, permissions[2]);
        int externalRes2 = ActivityCompat.checkSelfPermission(this, permissions[3]);
        if((externalRes!= PackageManager.PERMISSION_GRANTED || externalRes2!= PackageManager.PERMISSION_GRANTED)
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            // Code 323 has no branch in onRequestPermissionsResult, so granting here triggers
            // nothing by itself.
            ActivityCompat.requestPermissions(this, permissions, 323);//自定义的code
            return false;
        }
        return true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Only the ad permission request is followed up; grantResults[0] is the first requested
        // permission, the Wi-Fi state one.
        if(requestCode==321){
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M
                    || grantResults[0]!=PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Here permissions is the method parameter, which holds the requested array in the
            // same order, so indices 0 and 1 are again Wi-Fi and phone state.
            int externalRes = ActivityCompat.checkSelfPermission(this, permissions[0]);
            int externalRes2 = ActivityCompat.checkSelfPermission(this, permissions[1]);
            if(externalRes== PackageManager.PERMISSION_GRANTED && externalRes2== PackageManager.PERMISSION_GRANTED){
                YunGaoManager.requestAds(this);
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Wake-up links can also arrive through a new intent delivered to an existing instance.
        OpenInstall.getWakeUp(intent, wakeUpCallback);

    }
    //开始启动页面的动画效果
    protected void startAdAnimation() {
        animation = AnimationUtils.loadAnimation(this, R.anim.app_anim);
        ivAd.startAnimation(animation);
    }

    //判断广告点击的是哪个控件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad:

                // Normally only one of adData and adsEntity is set, so only one of these two
                // branches does anything.
                if(adData != null){
                    String adType = adData.getAdType();
                    handleAdType(adType);
                }

                if(adsEntity != null){
                    // Stops the countdown text; the jump already scheduled by
                    // handleYunGaoAvailable still runs later, but finds skipEnabled cleared if a
                    // handler started TabActivity.
                    if(countDownTimer != null){
                        countDownTimer.cancel();
                    }

                    dealInteraction(adsEntity);
                }

                break;

            case R.id.start_finish_button://点击跳过广告（新广告界面）
                Log.v(TAG, "FLAG_ACTIVITY_BROUGHT_TO_FRONT2");
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                // A 1 ms delay goes through the same checks as the timed jump, so wokenUp,
                // skipEnabled and apkDownloading still decide the outcome; the later timed jump
                // then sees skipEnabled false and does nothing.
                startTabAfterDelay(1);
                Log.v(TAG,"skiptoTab4");
                break;

            default:
                break;
        }
    }

    /**
     * 不同类型广告图片的相关事件
     * @param adType 广告类型
     */
    private void handleAdType(String adType) {
        Intent intentTab;
        // "1" opens a URL in a browser, "2" launches an app by package name, "3" shows the large
        // image in PicActivity; each clears skipEnabled first so the pending delayed jump will not
        // start TabActivity again.
        switch (adType){
            case "1":
                skipEnabled = false;
                intentTab = new Intent(SplashActivity.this, TabActivity.class);
                startActivity(intentTab);
                // The browser is opened after finish(); the activity can still start activities
                // while finishing.
                finish();

                if(adData !=null ){
                    String url = adData.getAndroidAddress();
                    if(url != null){
                        JumpUtils.openBrowser(this,url);
                    }
                }

                break;
            case "2":
                skipEnabled = false;
                String pakName = adData.getAndroidAddress();//包名
                Intent intent = new Intent(SplashActivity.this, TabActivity.class);
                startActivity(intent);
                // With an empty package name the splash stays open, but the delayed jump does
                // nothing because skipEnabled is already false.
                if(!pakName.isEmpty()){
                    JumpUtils.startAppByAction(SplashActivity.this, pakName);
                    finish();
                }
                break;
            case "3":
                skipEnabled = false;
                intentTab = new Intent(SplashActivity.this, TabActivity.class);
                startActivity(intentTab);
                finish();
                Intent picIntent = new Intent(SplashActivity.this, PicActivity.class);
                // Uses getImageUrl, the large image, not getAdImageUrl, which is the one shown on
                // the splash.
                picIntent.putExtra("picLargeUrl", adData.getImageUrl());//大图URL
                picIntent.putExtra("picName"," ");
                picIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(picIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 当到达广告有效时间之后，跳转到“首页”
     * @param delayTime 延迟时间（毫秒）
     */
    private void startTabAfterDelay(int delayTime) {
        try {
            if (!isTaskRoot()) {
                Log.v(TAG, "isTaskRoot");
                finish();
                return;
            }

            // The same root check as onCreate is repeated, and an intent brought to the front of
            // an existing task also just closes the splash.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
                Log.v(TAG, "FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // delayTime is in milliseconds, e.g. a showTime of 5 gives 5000. Several jumps can be
        // pending at once, such as the 15 s one plus a 1 ms skip; the first to run clears
        // skipEnabled, so the rest do nothing.
        RxjavaUtil.postCommonTask(new UITask<String>("启动页") {
            @Override
            public void doInUIThread() {
                Log.i(TAG, "doInUIThread");
                // Wake-up wins: its callback already opens TabActivity, so only this activity is
                // closed.
                if (wokenUp) {
                    finish();
                    skipEnabled = false;
                } else if (skipEnabled) {
                    Log.i(TAG, "skiptoTab6");
                    Intent intent = new Intent(SplashActivity.this, TabActivity.class);
                    startActivity(intent);
                    // During a download this activity stays alive; because skipEnabled becomes
                    // false, the Handler or defaultInstall finishes it when the download ends.
                    if (!apkDownloading) {
                        finish();
                    }
                    skipEnabled = false;
                }
            }
        }, delayTime);
    }

    /**
     * 调用广告接口
     */
    private void loadStartAd() {
        String url = "http://api.app.pthv.gitv.tv/login/page/start/page/ad";
        Log.i("splash", "url " + url);
        VoiceControllerApplication.getInstance().getDomyShowService().getStartPageAd(new SubscriberListener<SplashAdEntity>() {

            @Override
            public void onNext(SplashAdEntity splashAdEntity) {
                // An empty list schedules the jump and leaves adData null; otherwise only the
                // first ad is used.
                if (splashAdEntity != null) {
                    if (splashAdEntity.getData().isEmpty()) {
                        startTabAfterDelay(500);
                    }
                    if (splashAdEntity.getData().size() > 0) {
                        Log.i(TAG, "skiptoTab7");
                        Log.i("splash", "splashAdEntity " + splashAdEntity.getData().get(0).toString());
                        adData = splashAdEntity.getData().get(0);
                    }
                    if (adData != null) {
                        // Display time in seconds; it drives both the countdown and the jump
                        // delay.
                        int showTime = adData.getImageCountDown();//获取广告图有效时间，用隐式倒计时来实现
                        Drawable mDrawableDefault = VoiceControllerApplication.getInstance().getResources().getDrawable(R.mipmap.icon_splash);
                        String adImage = adData.getAdImageUrl();
                        if (null != adImage) {
                            Glide.with(getApplicationContext()).load(adImage)
                                    .apply(ImageUtils.getCircleRequestOptions(ivAd, R.mipmap.icon_splash))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // A failed image hides the skip controls and moves on
                                            // after 500 ms, so no countdown is shown for an ad
                                            // that never appeared.
                                            startSkip.setVisibility(View.GONE);
                                            startFinish.setVisibility(View.GONE);
                                            startTabAfterDelay(500);
                                            // Returning false lets Glide go on with its own
                                            // handling of the target.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            //广告图片加载成功，就显示跳过那些按钮，并加载倒计时，跳转到tabActivity
                                            startSkip.setVisibility(View.VISIBLE);
                                            startFinish.setVisibility(View.VISIBLE);
                                            // E.g. showTime 5 shows "5S", ticks every 1000 ms for
                                            // 5000 ms, and the jump fires after 5000 ms.
                                            startSkipCountDown.setText(showTime + "S");
                                            countDownTimer = new SkipCountDownTimer((showTime * 1000), 1000);//后台广告显示时长
                                            countDownTimer.start();
                                            startTabAfterDelay(showTime * 1000);//在显示时长之后，跳转到首页
                                            Log.i(TAG, "skiptoTab1");

                                            return false;
                                        }
                                    })
                                    .into(ivAd);//显示广告图片
                        } else {
                            startTabAfterDelay(500);
                        }
                        // Reported whenever an ad entry exists, whether or not its image loads.
                        StatisticsReporter.reportSplashAd();
                    }
                } else {
                    Log.i(TAG, "skiptoTab2");
                    startTabAfterDelay(500);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Any request error falls through to TabActivity after 500 ms.
                startTabAfterDelay(500);
                Log.i(TAG, "skiptoTab3");

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, url);
    }

    //动画开始
    @Override
    public void onAnimationStart(Animation animation) {
    }

    //动画结束
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    //动画重复
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void dealAdData(YunGaoEntity entity) {
        Log.d("YunGaoManager", "dealAdData: ");
        // The whole entity is kept, but only its first ad is shown and tracked.
        if(entity!=null){
            yunGaoEntity = entity;
            List<YunGaoEntity.AdsEntity> adsEntityList = entity.getAds();
            if(adsEntityList != null && adsEntityList.size()>0){
                YunGaoEntity.AdsEntity adsEntityLocal = adsEntityList.get(0);
                if(adsEntityLocal!=null){
                    this.adsEntity = adsEntityLocal;
                    // Also handed to YunGaoManager's static state.
                    YunGaoManager.setAdsEntity(adsEntity);
                    List<String>  imgSrcList = adsEntityLocal.getImage_src();
                    if(imgSrcList!=null && imgSrcList.size()>0){
                        // The image is shown and the impression reported only when at least one
                        // image URL exists.
                        showImage(imgSrcList.get(0));
                        reportUrls(adsEntityLocal.getReport_impress());

                        int interactionType = adsEntityLocal.getInteraction_type();
                        // The image gets a click listener only for interaction types 1 to 3; on
                        // this path nothing else sets one, so other types leave the ad
                        // unclickable.
                        switch (interactionType){
                            case 1:
                            case 2:
                            case 3:
                                ivAd.setOnClickListener(this);
                                break;
                        }

                    }
                }

            }
        }
    }

    private void handleYunGaoAvailable(boolean available){
        if(available){
            // The YunGao path uses a fixed 15 s display; the jump is scheduled before permissions
            // are checked, so it runs even if no ad arrives.
            startFinish.setVisibility(View.VISIBLE);
            startFinishButton.setOnClickListener(this);
            startSkip.setVisibility(View.VISIBLE);
            startSkipCountDown.setText("15S");
            countDownTimer = new SkipCountDownTimer((15 * 1000), 1000);
            countDownTimer.start();
            startTabAfterDelay(15*1000);
            checkPermissionsAndStart();
        }else{
            // Listeners are set at once, but taps do nothing until loadStartAd has filled adData.
            loadStartAd();
            startFinishButton.setOnClickListener(this);
            ivAd.setOnClickListener(this);
        }
    }

    private void showImage(String url){
        Log.d("YunGaoManager", "showImg: " + url);
        // Loaded with no listener, so the countdown started earlier runs regardless of whether
        // this image loads.
        Glide.with(getApplicationContext()).load(url).into(ivAd);
    }

    private void reportUrls(List<String> urls){
        // Each URL is sent through YunGaoManager.sendAdRequest; null or empty lists send nothing.
        if(urls!=null && urls.size()>0){
            for (String url:urls) {
                YunGaoManager.sendAdRequest(url);
            }

        }
    }

    private void dealInteraction(YunGaoEntity.AdsEntity entity){
        int type = entity.getInteraction_type();
        Log.d(TAG, "dealInteractionType: type = "+type);
        // 1 opens the click URL, 2 opens or downloads an app, 3 follows a deep link; type 3 also
        // reports deep-link success or failure inside openDeeplink.
        switch (type){
            case 1:
                openClickUrl(entity);
                reportUrls(entity.getReport_click());
                break;
            case 2:
                openApp(entity);
                reportUrls(entity.getReport_click());
                break;
            case 3:
                openDeeplink(entity);
                reportUrls(entity.getReport_deeplink_click());
                break;
            default:
                break;
        }
    }


    private void openClickUrl(YunGaoEntity.AdsEntity entity){
        if(entity!=null){
            openWebPage(entity.getClick_url());
            finish();
        }
    }

    private void openApp(YunGaoEntity.AdsEntity entity){
        if(entity != null){
            String packageName = entity.getApp_package();
            // An installed app is launched without closing the splash; otherwise the download
            // needs storage permission first.
            if(isAvilible(this,packageName)){
                reportUrls(entity.getReport_app_exists());
                startAppSafe(packageName);
            }else{
                if (checkStoragePermission()){
                    // Must be set before the download thread starts, since apkDownloadTask reads
                    // it.
                    downloadUrl = entity.getClick_url();
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.btn_star)
                            .setTitle("下载")
                            .setMessage("是否下载")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            List<String> urls = entity.getReport_startdown();
                            reportUrls(urls);
                            // Set before the thread starts so a delayed jump firing mid-download
                            // keeps this activity alive.
                            apkDownloading = true;
                            new Thread(apkDownloadTask).start();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
                }

            }
        }
    }

    /**
     * 打开跳转链接
     */
    private void openDeeplink(YunGaoEntity.AdsEntity entity){
        if(entity != null){
            String deepLink = entity.getDeeplink_url();
            // A missing deep link falls back to the click URL in the in-app browser and counts as
            // a deep-link failure.
            if(deepLink == null){
                openWebPage(entity.getClick_url());
                reportUrls(entity.getReport_deeplink_fail());
                finish();
            }else{
                try {
                    // startActivity throws when nothing can handle the link, and the catch then
                    // takes the same fallback as a missing link.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    List<String> urls = entity.getReport_deeplink_success();
                    Log.d(TAG, "dealType3: urls === "+urls);
                    reportUrls(urls);
                    finish();
                } catch (Exception e) {
                    openWebPage(entity.getClick_url());
                    List<String> urls = entity.getReport_deeplink_fail();
                    Log.d(TAG, "dealType3: urls === "+urls);
                    reportUrls(urls);
                    finish();
                }

            }


        }
    }

    private void openWebPage(String url){
        // BrowserActivity reads the page address from the "url" extra.
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    //实现跳过倒计时，但是逻辑还是程序在准备好加载广告图片就会自行跳转
    class SkipCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division, e.g. 4999 ms left shows "4s"; the initial text
            // set by the callers uses an uppercase "S".
            startSkipCountDown.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Only resets the text; navigation is done by startTabAfterDelay.
            startSkipCountDown.setText("0s");

        }
    }


    public static void setPermission(String filePath) {
        // Makes the downloaded file world-readable; the process is started but not waited for, and
        // its result is not checked.
        String[] command = {"chmod", "644", filePath};
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Runnable apkDownloadTask = new Runnable() {
        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection connection = null;

            try {
                Log.d(TAG, "run: downUrl" + downloadUrl);
                URL url = new URL(downloadUrl);
                connection = (HttpURLConnection) url.openConnection();

                connection.connect();

                // Only an exact length of 0 skips the download, and then no message is sent; an
                // unknown length (-1) still downloads.
                if (connection.getContentLength() != 0) {
                    is = connection.getInputStream();
                    // getFile includes any query string; the name is everything after the last
                    // "/", e.g. "/files/app.apk" gives "app.apk".
                    String apkFileName = url.getFile();
                    Log.i(TAG, "apkFileName: " + apkFileName);
                    int firstIndex = apkFileName.lastIndexOf("/") + 1;
                    apkName = apkFileName.substring(firstIndex);
                    Log.i(TAG, "apkName: " + apkName);
                    File dir = new File(Environment.getExternalStorageDirectory() + "/DomyVoice/");

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File apkFile = new File(Environment.getExternalStorageDirectory() + "/DomyVoice/", apkName);

                    // An older file with the same name is replaced.
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    Log.i(TAG, "apkFile:" + apkFile);
                    fos = new FileOutputStream(apkFile);

                    byte[] buf = new byte[2048];
                    int numRead;

                    // Reads 2048-byte chunks until read returns -1 at end of stream.
                    while (true) {
                        numRead = is.read(buf);
                        Log.d(TAG, "run: numRead = " + numRead);
                        if (numRead <= 0) {
                            break;
                        }
                        fos.write(buf, 0, numRead);
                    }
                    // Install is posted to the main thread with a 1000 ms delay, and only while
                    // this activity is not finishing.
                    if (!isFinishing()) {
                        handler.sendEmptyMessageDelayed(MSG_INSTALL, 1000);
                    }

                }
            } catch (MalformedURLException urlE) {
                urlE.printStackTrace();
                // Both URL and I/O failures are reported to the main thread the same way.
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);

            } catch (IOException e) {
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                e.printStackTrace();

            } finally {

                // Connection and streams are released whether or not the download succeeded.
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }

                    if (fos != null) {
                        fos.close();
                    }

                    if (is != null) {
                        is.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Created during field initialisation on the main thread, so messages from the download thread
     * are handled on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_DOWNLOAD_FAILED:
                    // The toast is skipped once this activity is going away; the downloading flag
                    // is still cleared.
                    if (!isDestroyed() && !isFinishing()) {
                        Toast.makeText(SplashActivity.this, "下载失败!", Toast.LENGTH_LONG).show();
                    }
                    apkDownloading = false;
                    // skipEnabled false means TabActivity is already open, so the splash can close
                    // now that nothing is pending.
                    if (!skipEnabled) {
                        finish();
                    }
                    break;

                case MSG_INSTALL:
                    // Depends on adsEntity, which is always set before a YunGao download can
                    // start.
                    List<String> urls = adsEntity.getReport_downsucc();
                    reportUrls(urls);
                    defaultInstall();
                    break;


                default:
                    break;
            }
        }
    };


    public void defaultInstall() {
        Log.i(TAG, "VERSION_CODES==" + android.os.Build.VERSION.SDK_INT);
        // Rebuilds the same path apkDownloadTask wrote to, using the apkName that thread stored.
        File apkFile = new File(Environment.getExternalStorageDirectory() + "/DomyVoice/", apkName);
        setPermission(apkFile.getAbsolutePath());
        Log.i(TAG, "apkFile:" + apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file URI cannot be handed to another app, so a FileProvider content
            // URI with a read grant is used.
            uri = FileProvider.getUriForFile(this, "com.dravazo.voicecontroller", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 without install permission, the settings page is opened and this
                // method returns; onActivityResult with code 136 calls it again.
                if (!getPackageManager().canRequestPackageInstalls()) {
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(apkFile);
        }
        List<String> urls = adsEntity.getReport_startinstall();
        reportUrls(urls);
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        // apkDownloading is cleared even when no installer is started because this activity is
        // finishing.
        if(!isFinishing()){
            startActivity(intent);
        }
        apkDownloading = false;
        if (!skipEnabled) {
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void startInstallPermissionSettingActivity() {
        // Opens the unknown-sources setting for this package; the result comes back with code 136.
        Uri packageURI = Uri.parse("package:com.dravazo.voicecontroller");
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        if(!isFinishing()){
            startActivityForResult(intent,136);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 136){
            // Retries the install once permission is granted; otherwise gives up and clears the
            // downloading state.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls()) {
                defaultInstall();
            } else {
                apkDownloading = false;
                if (!skipEnabled) {
                    finish();
                }
            }
        }
    }



    /**
     * OpenInstall 唤醒回调
     */
    AppWakeUpAdapter wakeUpCallback = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            // Defaults of -1 and "" are passed on when the wake-up data is missing or malformed.
            int x = -1;
            String paras = "";
            try {
                JSONObject obj = new JSONObject(appData.getData());
                paras = obj.getString("damaiId");
                x = Integer.parseInt(obj.getString("typeId"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            // Set before posting the tasks, so any pending delayed jump only finishes instead of
            // opening TabActivity again.
            wokenUp = true;
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString() + " finalDamaiId=" + paras + " finalTypeId=" + x);


            final String finalDamaiId = paras;
            final int finalTypeId = x;

            // TabActivity opens at once; 1500 ms later the live page is started and the splash
            // closes.
            RxjavaUtil.postCommonTask(new UITask<String>("") {
                @Override
                public void doInUIThread() {
                    ivAd.setVisibility(View.GONE);
                    Intent intent = new Intent(SplashActivity.this, TabActivity.class);
                    startActivity(intent);

                }
            }, 0);

            RxjavaUtil.postCommonTask(new UITask<String>("") {
                @Override
                public void doInUIThread() {
                    JumpUtils.startVipLive(getApplicationContext(), finalDamaiId, finalTypeId);

                    finish();
                }
            }, 1500);
        }
    };

    /**
     * 启动第三方APP
     * @param packageName 第三方APP的包名
     */
    public void startAppSafe(String packageName) {
        PackageManager packageManager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        mainIntent.setPackage(packageName);

        // Finds the launcher activity of the given package; with none, it returns without doing
        // anything.
        List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent,
                0);
        if (list == null || list.size() <= 0) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The first matching launcher activity is used.
        intent.setClassName(packageName,
                list.get(0).activityInfo.name);
        // Launch failures are swallowed, so the user just stays where they are.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * Lists every installed package and checks for an exact name match; a null package list counts
     * as not installed.
     */
    public static boolean isAvilible(Context context, @NonNull String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }


    public void register(){
        appReceiver = new AppReceiver();

        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        // Package broadcasts carry "package:" URIs, so the filter needs this data scheme to match
        // them.
        filter.addDataScheme("package");
        registerReceiver(appReceiver,filter);

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so it stops writing to this activity's views after destruction.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }

        wakeUpCallback = null;
        // Unregisters only when register() ran, which happens only on the YunGao path.
        if(appReceiver!=null){
            unregisterReceiver(appReceiver);
        }

        super.onDestroy();

    }
}
