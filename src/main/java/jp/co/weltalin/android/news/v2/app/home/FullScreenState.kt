package jp.co.weltalin.android.news.v2.app.home

import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * Whether a web page's live video is shown full screen; while it is, the view to show and the
 * callback that ends full screen are kept with it.
 */
data class FullScreenState(
    val isFullScreen: Boolean,
    val liveView: ViewGroup?,
    val chromeCallback: WebChromeClient.CustomViewCallback?
)
