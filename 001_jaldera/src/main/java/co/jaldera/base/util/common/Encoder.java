package co.jaldera.base.util.common;

import android.util.Base64;

/** Base64, as the server protocol carries the cert. */
public final class Encoder {

	public static byte[] encode(byte[] bytes) {
		return Base64.encode(bytes, Base64.NO_WRAP);
	}
}
