package jp.co.weltalin.android.news.v2.domain

/** Where the URL of the my-page icon is kept. */
interface MyPageIconRepository {
    /** The saved URL; "" when none was saved. */
    fun loadIconUrl(): String
    fun saveIconUrl(iconUrl: String)
}
