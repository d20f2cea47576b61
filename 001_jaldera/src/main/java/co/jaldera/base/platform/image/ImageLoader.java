package co.jaldera.base.platform.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads images from http URLs or file paths. */
public final class ImageLoader {
	private static ImageLoader instance;

	public static ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	public void display(String url, ImageView view) {
		display(url, view, null);
	}

	/** Loads on a worker thread and sets the image on the main thread, unless the view was given another url meanwhile. */
	public void display(final String url, final ImageView view, ImageOptions options) {
		if (options != null)
			view.setImageResource(options.placeHolder);
		view.setTag(url);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);
				if (bitmap == null)
					return;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag()))
							view.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	/** Loads the image on the calling thread; null when it can't be had. */
	public Bitmap loadBitmap(String url) {
		if (url == null)
			return null;
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			return BitmapFactory.decodeFile(url);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
