/*
 * Runs app APK downloads. downloadApp checks an entity, then reuses or creates its DownloadInfo in
 * DownloadQueue. scheduleDownload sets the info to pending, wraps it in a DownloadTask and runs
 * that task on the serial pool, where run starts the HTTP request through startRequest. The
 * request callbacks and the pause, resume, restart, delete and stop methods change the state
 * fields of the shared DownloadInfo object, pass it to the registered listeners and store it
 * through DownloadQueue. runningTasks maps each info id to its task so that later calls can stop
 * or cancel that task's downloader, and enqueueSystemDownload hands a URL to the platform
 * DownloadManager outside all of this.
 */
package com.dravazo.voicecontroller.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dravazo.voicecontroller.comman.ThreadPoolManager;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.download.DownloadCallback;
import com.dravazo.voicecontroller.download.DownloadConfig;
import com.dravazo.voicecontroller.download.DownloadQueue;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.entity.HomeAppEntity;
import com.dravazo.voicecontroller.utils.log.HiveLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadController {
	private static final String TAG = DownloadController.class.getSimpleName();
	/**
	 * Created lazily by getInstance and reused for the life of the process.
	 */
	private static DownloadController instance;
	/**
	 * 准备下载
	 */
	public final static int STATE_IDLE = 0;
	/**
	 * 准备下载
	 */
	public final static int STATE_PENDING = 1;
	/**
	 * 正在下载
	 */
	public final static int STATE_DOWNLOADING = 2;
	/**
	 * 下载暂停
	 */
	public final static int STATE_PAUSED = 3;
	/**
	 * 下载完成
	 * 安装成功或者等待安装
	 */
	public final static int STATE_FINISHED = 4;
	/**
	 * 下载失败
	 */
	public final static int STATE_FAILED = 5;
	/**
	 * 删除
	 */
	public final static int STATE_DELETED = 6;

	/**
	 * 等待下载过程中
	 */
	public final static String APP_STATE_WAITING = "0";
	/**
	 * 下载过程中
	 */
	public final static String APP_STATE_DOWNLOADING = "1";
	/**
	 * 下载完成，等待安装
	 */
	public final static String APP_STATE_DOWNLOADED = "2";
	
	/** 正在下载的任务 **/
	public Map<Integer, DownloadTask> runningTasks = new LinkedHashMap<Integer, DownloadTask>();

	/**
	 * Every access synchronizes on this list itself, and notifyListeners calls each listener while
	 * holding that lock, on whichever thread reported the change.
	 */
	private final List<DownloadListener2> listeners = new ArrayList<DownloadListener2>();

	/**
	 * Receives the DownloadInfo object that the controller itself is changing, not a snapshot, so
	 * its fields can change again after the call returns.
	 */
	public interface DownloadListener2 {
		public void onDownloadUpdated(DownloadInfo info);
	}

	private DownloadController() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized DownloadController getInstance() {
		if (instance == null)
			instance = new DownloadController();
		return instance;
	}

	/**
	 * The checks run in this order and each returns early: no network, null entity, empty URL,
	 * zero application id, URL not ending in ".apk". Only the network case shows a Toast; the
	 * others only log. For example, "app.apk?v=2" is rejected because endsWith tests the whole
	 * string.
	 */
	public void downloadApp(final HomeAppEntity appInfo) {
		// 检查网络连通性
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(AppContext.getContext(), "请检查网络是否可用", Toast.LENGTH_LONG).show();
			return;
		}
		if (appInfo == null) {
			HiveLogger.error(TAG, "appInfo isEmpty");
			return;
		}

		if (TextUtils.isEmpty(appInfo.getThirdApplicationUrl())) {
			HiveLogger.error(TAG, appInfo.getApplicationName()
					+ "getThirdApplicationUrl isEmpty");
			return;
		}
		if (appInfo.getApplicationId() == 0) {
			HiveLogger.error(TAG, appInfo.getApplicationId() + "is isEmpty");
			return;
		}
		if (!appInfo.getThirdApplicationUrl().endsWith(".apk")) {
			HiveLogger.error(TAG, "download Apk appUrl is not endWith apk ");
			return;
		}
		// An entry already queued under this application id is reused, so a repeated call
		// schedules that same info instead of adding a second one. A new info cloned from the
		// entity is offered to the queue before it is scheduled.
		DownloadInfo downinfo = DownloadQueue.getInstanceDownloadQueue()
				.isWaitingDownload(appInfo.getApplicationId());
		if (null == downinfo) {
			downinfo = DownloadInfo.clone(appInfo);
			DownloadQueue.getInstanceDownloadQueue()
					.offerDownloadUrl(downinfo);
			HiveLogger.error(TAG, "DownloadInfo.clone" + downinfo.getAppName());
		}
		HiveLogger.error(TAG, "DownloadInfo.clone" + downinfo.toString());
		scheduleDownload(downinfo);
	}

	/**
	 * A new task is created only from the failed, idle or paused states. A pending info instead
	 * causes every other running task to be paused, and any other state, such as downloading or
	 * finished, leaves the info unchanged.
	 */
	private void scheduleDownload(DownloadInfo info) {
		if (info.getDownloadState() == STATE_FAILED
				|| info.getDownloadState() == STATE_IDLE
				|| info.getDownloadState() == STATE_PAUSED) {
			info.setAppState(APP_STATE_WAITING);
			info.setDownloadState(STATE_PENDING);
			notifyListeners(info);
			DownloadQueue.getInstanceDownloadQueue().updateDownloadInfo(info);
			HiveLogger.info(TAG, info.getAppName() + "----" + info.getId()
					+ "put state waiting download list");
			DownloadTask task = new DownloadTask(info);
			// Tasks are keyed by info id, so a second task for the same id replaces the earlier
			// entry in the map.
			runningTasks.put(info.getId(), task);
			submitTask(task);
		} else if (info.getDownloadState() == STATE_PENDING) {
			stopOtherDownloads(info);
		}
	}

	private void submitTask(DownloadTask task) {
		ThreadPoolManager.getSerialPool().execute(task);
	}

	public void addListener(DownloadListener2 listener) {
		synchronized (listeners) {
			// The contains check, which uses the listener's equals, keeps each listener registered
			// only once.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(DownloadListener2 listener) {
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}

	public void clearListeners() {
		synchronized (listeners) {
			if (listeners.size() > 0) {
				listeners.clear();
			}
		}
	}

	public void notifyListeners(DownloadInfo info) {
		synchronized (listeners) {
			// A listener must not add or remove listeners from inside onDownloadUpdated. The lock
			// is reentrant, so such a call would go through and change the ArrayList while it is
			// being iterated, which throws ConcurrentModificationException.
			for (DownloadListener2 listener : listeners) {
				listener.onDownloadUpdated(info);
			}
		}
	}

	// 继续下载
	public void resumeDownload(DownloadInfo info) {
		// An info missing from the queue is forced to paused so that scheduleDownload will start
		// it. An info already in the queue keeps its current state, so scheduleDownload acts on it
		// only if that state is failed, idle, paused or pending.
		if (DownloadQueue.getInstanceDownloadQueue().isWaitingDownload(
				info.getId()) == null) {
			info.setDownloadState(DownloadController.STATE_PAUSED);
			DownloadQueue.getInstanceDownloadQueue().offerDownloadUrl(info);
		}
		scheduleDownload(info);
	}

	/**
	 * 重新下载
	 * 
	 * @param info
	 *            显示下载进度
	 *            已下载完成
	 *            安装完成
	 *            下载失败
	 *            重新下载
	 */
	public void restartDownload(DownloadInfo info) {
		// Setting the state to paused makes scheduleDownload create a new task. The current size
		// goes back to "0", and the create time is set to the current epoch milliseconds as a
		// string.
		info.setDownloadState(DownloadController.STATE_PAUSED);
		info.setCurrentSize("0");
		info.setCreateTime(System.currentTimeMillis() + "");
		DownloadQueue.getInstanceDownloadQueue().offerDownloadUrl(info);
		scheduleDownload(info);
	}

	/**
	 * currentInfo is set by every progress callback and cleared on success. currentRequest holds
	 * the handler from the most recent startRequest and is read by all callbacks.
	 */
	DownloadInfo currentInfo;
	com.dravazo.voicecontroller.download.DownloadHandler<File> currentRequest;

	private com.dravazo.voicecontroller.download.DownloadHandler<File> startRequest(
			final DownloadInfo info) {
		// Each request uses a new client, with the User-Agent header copied from the http.agent
		// system property.
		com.dravazo.voicecontroller.download.DownloadHttpClient httpUtils = new com.dravazo.voicecontroller.download.DownloadHttpClient();
		httpUtils.addHeader("User-Agent", System.getProperty("http.agent"));
		// Downloads to the local path that DownloadConfig derives from the URL. Each callback
		// below closes over this call's info, so its updates always go to the DownloadInfo that
		// started this request.
		currentRequest = httpUtils.download(info.getAppUrl(),
				DownloadConfig.getLocalFilePath(info.getAppUrl()), true,
				new DownloadCallback<File>() {
					@Override
					public DownloadCallback<File> configure(
							boolean resumeDownload, int rate) {
						HiveLogger.info(
								TAG,
								"beginContinueDownload progress-> "
										+ info.getAppName() + resumeDownload
										+ "---rate:" + rate);
						return super.configure(resumeDownload, rate);
					}

					@Override
					public void onStart() {
						HiveLogger.info(TAG, "beginContinueDownload onStart-> "
								+ info.getAppName());
						info.setDownloadState(STATE_DOWNLOADING);
						info.setAppState(APP_STATE_WAITING);
						notifyListeners(info);
						DownloadQueue.getInstanceDownloadQueue()
								.updateDownloadInfo(info);
						super.onStart();
					}

					@Override
					public void onProgress(long count, long current) {
						HiveLogger.info(TAG, "beginContinueDownload "
								+ info.getAppName() + "count-> " + count
								+ "---current:" + current);
						DownloadController.this.currentInfo = info;
						info.setAppSize(count + "");
						info.setCurrentSize(current + "");
						// The state is reset to downloading only while the latest handler is
						// neither stopped nor cancelled. A progress tick that arrives after a
						// pause therefore keeps the paused state. The check reads the shared
						// field, which holds the most recently started request.
						if (null != currentRequest && !currentRequest.isStopped()
								&& !currentRequest.isCancelled()) {
							info.setDownloadState(STATE_DOWNLOADING);
							info.setAppState(APP_STATE_WAITING);
						}
						notifyListeners(info);
						DownloadQueue.getInstanceDownloadQueue()
								.updateDownloadInfo(info);
						super.onProgress(count, current);
					}

					@Override
					public void onSuccess(File file) {
						HiveLogger.info(TAG, "beginContinueDownload "
								+ info.getAppName() + "onSuccess file-> "
								+ file);
						// On success the info is marked finished and downloaded and its create
						// time is stamped. It is then removed from both the queue and
						// runningTasks, so it is no longer scheduled or stoppable.
						info.setAppState(APP_STATE_DOWNLOADED);
						info.setDownloadState(STATE_FINISHED);
						info.setCreateTime(System.currentTimeMillis() + "");
						notifyListeners(info);
						DownloadQueue.getInstanceDownloadQueue()
								.updateDownloadInfo(info);
						// 转移下一个任务
						DownloadQueue.getInstanceDownloadQueue()
								.pollDownloadUrl(info.getId());
						if (runningTasks.containsKey(info.getId())) {
							runningTasks.remove(info.getId());
						}
						currentInfo = null;
						super.onSuccess(file);
					}

					@Override
					public void onFailure(Throwable arg0, int errorNo,
							String strMsg) {
						HiveLogger.info(TAG, "beginContinueDownload onFailure "
								+ "errorNo-> " + errorNo + "---strMsg:"
								+ strMsg);
						// HTTP 416 is handled like success: finished state, then removal from the
						// queue and runningTasks. Unlike onSuccess, it does not update the create
						// time or clear currentInfo.
						if (errorNo == 416) {
							HiveLogger.info(TAG, "downloadInfo.getFilePath:"
									+ info.getFilePath());
							info.setDownloadState(STATE_FINISHED);
							info.setAppState(APP_STATE_DOWNLOADED);
							notifyListeners(info);
							DownloadQueue.getInstanceDownloadQueue()
									.updateDownloadInfo(info);
							// 转移下一个任务
							DownloadQueue.getInstanceDownloadQueue()
									.pollDownloadUrl(info.getId());
							if (runningTasks.containsKey(info.getId())) {
								runningTasks.remove(info.getId());
							}
						} else if (errorNo == 0
								&& !("user stop download thread")
										.equals(strMsg)) {
							markFailed(info);
						}
						super.onFailure(arg0, errorNo, strMsg);
					}
				});
		return currentRequest;
	}

	/**
	 * The info stays in the queue and in runningTasks. Because scheduleDownload accepts the failed
	 * state, a later download or resume call can start a new task for it.
	 */
	private void markFailed(DownloadInfo info) {
		info.setDownloadState(STATE_FAILED);
		notifyListeners(info);
		DownloadQueue.getInstanceDownloadQueue().updateDownloadInfo(info);

	}

	/**
	 * The task is stopped, cancelled and removed from runningTasks, and the info is taken out of
	 * the queue. The database record and the file are then deleted on the IO pool rather than on
	 * the calling thread. The deleted state is sent to listeners but is not written back through
	 * updateDownloadInfo.
	 */
	public void deleteDownload(final DownloadInfo info) {
		// 停止当前任务
		if (runningTasks.containsKey(info.getId())) {
			runningTasks.get(info.getId()).downloader.stop();
			runningTasks.get(info.getId()).downloader.cancel(true);
			runningTasks.remove(info.getId());
		}
		if (runningTasks.get(info.getId()) != null) {
			ThreadPoolManager.getSerialPool().removeTask(
					runningTasks.get(info.getId()));
		}
		DownloadQueue.getInstanceDownloadQueue().pollDownloadUrl(info.getId());
		ThreadPoolManager.getIoPool().execute(new Runnable() {
			@Override
			public void run() {
				DaoProvider.getDownloadInfoManager().delete(info);
				FileUtils.deleteFile(info.getFilePath());
			}
		});
		info.setDownloadState(STATE_DELETED);
		notifyListeners(info);
	}

	public void pauseDownload(DownloadInfo info) {
		// The paused state is stored before the downloader is stopped. If no task is registered
		// under this id, only the state and the listeners are updated.
		info.setDownloadState(STATE_PAUSED);
		DownloadQueue.getInstanceDownloadQueue().updateDownloadInfo(info);
		if (runningTasks.get(info.getId()) != null) {
			runningTasks.get(info.getId()).downloader.stop();
			runningTasks.get(info.getId()).downloader.cancel(true);
			ThreadPoolManager.getSerialPool().removeTask(
					runningTasks.get(info.getId()));
			runningTasks.remove(info.getId());

		}
		notifyListeners(info);
	}

	/**
	 * Looks up the queued info by application id; nothing happens when none is queued.
	 */
	public void cancelDownload(HomeAppEntity appEntity) {
		DownloadInfo downloadInfo = DownloadQueue.getInstanceDownloadQueue()
				.isWaitingDownload(appEntity.getApplicationId());
		Log.i(TAG, "downloadInfo：" + downloadInfo);
		if (downloadInfo != null) {
			pauseDownload(downloadInfo);
		}
	}

	/**
	 * 停止全部任务
	 */
	public synchronized void stopAllDownloads() {
		HiveLogger.info(TAG, "stopAllDownload ");
		if (runningTasks != null) {
			if (runningTasks != null && runningTasks.size() == 0) {
				HiveLogger.info(TAG, "stopAllDownload size->" + "0");
				return;
			}
			HiveLogger.info(TAG, "stopAllDownload size->" + runningTasks.size());
			if (DownloadController.getInstance().runningTasks.size() == 0) {
				return;
			}
			// Each task is set to paused, stopped, cancelled, reported, stored and removed from
			// the serial pool. Its entry stays in runningTasks, so a later scheduleDownload for
			// the same id replaces it.
			for (Integer id : DownloadController.getInstance().runningTasks
					.keySet()) {
				DownloadTask task = DownloadController.getInstance().runningTasks
						.get(id);
				task.info.setDownloadState(STATE_PAUSED);
				task.downloader.stop();
				task.downloader.cancel(true);
				notifyListeners(task.info);
				DownloadQueue.getInstanceDownloadQueue().updateDownloadInfo(
						task.info);
				ThreadPoolManager.getSerialPool().removeTask(task);
			}
		}
	}

	/**
	 * Does the same as stopAllDownloads but skips the task whose info id matches the given info,
	 * leaving that one running.
	 */
	public synchronized void stopOtherDownloads(DownloadInfo info) {
		HiveLogger.info(TAG, "stopAllDownload ");
		if (runningTasks != null) {
			if (runningTasks != null && runningTasks.size() == 0) {
				HiveLogger.info(TAG, "stopAllDownload size->" + "0");
				return;
			}
			HiveLogger.info(TAG, "stopAllDownload size->" + runningTasks.size());
			if (DownloadController.getInstance().runningTasks.size() == 0) {
				return;
			}
			for (Integer id : DownloadController.getInstance().runningTasks
					.keySet()) {
				DownloadTask task = DownloadController.getInstance().runningTasks
						.get(id);
				if (task.info.getId() != info.getId()) {
					task.info.setDownloadState(STATE_PAUSED);
					task.downloader.stop();
					task.downloader.cancel(true);
					notifyListeners(task.info);
					DownloadQueue.getInstanceDownloadQueue()
							.updateDownloadInfo(task.info);
					ThreadPoolManager.getSerialPool().removeTask(task);
				}
			}
		}
	}

	/**
	 * downloader stays null until run executes on a pool thread and startRequest returns the
	 * handler.
	 */
	public class DownloadTask implements Runnable {
		private DownloadInfo info;
		private com.dravazo.voicecontroller.download.DownloadHandler<File> downloader;

		public DownloadTask(DownloadInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			HiveLogger.info(TAG,
					info.getAppName() + "download url->" + info.getAppUrl());
			downloader = startRequest(info);
		}
	}

	/**
	 * 进入系统downloadmanager
	 * 
	 * @param context
	 * @param url
	 */
	public void enqueueSystemDownload(Context context, String url) {
		// Saves to the external public directory under the file name that DownloadConfig takes
		// from the URL. It does not touch runningTasks, the queue or the listeners.
		DownloadManager mDownloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		request.setDestinationInExternalPublicDir(
				DownloadConfig.getDownloadDirectory(),
				DownloadConfig.getFileName(url));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
		// This later call replaces the visibility set just above, so the notification shows both
		// while the download runs and after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		mDownloadManager.enqueue(request);
	}
}
