// Stands in for the ad SDK's ad-unit set-up (adunit.AdUnitInitializer, not in this repository): run
// once per process before the first ad unit is registered; it keeps the application context.
package adunit;

import android.content.Context;

public final class AdUnitInitializer {
    private static volatile Context appContext;

    private AdUnitInitializer() {
    }

    public static synchronized void initialize(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
