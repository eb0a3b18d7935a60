package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Completable

/** Sends reactions to articles to the server. */
interface ReactionRepository {
    fun vote(contentId: String, mediaId: String, reactionType: String, serviceId: String): Completable

    fun cancel(contentId: String, mediaId: String, reactionType: String, serviceId: String): Completable
}
