/*
 * Declares synchronous image loading from a URL, returning a Bitmap or null.
 */
package jp.co.weltalin.android.news.v2.domain

import android.graphics.Bitmap

interface ImageLoader2 {
    fun load(url: String): Bitmap?
}
