package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

/** Pages of the video list: whether a further page exists, and the page's articles. */
interface LiveListRepository {
    /** [page] counts from 1. */
    fun load(page: Int): Single<Pair<Boolean, List<ArticleEntry>>>
}
