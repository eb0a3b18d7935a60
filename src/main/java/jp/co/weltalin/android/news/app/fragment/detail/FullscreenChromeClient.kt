/*
 * Hands WebView fullscreen video to the fragment's fullscreen helper, hiding the RecyclerView
 * while the custom view is shown and restoring it on exit.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import androidx.recyclerview.widget.RecyclerView

class FullscreenChromeClient(private val rv: RecyclerView?, private val fr: ArticleTimeLineFragment) : WebChromeClient() {

    // Falls back to a blank 1x1 bitmap when no default poster is available
    override fun getDefaultVideoPoster(): Bitmap? {
        return if (super.getDefaultVideoPoster() == null) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else super.getDefaultVideoPoster()
    }

    override fun onHideCustomView() {
        rv?.visibility = View.VISIBLE
        // The list is made visible before the helper tears down the custom view.
        fr.getFullscreenHelper().hideCustomView()
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // When rv is null, only the handoff to the helper happens.
        rv?.visibility = View.GONE
        fr.getFullscreenHelper().showCustomView(view, callback)
    }

}
