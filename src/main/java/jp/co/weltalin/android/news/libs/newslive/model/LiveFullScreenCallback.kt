/*
 * Receives a web page's full-screen custom view with its callback, and a request to hide it again.
 */
package jp.co.weltalin.android.news.libs.newslive.model

import android.view.ViewGroup
import android.webkit.WebChromeClient

interface LiveFullScreenCallback {
    fun show(view: ViewGroup, chromeCallBack: WebChromeClient.CustomViewCallback)
    fun hide()
}
