package jp.co.weltalin.android.news.v2.repository.timeline

import eh.f
import eh.s
import eh.t
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.top.TimelineArticleRequestData
import jp.co.weltalin.android.news.v2.domain.top.TimelineCategoryArticle
import jp.co.weltalin.android.news.v2.domain.top.TimelineCategoryArticleRepository
import jp.co.weltalin.android.news.v2.repository.TimelineArticleResponse

/**
 * Passing another TimelineArticleService replaces the createHttpClient default.
 */
class TimelineCategoryArticleRepositoryImpl(
    val service: TimelineArticleService = createHttpClient(TimelineArticleService::class.java),
) : TimelineCategoryArticleRepository {

    /**
     * Both halves of the pair are built from the same response, so the request data always matches
     * the articles. Errors thrown by service are not caught here and reach the caller.
     */
    override suspend fun load(category: String, start: Int, results: Int, createdTime: Long): Pair<TimelineArticleRequestData, List<TimelineCategoryArticle>> =
        service.load(category, start, results, createdTime).let { response ->
            TimelineArticleResponse.toTimelineArticleRequestData(response) to TimelineArticleResponse.toTimelineCategoryArticle(response)
        }

    /**
     * Same paging arguments as load, but jisCode fills the area endpoint's path segment instead of
     * a category.
     */
    override suspend fun loadPrefecture(jisCode: String, start: Int, results: Int, createdTime: Long): Pair<TimelineArticleRequestData, List<TimelineCategoryArticle>> =
        service.loadPrefecture(jisCode, start, results, createdTime).let { response ->
            TimelineArticleResponse.toTimelineArticleRequestData(response) to TimelineArticleResponse.toTimelineCategoryArticle(response)
        }

    interface TimelineArticleService {
        @f("v2/articleList/{category}/public")
        suspend fun load(
            @s("category") category: String,
            @t("start") start: Int,
            @t("results") results: Int,
            @t("created_time") createdTime: Long,
        ): TimelineArticleResponse

        @f("v2/articleList/area/{jis_code}/public")
        suspend fun loadPrefecture(
            @s("jis_code") jisCode: String,
            @t("start") start: Int,
            @t("results") results: Int,
            @t("created_time") createdTime: Long,
        ): TimelineArticleResponse
    }
}
