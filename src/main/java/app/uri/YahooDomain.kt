/*
 * True if the host contains either listed substring; no host gives false.
 */
package app.uri

import android.net.Uri

val Uri.isYahooDomain: Boolean
    get() = host?.let {
        it.contains("weltalin.co.jp") || it.contains("yahooapis.jp")
    } ?: false
