/*
 * Pairs an app entity with a download URL for the install queue; both are plain mutable
 * properties, and app starts as null.
 */
package com.dravazo.voicecontroller.download;

import com.dravazo.voicecontroller.entity.AppEntity;

public class AppInstallTask {

	private AppEntity app = null;

	private String url;

	public AppEntity getApp() {
		return app;
	}

	public void setApp(AppEntity app) {
		this.app = app;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
