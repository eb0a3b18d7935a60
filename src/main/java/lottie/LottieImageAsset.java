/*
 * Describes one image used by an animation: width, height, id, file name and directory, all fixed
 * at construction, plus a bitmap slot that starts null and can be filled or cleared later through
 * setBitmap, so a null from getBitmap means none has been set.
 */
package lottie;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class LottieImageAsset {
  private final int width;
  private final int height;
  private final String id;
  private final String fileName;
  private final String directory;
  @Nullable private Bitmap bitmap;

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public LottieImageAsset(int width, int height, String id, String fileName, String directory) {
    this.width = width;
    this.height = height;
    this.id = id;
    this.fileName = fileName;
    this.directory = directory;
  }

  @Nullable public Bitmap getBitmap() {
    return bitmap;
  }

  public String getFileName() {
    return fileName;
  }

  public int getHeight() {
    return height;
  }

  public String getId() {
    return id;
  }

  public int getWidth() {
    return width;
  }

  public void setBitmap(@Nullable Bitmap bitmap) {
    this.bitmap = bitmap;
  }
}
