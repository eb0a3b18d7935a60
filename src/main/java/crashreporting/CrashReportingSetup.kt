/*
 * Turns on Crashlytics crash report collection through the shared FirebaseCrashlytics instance.
 */
package crashreporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashReportingSetup {
    /**
     * Enables Crashlytics crash report collection.
     */
    @JvmStatic
    fun enableCollection() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }
}
