package acookie

import android.content.Context

/**
 * The device's advertising ID and the user's ad-tracking opt-out. Both are null when they can't be
 * read (no Play services, or called on the main thread).
 */
interface GaidProvider {
    fun getGaid(context: Context): String?
    fun getOptOut(context: Context): Boolean?
}
