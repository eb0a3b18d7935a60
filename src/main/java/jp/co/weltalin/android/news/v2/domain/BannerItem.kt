package jp.co.weltalin.android.news.v2.domain

/** A timeline row that is an image banner opening linkUrl when tapped. */
interface BannerItem : Timeline {
    val linkUrl: String
}
