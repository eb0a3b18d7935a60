/*
 * Makes a 20-millisecond vibration through the app context, but only when the system
 * haptic-feedback setting is on.
 */
package app.comment2

import android.content.Context
import android.os.Vibrator
import android.provider.Settings
import appcontext.AppContextHolder

fun performHapticFeedback() {
    try {
        // The setting defaults to 0 when it is absent, so only an explicit 1 vibrates. Any
        // exception from the lookup or the vibrator is swallowed.
        if (Settings.System.getInt(AppContextHolder.get().contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1) {
            val vibrator = AppContextHolder.get().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(20)
        }
    } catch (e: Exception) {
        /* Do nothing */
    }
}
