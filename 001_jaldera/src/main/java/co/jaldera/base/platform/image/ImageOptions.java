package co.jaldera.base.platform.image;

/** How ImageLoader shows an image: the drawable shown until it has loaded. */
public final class ImageOptions {
	final int placeHolder;

	public ImageOptions(int placeHolder) {
		this.placeHolder = placeHolder;
	}
}
