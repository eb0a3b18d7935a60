/*
 * Converts between dp and pixels using the display density from DisplayUtils, and returns -1 when
 * the input or the density is not positive.
 */
package melbevia.util;

import android.content.Context;

public final class DensityUtils {
	public static int toPixels(Context context, int dp) {
    int pixels = -1;
    if (dp <= 0) {
      return pixels;
    }
    float density = DisplayUtils.getDensity(context);
    if (Float.compare(density, 0.0F) <= 0) {
      return pixels;
    }
    // The cast truncates: 3 dp at density 1.5 is 4.5, which gives 4 pixels.
    return (int) (dp * density);
  }

  public static int toDp(Context context, int pixels) {
    int dp = -1;
    if (pixels <= 0) {
      return dp;
    }
    float density = DisplayUtils.getDensity(context);
    if (Float.compare(density, 0.0F) <= 0) {
      return dp;
    }
    return (int) (pixels / density);
  }
}
