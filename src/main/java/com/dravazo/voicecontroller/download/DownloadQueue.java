/*
 * Tracks download records by id in an in-memory map and mirrors additions and updates to the
 * database on the IO thread pool. The map changes at once on the calling thread and the database
 * write is queued afterwards, so isWaitingDownload sees a new record before it is persisted.
 * Removal touches only the map and leaves the stored row in place.
 */
package com.dravazo.voicecontroller.download;

import android.util.Log;

import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.entity.HomeAppEntity;
import com.dravazo.voicecontroller.comman.ThreadPoolManager;

import java.util.HashMap;
import java.util.LinkedList;

public class DownloadQueue extends LinkedList<HomeAppEntity> {

	private static DownloadQueue instance;

	private HashMap<Integer, DownloadInfo> appList = new HashMap<Integer, DownloadInfo>();

	private static final long serialVersionUID = -3547040418626947274L;

	private DownloadQueue() {

	}

	public static DownloadQueue getInstanceDownloadQueue() {
		if (instance == null) {
			instance = new DownloadQueue();
		}
		return instance;
	}

	public void offerDownloadUrl(final DownloadInfo downloadInfo) {
		// A record whose id is already held replaces the earlier one.
		appList.put(downloadInfo.getId(), downloadInfo);
        Log.e("DownloadQueue:", "appList.size: "+appList.size()+"offerDownloadUrl ---downloadInfo:"+downloadInfo.toString());
		ThreadPoolManager.getIoPool().execute(new Runnable() {
			@Override
			public void run() {
				DaoProvider.getDownloadInfoManager().insert(downloadInfo);
			}
		});
	}

    /**
     * The same map update as offerDownloadUrl, but with no database insert, for records that
     * should live only in memory.
     */
    public void offerDownloadUrlMemeory(final DownloadInfo downloadInfo) {
        appList.put(downloadInfo.getId(), downloadInfo);
    }

	public void updateDownloadInfo(final DownloadInfo downloadInfo) {
		appList.put(downloadInfo.getId(), downloadInfo);
		ThreadPoolManager.getIoPool().execute(new Runnable() {
			@Override
			public void run() {
				DaoProvider.getDownloadInfoManager().update(downloadInfo);
			}
		});
	}

	/**
	 * The int id is boxed to Integer, so this removes by key and not by list index.
	 */
	public void pollDownloadUrl(int downId) {
		appList.remove(downId);
	}

	/**
	 * Returns the stored record for the id, or null when none is held; the log lines do not affect
	 * the result.
	 */
	public DownloadInfo isWaitingDownload(int downId) {
		Log.d("DownloadQueue","isWaitingDownload size:"+appList.size());
		Log.d("DownloadQueue","isWaitingDownload size:"+appList.toString());
		if(appList.get(downId)!=null){
			Log.d("DownloadQueue","isWaitingDownload size:"+appList.get(downId));
		}

		return appList.get(downId);
	}
}
