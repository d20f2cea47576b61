/*
 * Builds a DownloadTask tagged with the resource type's code, with its three trailing string
 * fields left empty.
 */
package co.jaldera.unlock.ld624761.download;

import lib.download.core.task.DownloadTask;

public final class TaskFactory {
	
	public static DownloadTask create(long id,String originUrl,String title,String saveTo,String icon,ResourceType resourceType){
		DownloadTask task = new DownloadTask(id,originUrl, title, saveTo, icon, resourceType.code,"","","");
		// Private tasks are neither unzipped nor installed, DiyTemplate tasks only skip unzipping,
		// and other types keep the task's defaults.
		switch(resourceType){
		case Private:
			task.unzip = false;
			task.install = false;
			break;
		case DiyTemplate:
			task.unzip = false;
			break;
		default:
			break;
		}
		return task;
	}
	
}
