package jp.co.weltalin.android.news.v2.app.top.viewholder

/** A list row that opens url when tapped (UrlOpener picks the in-app screen or the browser). */
data class OpenUrlItem(val url: String)
