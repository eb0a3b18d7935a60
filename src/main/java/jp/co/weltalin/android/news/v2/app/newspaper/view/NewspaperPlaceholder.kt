/*
 * Marker rows for an empty topic block or an empty newspaper list.
 */
package jp.co.weltalin.android.news.v2.app.newspaper.view

sealed class NewspaperPlaceholder {
    object NoTopics : NewspaperPlaceholder()

    object NoContent : NewspaperPlaceholder()
}
