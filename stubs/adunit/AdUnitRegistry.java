// Stands in for the ad SDK's ad-unit registry (adunit.AdUnitRegistry, not in this repository): the
// ad units the ad server named in its answers, kept for the process.
package adunit;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AdUnitRegistry {
    private static final Set<String> AD_UNITS = new CopyOnWriteArraySet<>();

    private AdUnitRegistry() {
    }

    public static void register(Context context, String adUnitId) {
        AD_UNITS.add(adUnitId);
    }

    public static boolean isRegistered(String adUnitId) {
        return AD_UNITS.contains(adUnitId);
    }
}
