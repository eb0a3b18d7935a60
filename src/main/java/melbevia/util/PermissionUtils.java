/*
 * Reports whether the INTERNET permission is granted to the caller or to this app, by comparing
 * checkCallingOrSelfPermission with PERMISSION_GRANTED.
 */
package melbevia.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
	private static boolean hasPermission(Context context, String permission) {
    return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean hasInternetPermission(Context context) {
    return hasPermission(context, Manifest.permission.INTERNET);
  }
}
