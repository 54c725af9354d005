/*
 * Compares the server's app list with the versions of apps installed on the device, records which
 * apps have a newer server version, and tells in-process listeners whether any update is pending.
 * checkAppUpdates drives the flow: it reads installed version codes through
 * getInstalledVersionCodes, creates or updates DownloadInfo records, re-queues some stored
 * downloads, and ends with notifyUpdateState, which saves the pending list and sends a local
 * broadcast. The single instance from getInstance keeps updateList between calls, so
 * getUpdateCount and removeUpdate work on the result of the latest check.
 */
package com.dravazo.voicecontroller.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.download.DownloadQueue;
import com.dravazo.voicecontroller.download.DownloadConfig;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.entity.HomeAppEntity;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.utils.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppService {

	/**
	 * Pending update records. checkAppUpdates rebuilds it on each call and removeUpdate takes
	 * entries out, so the count reflects the latest check.
	 */
	private List<DownloadInfo> updateList = new ArrayList<DownloadInfo>();
	
	/**
	 * Only entries with applicationUrlType 3 and a non-empty Android address are handled, and the
	 * address is looked up as a package name in versionMap. Example: installed versionCode 12 and
	 * server versionCode 15 gives 15 > 12, so the record joins updateList; equal codes of 12 fall
	 * to the branch that sets state "2".
	 */
	public void checkAppUpdates(List<HomeAppEntity> appList) {
		updateList.clear();
		Map<String, Integer> versionMap = getInstalledVersionCodes(AppContext.getContext());
		for (int i = 0; i < appList.size(); i++) {
			if (appList.get(i).getApplicationUrlType()==3 && !"".equals(appList.get(i).getApplicationAndroidAddress())) {
				if (appList.get(i).getApplicationId()!=0 && versionMap.containsKey(appList.get(i).getApplicationAndroidAddress())) {
					int localVersionCode=versionMap.get(appList.get(i).getApplicationAndroidAddress());
					int updateVersionCode=appList.get(i).getThirdApplicationVersionCode();
					Log.i("test", " update downloadInfo："+appList.get(i).getApplicationAndroidAddress()+"-----localVersionCode:"+localVersionCode+"----serverVersionCode:"+updateVersionCode);
					
					if (updateVersionCode > localVersionCode) {
						// Reuses the stored record for this id; when none exists, one is cloned
						// from the server entity and saved before the fields below overwrite it.
						DownloadInfo downloadInfo = DaoProvider.getDownloadInfoManager().findById(appList.get(i).getApplicationId());
						if (downloadInfo==null) {
							downloadInfo=DownloadInfo.clone(appList.get(i));
							downloadInfo.setAppState("1");
							DaoProvider.getDownloadInfoManager().save(downloadInfo);
						}
						//表明该应用需要更新
						downloadInfo.setAppState("1");
						downloadInfo.setAppUrl(appList.get(i).getThirdApplicationUrl());  
						downloadInfo.setAppVersionCode(appList.get(i).getThirdApplicationVersionCode());
						downloadInfo.setAppVersionName(appList.get(i).getThirdApplicationVersionNumber());
						downloadInfo.setFilePath(DownloadConfig.getLocalFilePath(appList.get(i).getThirdApplicationUrl()));
						downloadInfo.setAppName(appList.get(i).getApplicationName());
						downloadInfo.setIconUrl(appList.get(i).getApplicationIconUrl());
						Log.i("test", " update downloadInfo 11："+downloadInfo.toString());
						// Records added here are not saved one by one; notifyUpdateState writes
						// the whole list with saveAll once the loop ends.
						updateList.add(downloadInfo);
					}else {
						DownloadInfo downloadInfo = DaoProvider.getDownloadInfoManager().findById(appList.get(i).getApplicationId());
						if (downloadInfo!=null) {
							Log.i("test", " update downloadInfo 22："+downloadInfo.toString());
							downloadInfo.setAppState("2");//表明该应用不需要更新
							DaoProvider.getDownloadInfoManager().save(downloadInfo);
						}
					}
				}else if(appList.get(i).getApplicationId()!=0){                 //本地未安装,状态为0的下载任务重新加入下载队列
					// Besides apps absent from the device, system and updated system apps also
					// reach this branch, because getInstalledVersionCodes leaves them out of
					// versionMap.
					DownloadInfo downLoadInfo = DaoProvider.getDownloadInfoManager().loadById(appList.get(i).getApplicationId());
					if (downLoadInfo!=null&& "0".equals(downLoadInfo.getAppState())) {
						Log.i("test", " downloadInfo："+downLoadInfo.toString());
						downLoadInfo.setDownloadState(3);
						DownloadQueue.getInstanceDownloadQueue().offerDownloadUrl(downLoadInfo);
					}
				}
			}
		}
		notifyUpdateState();
	}

	public int getUpdateCount() {
		return updateList==null?0:updateList.size();
	}

	/**
	 * Removes by equals and sends no broadcast, so listeners learn the new count only on the next
	 * notifyUpdateState.
	 */
	public void removeUpdate(DownloadInfo downloadInfo){
		if (updateList!=null && updateList.size()>0)
		{
			updateList.remove(downloadInfo);
			Log.i("AppService", "REMOVE UPDATE " + downloadInfo.getAppName()+"");
		}

	}

	public void notifyUpdateState() {
		// With an empty list nothing is saved and the broadcast only carries false.
		if (updateList==null||updateList.isEmpty()) {
			sendUnreadBroadcast(false);
		}else {
			Log.i("test", "needUpdate downloadInfoList："+updateList.toString());
			DaoProvider.getDownloadInfoManager().saveAll(updateList);
			sendUnreadBroadcast(true);
		}
	}

	public static void sendUnreadBroadcast(boolean isHasUpdate) {
		Intent intent = new Intent();
		intent.setAction("com.dravazo.voicecontroller.action.UNREAD_MESSAGE");
		intent.putExtra("hasUnreadMessage", isHasUpdate);
		LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
	}

	public static AppService getInstance() {
		return SingletonHolder.instance;
	}

	private static final class SingletonHolder {
		private static final AppService instance = new AppService();
	}

	private Map<String, Integer> getInstalledVersionCodes(Context ctx) {
		Map<String, Integer> lshMap = new HashMap<String, Integer>();
		List<PackageInfo> pkgInfoList = ctx.getPackageManager()
				.getInstalledPackages(0);

		for (PackageInfo pkgInfo : pkgInfoList) {
			if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
				HiveLogger.info("AppService", "getAllApps->" + pkgInfo.packageName);
				lshMap.put(pkgInfo.packageName, pkgInfo.versionCode);
			}
		}
		return lshMap;
	}

}
