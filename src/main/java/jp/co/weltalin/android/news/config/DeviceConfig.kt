package jp.co.weltalin.android.news.config

import android.content.Context
import jp.co.weltalin.android.news.libs.tools.Preferences
import java.util.UUID

/** Identity of this installation towards the push registration server. */
object DeviceConfig {
    private const val DEVICE_ID_KEY = "device_uuid"

    /**
     * A random id made on first use and kept in the "device" preferences, so it is stable for the
     * life of the installation.
     */
    @JvmStatic
    @Synchronized
    fun getDeviceId(context: Context): String {
        val prefs = Preferences(context, "device")
        val saved = prefs.getString(DEVICE_ID_KEY, "")
        if (!saved.isNullOrEmpty()) return saved
        return UUID.randomUUID().toString().also { prefs.putString(DEVICE_ID_KEY, it) }
    }

    /**
     * Server environment the device registers in, sent as "device": 0 production, 1 test
     * (see [NewsConfig.isTestBuild]).
     */
    @JvmStatic
    fun getEnvironmentCode(): Int = if (NewsConfig.isTestBuild()) 1 else 0
}
