package co.jaldera.lib.core.util;

import android.util.Base64;

/** Decodes the Base64 the ad config is sent in. */
public final class Decoder {

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
