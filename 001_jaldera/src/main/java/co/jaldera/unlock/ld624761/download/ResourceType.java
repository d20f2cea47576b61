/*
 * Download resource kinds, each holding the int code stored as a DownloadTask's type. fromTask
 * maps that code back to its constant.
 */
package co.jaldera.unlock.ld624761.download;

import lib.download.core.task.DownloadTask;

public enum ResourceType {
	Dialog(6),
	Private(7),
	Act(8),
	Attachment(9),
	WallPaper(10),
	Pic(11),
	Media(12),
	Audio(13),
	DiyTemplate(14),
	DiyWallpaper(15),
	DiyFont(16),
	unlocker(17),
	PicMaterial(18),
	Gif(19),
	Apk(20),
	;

	
	private ResourceType(int code) {
		this.code = code;
	}


	/**
	 * The codes run from 6 to 20 with no gaps, and these are the values passed to the store.
	 */
	public final int code;
	
	
	/**
	 * A constant added to the enum needs a branch here too, or its tasks will map to Dialog. task
	 * must not be null.
	 */
	public static ResourceType fromTask(DownloadTask task){
		// Dialog is the fallback, so an unknown code such as 5 or 21 returns Dialog, not null.
		ResourceType resourceType = ResourceType.Dialog;
		if(task.type == Dialog.code){
			resourceType = Dialog;
		}else if(task.type == Private.code){
			resourceType = Private;
		}else if(task.type == Act.code){
			resourceType = Act;
		}else if(task.type == WallPaper.code){
			resourceType = WallPaper;
		}else if(task.type == DiyWallpaper.code){
			resourceType = DiyWallpaper;
		}else if(task.type == Attachment.code){
			resourceType = Attachment;
		}else if(task.type == Pic.code){
			resourceType = Pic;
		}else if(task.type == Media.code){
			resourceType = Media;
		}else if(task.type == Audio.code){
			resourceType = Audio;
		}else if(task.type == DiyTemplate.code){
			resourceType = DiyTemplate;
		}else if(task.type == DiyFont.code){
			resourceType = DiyFont;
		}else if(task.type == unlocker.code){
			resourceType = unlocker;
		}else if(task.type == PicMaterial.code){
			resourceType = PicMaterial;
		}else if(task.type == Gif.code){
			resourceType = Gif;
		}else if(task.type == Apk.code){
			resourceType = Apk;	
		}
		return resourceType;
	} 
}
