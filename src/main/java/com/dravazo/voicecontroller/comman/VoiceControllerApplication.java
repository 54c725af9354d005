/*
 * Sets up the process when it starts: it records the main thread, initialises the analytics,
 * install, web-kernel and casting SDKs, starts CommonDialogService, and begins an asynchronous
 * load of the channel-type map that ShowTypeManager reads. Two sets of lifecycle callbacks share
 * its state. One keeps DialogState.context pointing at the activity that was most recently
 * created, started or resumed. The other keeps mActivitys holding live VipVideoDetailActivity
 * instances, so finishAllActivity can close them together. A default uncaught-exception handler
 * reports the crash and then kills the process, and memory-pressure calls are forwarded to Glide.
 */
package com.dravazo.voicecontroller.comman;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.fm.openinstall.OpenInstall;
import com.dravazo.voicecontroller.activity.dmdetail.DetailPresenterImpl;
import com.dravazo.voicecontroller.activity.dmdetail.VipVideoDetailActivity;
import com.dravazo.voicecontroller.activity.dmdetail.DamaiDetailContract.CountCallback;
import com.dravazo.voicecontroller.api.DomyShowService;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.login2.LoginRepository;
import com.dravazo.voicecontroller.data.login.PassportClient;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.http.IOTask;
import com.dravazo.voicecontroller.http.RxjavaUtil;
import com.dravazo.voicecontroller.utils.ApiUrlConfig;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.DeviceInfoUtils;
import com.dravazo.voicecontroller.utils.GpsUtils;
import com.dravazo.voicecontroller.utils.LelinkCastManager;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.ScreenAdapter;
import com.dravazo.voicecontroller.utils.UserInfoHelper;
import com.dravazo.voicecontroller.view.dialog.CommonDialogService;
import com.dravazo.voicecontroller.view.dialog.DialogState;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceControllerApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = VoiceControllerApplication.class.getSimpleName();
    /**
     * Null until onCreate assigns it. getInstance, getResolutionUtil, getIntent and getChannel all
     * go through it, so none of them may run before onCreate.
     */
    private static VoiceControllerApplication instance;
    /**
     * Read and written only through isAuIsconnect and setIsAuIsconnect.
     */
    private static boolean auConnected = false;
    private DomyShowService domyShowService;
    /**
     * Created in onCreate, which runs on the main thread, so the no-argument Handler is bound to
     * the main looper. It is null before then.
     */
    private static Handler mainThreadHandler;
    /**
     * Stays -1 until onCreate stores the main thread's id; getMainThreadId widens it to long.
     */
    private static int mainThreadId = -1;

    public static Handler getMainHandler() {
        return mainThreadHandler;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread id and handler are captured first, before any SDK setup that might need them.
        mainThreadId = android.os.Process.myTid();
        mainThreadHandler = new Handler();
        AppContext.init(this);
        ApiUrlConfig.init();
        // Only the first Application object to reach this line becomes the shared instance.
        if (instance == null) {
            instance = this;
        }
        // 初始化OpenInstall
        if (OpenInstall.isMainProcess(getApplicationContext())) {
            OpenInstall.init(getApplicationContext());
        }

        // Glide's clearDiskCache must not run on the main thread, so the disk cache is cleared in
        // an IO task posted with a delay of 100. It is cleared only on TV devices.
        RxjavaUtil.postIoTask(new IOTask<String>("") {
            @Override
            public void run() {
                if (DeviceInfoUtils.isTvDevice(getInstance())) {
                    Glide.get(instance).clearDiskCache();
                }
            }
        }, 100);
        registerActivityLifecycleCallbacks(com.github.anzewei.parallaxbacklayout.ParallaxHelper.getInstance());

        UMConfigure.setLogEnabled(true);
        // Umeng is initialised as a phone-type device with logging on; the profile sign-in below
        // uses the user id stored by UserInfoHelper.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY"
                , null, UMConfigure.DEVICE_TYPE_PHONE,
                null);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.onProfileSignIn(UserInfoHelper.getInstance(getApplicationContext()).getUserId());
        LelinkCastManager.getInstance().init(this);

        // Registered after the parallax helper's callbacks, so both sets receive every activity
        // event.
        registerActivityLifecycleCallbacks(this);
        DialogState.application = VoiceControllerApplication.this;
        // The screen width is measured once at startup; a later rotation does not update
        // DialogState.screenWidth.
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);// 获取屏幕宽度
        DialogState.screenWidth = metric.widthPixels;

        Intent intent = new Intent(this, CommonDialogService.class);
        startService(intent);   //启动service

        // This needs instance to be set, because getChannel reads the map through getInstance.
        getChannel();


        /**
         * 提前做x5内核初始化
         */
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            /**x5内核初始化完成回调接口
             * @param isX5 是否使用x5内核
             */
            @Override
            public void onViewInitFinished(boolean isX5) {

                Log.d("app", " onViewInitFinished is " + isX5);
            }

            /**内核初始化后的回调的接口
             */
            @Override
            public void onCoreInitFinished() {

            }
        };
        //x5內核初始化接口
        QbSdk.initX5Environment(this.getApplicationContext(), cb);
        ApiUrlConfig.init();

        // 记录VipVideoDetailActivity实例
        registerVipDetailActivityListener();

        /**
         * 全局未捕获异常处理
         */
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        // 预加载个人信息数据
        LoginRepository loginRepository = LoginRepository.getInstance(PassportClient.getInstance(), UserResultStore.getInstance(AppContext.getContext()));
        UserResultStore.getInstance(AppContext.getContext());
        if (loginRepository != null) {
            UserResultBean cachedUser1 = loginRepository.getCachedUser();
            if (cachedUser1 != null) {
                loginRepository.fetchUserInfo(cachedUser1.getUserPhone(), null);
            }
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private static ScreenAdapter resolutionUtil;

    /**
     * Created on first call under the class lock; it needs instance, so it must not be called
     * before onCreate.
     */
    public static synchronized ScreenAdapter getResolutionUtil() {
        if (resolutionUtil == null) {
            resolutionUtil = new ScreenAdapter(instance);
        }
        return resolutionUtil;
    }

    /**
     * 下载相关信息
     */
    public Map<String, DownloadInfo> mDownloadMap = new ConcurrentHashMap<>();

    /**
     * 管理Activity堆栈
     */
    public static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());

    /**
     * Recreates the list if it has been set to null, so callers always get a non-null list.
     */
    public static synchronized List<Activity> getListActivity() {
        if (mActivitys == null) {
            mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
        }
        return mActivitys;
    }

    /**
     * Adds the activity without checking for a duplicate. It is called only from
     * onActivityCreated, for VipVideoDetailActivity.
     */
    public void pushActivity(Activity activity) {
        mActivitys.add(activity);
        Log.e(TAG, "pushActivity:size:" + mActivitys.size());
    }

    /**
     * Finishes every tracked activity, then empties the list; entries are also removed when an
     * activity is destroyed.
     */
    public static void finishAllActivity() {
        if (mActivitys != null) {
            Log.e(TAG, "finishAllActivity:size:" + mActivitys.size());
            for (Activity activity : mActivitys) {
                activity.finish();
            }
            mActivitys.clear();
        }
    }

    private void registerVipDetailActivityListener() {
        // API 14 is the first level with registerActivityLifecycleCallbacks; below it no activity
        // is tracked in mActivitys.
        if (Build.VERSION.SDK_INT >= 14) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Removing entries on destroy keeps the list to activities that are still
                    // alive.
                    mActivitys.remove(activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Classes are compared by simple name, so any activity whose simple name is
                    // the same, in any package, is also tracked.
                    if (activity.getClass().getSimpleName().equals(VipVideoDetailActivity.class.getSimpleName())) {
                        pushActivity(activity);
                    }
                }
            });
        }
    }

    /**
     * 保存所有频道类型显示
     */
    private HashMap<Integer, Integer> showChannelTypeMap = new HashMap<>();

    /**
     * Loads only while the map is null or empty. On success the loaded map replaces the current
     * one. onEmpty leaves the initial empty map in place, so a later call tries again.
     */
    public void getChannel() {
        if (getInstance().getShowChannelTypeMap() == null
                || getInstance().getShowChannelTypeMap().size() == 0) {
            Log.i(TAG, "IntentDetailUtils.startChannel Application is  null");
            DetailPresenterImpl.loadChannelList(new CountCallback() {
                @Override
                public void onCountsLoaded(HashMap<Integer, Integer> countMap) {
                    Log.i(TAG, "IntentDetailUtils.startChannel Application sucess");
                    // Until this runs, the map is the initial empty one, and
                    // ShowTypeManager.getShowType keeps refetching it and returns 0.
                    getInstance().setShowChannelTypeMap(countMap);
                }

                @Override
                public void onEmpty() {
                    Log.i(TAG, "IntentDetailUtils.startChannel Application fail");
                }
            });
        } else {
            Log.i(TAG, "IntentDetailUtils.startChannel Application is not null");
        }
    }


    /**
     * Returns the live map, not a copy, so changes made by a caller show up here.
     */
    public HashMap<Integer, Integer> getShowChannelTypeMap() {
        return showChannelTypeMap;
    }

    public void setShowChannelTypeMap(HashMap<Integer, Integer> showChannelTypeMap) {
        this.showChannelTypeMap = showChannelTypeMap;
    }

    private static GpsUtils intentUtils;

    /**
     * The GpsUtils object is created on first call from the application context; this method does
     * not return an Intent.
     */
    public static synchronized GpsUtils getIntent() {
        if (intentUtils == null) {
            intentUtils = new GpsUtils(instance.getApplicationContext());
        }
        return intentUtils;
    }

    /**
     * The service is created on first call and then reused.
     */
    public DomyShowService getDomyShowService() {
        if (domyShowService == null) {
            domyShowService = new DomyShowService();
        }
        return domyShowService;
    }

    public static VoiceControllerApplication getInstance() {
        return instance;
    }

    public static boolean isAuIsconnect() {
        return auConnected;
    }

    public static void setIsAuIsconnect(boolean isconnect) {
        auConnected = isconnect;
    }

    /**
     * An embedded child activity hands over its parent, so dialogs get the outer activity. Started
     * and resumed repeat this rule, and pause, stop and destroy leave DialogState.context
     * unchanged.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        DialogState.context = null;
        if (activity.getParent() != null) {
            Log.v(TAG, "onActivityCreated 1");
            DialogState.context = activity.getParent();
        } else {
            Log.v(TAG, "onActivityCreated 2");
            DialogState.context = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        DialogState.context = null;
        if (activity.getParent() != null) {
            Log.v(TAG, "onActivityCreated 3");
            DialogState.context = activity.getParent();
        } else {
            Log.v(TAG, "onActivityCreated 4");
            DialogState.context = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        DialogState.context = null;
        if (activity.getParent() != null) {
            Log.v(TAG, "onActivityCreated 5");
            DialogState.context = activity.getParent();
        } else {
            Log.v(TAG, "onActivityCreated 6");
            DialogState.context = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.v(TAG, "onActivityCreated 7");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.log("onActivityStopped = " + activity.toString());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.log("onActivityDestroyed = " + activity.toString());
    }

    /**
     * Reports the crash to Umeng, signs the profile off and records the kill before ending the
     * process. No earlier handler is called, so the system never sees the exception.
     */
    private Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable throwable) {
            LogUtils.log("崩溃了" + throwable.toString());
            MobclickAgent.reportError(VoiceControllerApplication.instance, throwable);
            MobclickAgent.onProfileSignOff();
            MobclickAgent.onKillProcess(AppContext.getContext());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    /**
     * When the UI is hidden, Glide's memory cache is cleared completely. The level is then passed
     * on to Glide in every case.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets Glide drop its memory caches when the system is low on memory.
        Glide.get(this).onLowMemory();
    }
}
