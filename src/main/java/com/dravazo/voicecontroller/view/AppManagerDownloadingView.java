/*
 * List row for an app being downloaded, showing progress, transfer speed and a pause button. start
 * registers with DownloadController and starts a TrafficSpeedTimer that posts speed strings to
 * speedHandler; release undoes both, so it must follow start. onDownloadUpdated ignores updates
 * whose id differs from applicationId, so setApplicationId should come before start. Matching
 * updates switch on the download state, and the completed state stops the timer and calls the
 * OnDownloadedListener.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.DownloadController;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.utils.TrafficSpeedMonitor;
import com.dravazo.voicecontroller.utils.TrafficSpeedTimer;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.dravazo.voicecontroller.utils.log.AppLogger;

/**
 * 
 * 类描述：正在下载应用的列表项，显示下载进度和网速
 * 
 */
public class AppManagerDownloadingView extends RelativeLayout implements DownloadController.DownloadListener2 {

	HorizontalProgressBar progressBar;
	MutiStateButton pauseButton;
	TextView speedText;
	TextView progressText;
	Context context;
	int applicationId;
	TrafficSpeedTimer speedPoller;
	OnDownloadedListener downloadedListener;

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the view.
	 */
	private Handler speedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// This message code carries the formatted speed string in obj. The speed is shown only
			// while the button is in state 0, so a paused row keeps its pausing text.
			case 101010:
				// 网速发生变化.
				String netSpeed = (String) msg.obj;
				Log.i("AppDownloadingView", "current net speed  = " + netSpeed);
				if (pauseButton.getState() == 0) {
					speedText.setText(netSpeed);
				}
				break;
			}
		}
	};


	public AppManagerDownloadingView(Context context) {
		super(context);
		initView(context);
	}

	public AppManagerDownloadingView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AppManagerDownloadingView(Context context, @Nullable AttributeSet attrs,
									 int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.app_manager_list_item_downloading, this, true);
		progressBar = (HorizontalProgressBar) findViewById(R.id.app_manager_item_progressbar);
		pauseButton = (MutiStateButton) findViewById(R.id.app_manager_item_bt_pause);
		speedText = (TextView) findViewById(R.id.app_manager_item_download_speed);
		progressText = (TextView) findViewById(R.id.app_manager_item_download_progress);
	}

	/**
	 * 启动过程
	 */
	public void start(){
		registerObserver();
		startSpeedPolling(context);
	}
 
	private void registerObserver() {
		AppLogger.error("AppManagerDownloadingView"," registerObserver applicationId:"+applicationId);
		DownloadController.getInstance().addListener(this);
	}

	@Override
	public void onDownloadUpdated(final DownloadInfo info) {
		if (info.getId() == applicationId) {
			// State 5 is an error: the row shows the pausing text, the button goes to state 2 and
			// a toast names the app.
			if (info.getDownloadState() == 5) {
				AppLogger.error("AppManagerDownloadingView"," DownloadManager.STATE_ERROR");
				speedText.setText(UiUtils.getResources2().getString(R.string.app_manager_pausing));
				pauseButton.setState(2);
				Toast.makeText(AppContext.getInstance(),info.getAppName()+"下载失败",Toast.LENGTH_LONG).show();
			} else if (info.getDownloadState() == 4) {
				//完成下载.
				AppLogger.error("AppManagerDownloadingView"," DownloadManager.STATE_DOWNLOADED");
				progressBar.setProgress(100);
				// These null checks let completion arrive before start or with no listener set.
				if(speedPoller!=null){
					speedPoller.stop();
				}
				if(downloadedListener!=null){
					downloadedListener.onDownloaded();
				}
			}else if (info.getDownloadState() == 2) {
				AppLogger.error("AppManagerDownloadingView"," DownloadManager.STATE_DOWNLOADING"+info.getProgress());
				// Only this branch posts its view updates through UiUtils.runOnUiThread.
				UiUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setProgress(info.getProgress());
						// A downloading update brings a button left in state 2 by a pause, wait or
						// error back to state 0, which also lets speed text show again.
						if (pauseButton.getState() == 2) {
							pauseButton.setState(0);
						}
						// Current and total sizes are string fields parsed with Integer.parseInt,
						// so they must hold plain integers in int range or this throws
						// NumberFormatException.
						progressText.setText(String.format(UiUtils.getString2(R.string.app_manager_item_tv_progress),StringUtils.formatFileSize(Integer.parseInt(info.getCurrentSize())),StringUtils.formatFileSize(Integer.parseInt(info.getAppSize()))));
					}
				});
			}else if (info.getDownloadState() == 1) {
				AppLogger.error("AppManagerDownloadingView"," DownloadManager.STATE_WAITING");
				// State 1, waiting, shows the last progress with the same pausing text and button
				// state as a pause.
				progressBar.setProgress(info.getProgress());
				pauseButton.setState(2);
				speedText.setText(UiUtils.getResources2().getString(R.string.app_manager_pausing));
			}else if (info.getDownloadState() == 3) {
				AppLogger.error("AppManagerDownloadingView"," DownloadManager.STATE_PAUSED");
				pauseButton.setState(2);
				speedText.setText(UiUtils.getResources2().getString(R.string.app_manager_pausing));
			}
		}
	}

	/**
	 * 设置下载完成监听器
	 */
	public void setOnDownloadedListener(OnDownloadedListener downloadedListener){
		this.downloadedListener = downloadedListener;
	}

	public void setApplicationId(int id) {
		this.applicationId = id;
	}

	/**
	 * 销毁过程
	 */
	public void release(){
		unregisterObserver();
		// Throws if release is called before start, because the poller is only created in start.
		speedPoller.stop();
	}



	private void unregisterObserver() {
		AppLogger.error("AppManagerDownloadingView"," unRegisterObserver applicationId:"+applicationId);
		DownloadController.getInstance().removeListener( this);
	}

	private void startSpeedPolling(Context context) {
		// The timer is configured with a 1000 ms initial delay and a 2000 ms period.
		speedPoller = new TrafficSpeedTimer(context, new TrafficSpeedMonitor(), speedHandler)
				.setInitialDelay(1000L)
				.setPeriod(2000L);
		speedPoller.start();
	}


	/**
	 * 下载完成监听器
	 */
	public interface OnDownloadedListener{
        void onDownloaded();
    }

}
