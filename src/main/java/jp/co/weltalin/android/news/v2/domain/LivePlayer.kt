package jp.co.weltalin.android.news.v2.domain

/** A live stream shown in a list row: its title and the page of its web player. */
interface LivePlayer {
    val title: String
    val playerUrl: String
}
