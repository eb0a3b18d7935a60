package jp.co.weltalin.android.sylemex.config

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.co.weltalin.android.sylemex.R

/**
 * Settings of the available-area check: where the check request goes and what the dialog shown in
 * an unavailable area says.
 *
 * The check server's base URL is read from the system property [PROPERTY_BASE_URL], then from the
 * string resource `sylemex_area_check_base_url`, and falls back to [DEFAULT_BASE_URL].
 */
class AvailableAreaCheckConfiguration(context: Context) {

    /** Base URL of the area-check server, always ending with "/". */
    val baseUrl: String

    /** URL the check request is sent to. */
    val checkUrl: String

    /** What the unavailable-area dialog shows. */
    val alertConfig: AlertConfig

    init {
        val appContext = context.applicationContext ?: context
        val configured = System.getProperty(PROPERTY_BASE_URL)?.trim().takeUnless { it.isNullOrEmpty() }
            ?: appContext.getString(R.string.sylemex_area_check_base_url).trim().takeUnless { it.isEmpty() }
            ?: DEFAULT_BASE_URL
        baseUrl = if (configured.endsWith("/")) configured else "$configured/"
        checkUrl = baseUrl + CHECK_PATH
        alertConfig = AlertConfig(
            title = null,
            message = null,
            url = appContext.getString(R.string.sylemex_available_area_url).trim().takeUnless { it.isEmpty() },
            isBlocking = true
        )
    }

    /**
     * Contents of the unavailable-area dialog. A null title or message leaves the dialog's default
     * text; the button is only shown for a valid url; a blocking dialog stays open after the url is
     * opened.
     */
    class AlertConfig(
        val title: String?,
        val message: String?,
        val url: String?,
        val isBlocking: Boolean
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(message)
            dest.writeString(url)
            dest.writeInt(if (isBlocking) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<AlertConfig> {
            override fun createFromParcel(source: Parcel): AlertConfig = AlertConfig(
                title = source.readString(),
                message = source.readString(),
                url = source.readString(),
                isBlocking = source.readInt() != 0
            )

            override fun newArray(size: Int): Array<AlertConfig?> = arrayOfNulls(size)
        }
    }

    companion object {
        const val PROPERTY_BASE_URL = "sylemex.areacheck.base_url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:18080/"
        private const val CHECK_PATH = "v1/areacheck"
    }
}
