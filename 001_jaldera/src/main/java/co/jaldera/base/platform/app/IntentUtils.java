package co.jaldera.base.platform.app;

import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

	/** An ACTION_SEND intent with a subject, a text and an image. */
	public static Intent createShareIntent(String subject, String text, Uri image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_STREAM, image);
		return intent;
	}
}
