/*
 * Wraps a domain Error so it can be shown either in place of the topic rows or in place of the
 * whole newspaper list.
 */
package jp.co.weltalin.android.news.v2.app.newspaper.view

import jp.co.weltalin.android.news.v2.domain.Error

sealed class NewspaperError {
    abstract val error: Error

    data class TopicsError(override val error: Error) : NewspaperError() {
        override fun toString() = "Topics(error=$error)"
    }

    data class FullError(override val error: Error) : NewspaperError() {
        override fun toString() = "Full(error=$error)"
    }
}
