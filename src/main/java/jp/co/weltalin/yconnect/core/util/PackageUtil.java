package jp.co.weltalin.yconnect.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.yconnect.sdk.SharedDataService;

/**
 * Package look-ups for the shared-data activities.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    /**
     * Packages that host {@link SharedDataService}: this app first, then every installed package
     * whose service answers the service's class name as action. Each name appears once.
     */
    public static List<String> getPackageList(Context context) {
        List<String> packages = new ArrayList<String>();
        packages.add(context.getPackageName());

        Intent intent = new Intent(SharedDataService.class.getName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services != null) {
            for (ResolveInfo info : services) {
                if (info.serviceInfo == null) {
                    continue;
                }
                String packageName = info.serviceInfo.packageName;
                if (packageName != null && !packages.contains(packageName)) {
                    packages.add(packageName);
                }
            }
        }
        return packages;
    }
}
