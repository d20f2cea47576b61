/*
 * Callback for one ad image download started by AdManager.downloadImages. The list and total stay
 * fixed, while AdManager.imageIndex selects the current ad. Errors and cancels are ignored, so a
 * failed image download ends the chain without storing the remaining ads or calling refresh.
 */
package co.jaldera.unlock.ld624761.ad;

import android.util.Log;

import co.jaldera.lib.core.net.DownloadCallback;

import java.io.File;
import java.util.List;

final class ImageDownloadListener implements DownloadCallback {
	  final File file;
	  final List ads;
	  final AdManager adManager;
	  int total;	  
	  
	  ImageDownloadListener(AdManager adManager, List ads, File file, int total)
	  {
	    super();
	    this.adManager = adManager;
	    this.ads = ads;
	    this.file = file;
	    this.total = total;
	  }

	  @Override
	  public final void onStart()
	  {
	  }

	  @Override
	  public final void onProgress()
	  {
		  
	  }

	// stores the ad, then downloads the next image until all are done
	@Override
	public void onComplete() {
		// The stored image path is the absolute path of the .tmp file the download wrote.
		adManager.adDb.insertAd((AdBean)ads.get(adManager.imageIndex), file.getAbsolutePath());
		adManager.imageIndex ++;
		Log.d("by", adManager.imageIndex + "");
		Log.d("by", total + "");
		if(adManager.imageIndex != total){
    		adManager.downloadImages(ads);			
		} else {
			adManager.listener.refresh();
			adManager.imageIndex = 0;
		}
	}

	@Override
	public void onError() {
		
	}

	@Override
	public void onCancel() {
		
	}

}
