/*
 * Returns a random UUID string kept in private SharedPreferences, whose file name comes from a
 * string resource, so later calls return the same value until that data is removed.
 */
package foundation

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID
import jp.co.weltalin.gyao.foundation.R

object InstallIdentifier {

    @JvmStatic
    fun loadOrCreateUuid(context: Context): String {
        val prefsName = context.getString(R.string.preferences_name)
        val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

        // A missing key gives the empty default, so both a missing and an empty stored value lead
        // to a new UUID.
        var uuid = prefs.getString("uuid", "")!!
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString()
            // apply() saves in the background, so the new UUID is returned before the write
            // finishes.
            prefs.edit().putString("uuid", uuid).apply()
        }

        return uuid
    }
}
