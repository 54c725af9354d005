/*
 * A home grid cell that shows an app's title and a circular download progress bar and keeps them
 * in step with downloads and installs. setAppInfo binds a HomeAppEntity. For entities with URL
 * type 3 and a non-empty package and third-party URL, it registers the cell with the
 * DownloadController and InstallManager singletons and shows any queued download's state. After
 * that, onDownloadUpdated updates the cell for matching ids, launches the installer when a
 * download finishes, and stores the update so that onPackageChanged can delete the APK once the
 * package is added. release() removes both registrations.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.download.DownloadQueue;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.entity.HomeAppEntity;
import com.dravazo.voicecontroller.update.util.ApkInstallLauncher;
import com.dravazo.voicecontroller.utils.DownloadController;
import com.dravazo.voicecontroller.utils.FileUtils;
import com.dravazo.voicecontroller.utils.InstallManager;
import com.dravazo.voicecontroller.utils.PackageUtils;
import com.dravazo.voicecontroller.utils.log.HiveLogger;

import java.io.File;

/**
 * 首页列表gridview的item
 */

public class GridViewItem extends RelativeLayout implements InstallManager.PackageChangeListener, DownloadController.DownloadListener2 {
    CircleProgressBar progressBar;
    TextView titleView;
    DownloadInfo downloadInfo;
    Context context;
    HomeAppEntity appEntity;

    public GridViewItem(Context context) {
        super(context);
        initView(context);
    }

    public GridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GridViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with attachToRoot true makes this RelativeLayout the parent of the layout's
        // views, so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.home_item_gridview, this, true);
        progressBar = (CircleProgressBar) findViewById(R.id.circle_progressbar);
        titleView = (TextView) findViewById(R.id.textView);
    }

    private void unregisterListeners() {
        DownloadController.getInstance().removeListener(this);
        InstallManager.getInstance().removeListener(this);
    }

    private void registerListeners() {
        DownloadController.getInstance().addListener(this);
        InstallManager.getInstance().addListener(this);
    }

    /**
     * 解注册监听
     */
    public void release() {
        unregisterListeners();
    }

    @Override
    public void onDownloadUpdated(DownloadInfo info) {
        // Updates that arrive before setAppInfo are ignored.
        if (appEntity==null){
            return;
        }
        // Only updates for this cell's app go on; the match is between the update id and the
        // entity's application id.
        if (info.getId().intValue() == appEntity.getApplicationId()) {
            // An installed package overrides any download state: the bar is hidden and the update
            // is not stored, so onPackageChanged will not act on it.
            if (PackageUtils.isPackageInstalled(context,appEntity.getApplicationAndroidAddress())){
                //若安装包里有，那么是不需要处理的
                progressBar.setVisibility(GONE);
                titleView.setText(info.getAppName());
                return;
            }
            downloadInfo=info;
            HiveLogger.error("GridViewItem"," onDownloadStateChanged:"+info.toString());
            // State codes: 5 and 6 hide the bar and restore the name, 4 hides it and launches the
            // installer for the downloaded file, 2 shows progress, 1 is waiting and 3 is paused;
            // any other code leaves the views unchanged.
            if (info.getDownloadState() == 5 || info.getDownloadState() == 6) {
                //更新UI
                HiveLogger.error("GridViewItem"," DownloadManager.STATE_ERROR");
                progressBar.setVisibility(GONE);
                titleView.setText(info.getAppName());
            }else if(info.getDownloadState() == 4){
                HiveLogger.error("GridViewItem"," DownloadManager.STATE_DOWNLOADED");
                progressBar.setVisibility(GONE);
                titleView.setText(info.getAppName());
                ApkInstallLauncher.install(context, new File(info.getFilePath()));
            }else if (info.getDownloadState() == 2){//下载中
                //更新UI
                HiveLogger.error("GridViewItem"," DownloadManager.STATE_DOWNLOADING"+info.getProgress());
                if ( progressBar.getVisibility() == GONE || progressBar.getVisibility() == INVISIBLE){
                    progressBar.setVisibility(VISIBLE);
                }
                titleView.setText(R.string.tab_home_item_download_status_downloading);
                // The values passed to setStatus differ from the download state codes: downloading
                // uses 1, waiting 2 and paused 0.
                progressBar.setStatus(1);
                progressBar.setProgress(info.getProgress());
            } else if (info.getDownloadState() == 1){//等待
                //更新UI
                HiveLogger.error("GridViewItem"," DownloadManager.STATE_WAITING");
                progressBar.setStatus(2);
                progressBar.setVisibility(VISIBLE);
                titleView.setText(R.string.tab_home_item_download_status_waiting);
            }else if (info.getDownloadState() == 3){//暂停
                //更新UI
                HiveLogger.error("GridViewItem"," DownloadManager.STATE_PAUSED");
                progressBar.setStatus(0);
                progressBar.setVisibility(VISIBLE);
                titleView.setText(R.string.tab_home_item_download_status_pause);
            }
        }
    }

    /**
     * 设置下载信息
     * @param appEntity
     */
    public void setAppInfo(HomeAppEntity appEntity){
        this.appEntity =appEntity;
        // Only entities with URL type 3 and a non-empty package and third URL are tracked; for any
        // other entity only the field changes, and the title and bar keep whatever they showed
        // before.
        if (appEntity.getApplicationUrlType()==3&&!"".equals(appEntity.getApplicationAndroidAddress())&&!"".equals(appEntity.getThirdApplicationUrl())){
            // Registration happens even when the package is already installed, so later download
            // and package events still reach this cell.
            registerListeners();
            HiveLogger.error("GridViewItem","setAppInfo :"+appEntity.getApplicationName());
            if (PackageUtils.isPackageInstalled(context,appEntity.getApplicationAndroidAddress())){
                //若安装包里有，那么是不需要处理的
                return;
            }

            // Gives the queued info for this id, or null when the app is not in the download
            // queue; this local does not set the downloadInfo field.
            DownloadInfo downloadInfo = DownloadQueue.getInstanceDownloadQueue().isWaitingDownload(appEntity.getApplicationId());
            if (downloadInfo!=null){//不为空，则表示该应用处于下载状态
                HiveLogger.error("GridViewItem","setAppInfo"+downloadInfo.toString());
                // Only app state "0" counts as downloading; within it the same waiting,
                // downloading and paused codes as in onDownloadUpdated are applied.
                if ("0".equals(downloadInfo.getAppState())){//处于下载状态
                    if (downloadInfo.getDownloadState() == 2){//下载中
                        //更新UI
                        HiveLogger.error("GridViewItem","setAppInfo DownloadManager.STATE_DOWNLOADING"+downloadInfo.getProgress());
                        if ( progressBar.getVisibility() == GONE || progressBar.getVisibility() == INVISIBLE){
                            progressBar.setVisibility(VISIBLE);
                        }
                        titleView.setText(R.string.tab_home_item_download_status_downloading);
                        progressBar.setStatus(1);
                        progressBar.setProgress(downloadInfo.getProgress());
                    } else if (downloadInfo.getDownloadState() == 1){//等待
                        //更新UI
                        HiveLogger.error("GridViewItem","setAppInfo DownloadManager.STATE_WAITING");
                        progressBar.setVisibility(VISIBLE);
                        progressBar.setStatus(2);
                        titleView.setText(R.string.tab_home_item_download_status_waiting);
                    }else if (downloadInfo.getDownloadState() == 3){//暂停
                        //更新UI
                        HiveLogger.error("GridViewItem","setAppInfo DownloadManager.STATE_PAUSED");
                        progressBar.setVisibility(VISIBLE);
                        progressBar.setStatus(0);
                        titleView.setText(R.string.tab_home_item_download_status_pause);
                    }
                }
            }
        }
    }
    @Override
    public void onPackageChanged(String packageName, String action) {
        HiveLogger.info("GridViewItem","onAppInstallStateChanged:"+packageName+"---action:"+action);
        // Acts only after onDownloadUpdated has stored info for a package that was not yet
        // installed, and only when the package name matches that stored download.
        if ( downloadInfo!=null&& packageName.equals(downloadInfo.getAppPackageName())){
            if(action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                // Once the package is installed, the downloaded APK at the stored path is deleted.
                FileUtils.deleteFile(new File(downloadInfo.getFilePath()));
            }else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
                //在卸载过程中
                progressBar.setVisibility(GONE);
            }
        }
    }
}
