package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

/** Tells whether posting a comment on an article should first warn about election rules. */
interface ElectionCommentWarningChecker {
    fun shouldShowElectionCommentWarning(contentId: String): Single<Boolean>
}
