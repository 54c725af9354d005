/*
 * FIFO queue of pending install tasks, held as one shared LinkedList together with a parallel list
 * of package names that grows on offer and shrinks on poll.
 */
package com.dravazo.voicecontroller.download;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppInstallQueue extends LinkedList<AppInstallTask>{

	
	private List<String> packageList =new ArrayList<String>();

	private static AppInstallQueue instance;

	private static final long serialVersionUID = 7903495454725364946L;

	private AppInstallQueue(){
		
	}
	
	public static AppInstallQueue getInstanceAppInstallQueue(){
		if(instance == null){
			instance = new AppInstallQueue();
		}
		return instance;
	}
	
	/**
	 * The task and its app must be non-null, since getApp().getPackageName() is called; offering a
	 * duplicate queues it and lists its name twice.
	 */
	public void offerInstallUrl(AppInstallTask install){
		
		instance.offer(install);
		packageList.add(install.getApp().getPackageName());
	}
	
	public AppInstallTask pollInstallUrl(){
		AppInstallTask install  =instance.poll();
		if (install!=null) {
			// List.remove(Object) drops only the first matching name, so one copy stays for each
			// duplicate still queued.
			packageList.remove(install.getApp().getPackageName());
		}
		return install;
	}

}
