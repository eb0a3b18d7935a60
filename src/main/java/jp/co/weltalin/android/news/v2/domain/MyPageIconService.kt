package jp.co.weltalin.android.news.v2.domain

/** Reads and saves the URL of the icon shown for my page. */
interface MyPageIconService {
    fun loadIconUrl(): String
    fun saveIconUrl(iconUrl: String)
}
