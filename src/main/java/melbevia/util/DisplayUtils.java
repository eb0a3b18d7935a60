package melbevia.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {
	private DisplayUtils() {
	}

	/**
	 * Logical density of the display (1.0 at 160 dpi); 0 without a context, which callers treat as
	 * "unknown".
	 */
	public static float getDensity(Context context) {
		DisplayMetrics metrics = getMetrics(context);
		return metrics == null ? 0f : metrics.density;
	}

	/** Current display width in pixels (changes with rotation); 0 without a context. */
	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = getMetrics(context);
		return metrics == null ? 0 : metrics.widthPixels;
	}

	/** Current display height in pixels (changes with rotation); 0 without a context. */
	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = getMetrics(context);
		return metrics == null ? 0 : metrics.heightPixels;
	}

	private static DisplayMetrics getMetrics(Context context) {
		return context == null ? null : context.getResources().getDisplayMetrics();
	}
}
