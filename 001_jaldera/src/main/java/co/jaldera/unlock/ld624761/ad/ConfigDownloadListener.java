/*
 * Handles the finished config download. It reads the saved file and decodes it with Decoder, then
 * URL-decodes the result into JSON and parses the ads. It then deletes stored ads whose end time
 * has passed and starts AdManager's image download chain for the new list. The start, progress,
 * error and cancel callbacks do nothing.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.lib.core.net.DownloadCallback;
import co.jaldera.lib.core.util.Decoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.List;

final class ConfigDownloadListener implements DownloadCallback {

	  final File file;
	  final AdManager adManager;
	  
	  ConfigDownloadListener(AdManager adManager, File file)
	  {
	    super();
	    this.adManager = adManager;
	    this.file = file;
	  }

	  @Override
	  public final void onStart()
	  {
	  }

	  @Override
	  public final void onProgress()
	  {
		  
	  }

	@Override
	public void onComplete() {
		// Lines are joined without separators, so any line breaks in the file are dropped before
		// decoding.
		String cont = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(new FileInputStream(file));

			BufferedReader buffer = new BufferedReader(inputReader);
			String info;
			while (true) {
				info = buffer.readLine();
				if (info == null)
					break;
				cont = cont + info;
			}
			buffer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] decodeContent = Decoder.decode(cont);
		String data = URLDecoder.decode(new String(decodeContent));
		List list;
		list = AdBean.fromJson(data);
		// drop stored ads that have expired
		List adList = adManager.adDb.queryAll();
		for (int i = 0; i < adList.size(); i++)
			if (Long.parseLong(((AdBean) adList.get(i)).getEndTime()) < System.currentTimeMillis())
				adManager.adDb.deleteAd(((AdBean) adList.get(i)).getId());

		adManager.downloadImages(list);

	}

	@Override
	public final void onError() {

	}

	@Override
	public final void onCancel() {

	}

}
