/*
 * List row for an already downloaded app that reacts to that app being installed or removed. start
 * adds the row to InstallManager's listeners and stop removes it, so each start needs a matching
 * stop. While registered, onPackageChanged compares the event's package name with the one in
 * downloadInfo and updates the open button.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.utils.FileUtils;
import com.dravazo.voicecontroller.utils.InstallManager;
import com.dravazo.voicecontroller.utils.log.AppLogger;

import java.io.File;

/**
 * 
 * 类描述：已下载应用的列表项，监听应用的安装与卸载
 * 
 */
public class AppManagerDownloadedView extends RelativeLayout implements InstallManager.PackageChangeListener{

	MutiStateButton openButton;

	private DownloadInfo downloadInfo ;

	public void setDownloadInfo(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	public AppManagerDownloadedView(Context context) {
		super(context);
		initView(context);
	}

	public AppManagerDownloadedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public AppManagerDownloadedView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.app_manager_list_item_complete, this, true);
		openButton = (MutiStateButton) findViewById(R.id.app_manager_item_bt_open);
	}

	/**
	 * 启动过程
	 */
	public void start(){
		registerInstallListener();
	}

	/**
	 * 销毁过程
	 */
	public void stop(){
		unregisterInstallListener();
	}

	private void registerInstallListener() {
		InstallManager.getInstance().addListener(this);
	}

	private void unregisterInstallListener() {
		InstallManager.getInstance().removeListener(this);
	}

	@Override
	public void onPackageChanged(String packageName, String action) {
		AppLogger.info("AppManagerDownloadedView", "onAppInstallStateChanged:"+packageName+"---action:"+action);
		// Until setDownloadInfo is called, every package event is ignored.
		if(downloadInfo==null){
			return ;
		}
		if(packageName.equals(downloadInfo.getAppPackageName())){
			// On install the button goes to state 4 and the downloaded file at getFilePath is
			// deleted; on removal it goes to state 5. Other actions leave the button as it is.
			if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
				openButton.setState(4);
				FileUtils.deleteFile(new File(downloadInfo.getFilePath()));
			}else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
				openButton.setState(5);
			}
		}

	}
}
