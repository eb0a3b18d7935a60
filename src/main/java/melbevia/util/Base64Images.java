package melbevia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Turns Base64 text into bytes and then into a Bitmap, yielding null instead of throwing when the
 * text is not valid Base64.
 */
public final class Base64Images {
	public static Bitmap decodeBitmap(String base64String) {
		byte[] bytes = decodeBase64(base64String);
		// decodeByteArray also gives null for bytes that do not form a decodable image.
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static byte[] decodeBase64(String base64String) {
		try {
			return Base64.decode(base64String, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			AdLog.warnWithThrowable("Failed to decode string to Base64 byte[]", e);
			return null;
		}
	}
}
