package jp.co.weltalin.android.news.v2.domain

/**
 * 空 Timeline 時の表示用 Article
 *
 */

val emptyTimelineNotification = Article(
    "",
    "",
    "",
    "",
    "",
    ""
)
