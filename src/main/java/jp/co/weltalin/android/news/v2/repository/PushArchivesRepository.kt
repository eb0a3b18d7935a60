/*
 * Loads push-notification archives over Retrofit and turns the response into one ArchiveSection.
 * The section comes from the feed entry at the feed's display position. Each article is flattened,
 * with null fields replaced by defaults.
 */
package jp.co.weltalin.android.news.v2.repository

import retrofit2.http.GET
import retrofit2.http.Query
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.ArchiveSection
import jp.co.weltalin.android.news.v2.domain.TypedContentLoader
import io.reactivex.Single

/**
 * Tests can pass in a service. Otherwise one is built through createHttpClient.
 */
class PushArchivesRepository(
    private val service: PushArchivesService = createHttpClient(
        PushArchivesService::class.java,
        "YOUR_APP_ID"
    )
) : TypedContentLoader {

    /**
     * Any exception thrown in convert reaches subscribers as an error of the returned Single.
     */
    override fun load(type: String): Single<ArchiveSection> {
        return service.get(type).map { convert(it) }
    }

    interface PushArchivesService {
        @GET("v1/push/archives")
        fun get(@Query("type") type: String): Single<PushArchivesResponse>
    }

    private fun convert(response: PushArchivesResponse): ArchiveSection {
        // If no displayPosition is sent, the first entry is used. A position of 2 picks the third
        // entry.
        val position = response.feed.displayPosition ?: 0
        // Here `let` runs even when the entry list is null. In that case every field of the
        // section falls back to its default and articles is empty.
        return response.feed.entry?.get(position).let {
            // The article's deepLink serviceCode becomes service and its id becomes subCategory.
            // Missing images use ImageData.emptyImage().
            ArchiveSection(
                date = it?.date ?: "",
                type = it?.type ?: "",
                title = it?.title ?: "",
                isToday = it?.isToday ?: false,
                articles = it?.articles?.map { article ->
                    ArchiveSection.ArchiveSectionArticle(
                        contentId = article.id ?: "",
                        title = article.title ?: "",
                        shareUrl = article.url ?: "",
                        isDead = article.isDead ?: false,
                        service = article.deepLink?.serviceCode ?: "",
                        subCategory = article.deepLink?.id ?: "",
                        commentCount = article.comment?.count ?: 0,
                        thumbImage = article.image?.thumb ?: ImageData.emptyImage(),
                        wideImage = article.image?.wide ?: ImageData.emptyImage(),
                        hdImage = article.image?.hd ?: ImageData.emptyImage()
                    )
                } ?: listOf()
            )
        }
    }
}
