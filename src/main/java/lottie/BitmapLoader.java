/*
 * Callback that supplies the bitmap for an image asset, or null.
 */
package lottie;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface BitmapLoader {
  @Nullable Bitmap loadBitmap(LottieImageAsset asset);
}
