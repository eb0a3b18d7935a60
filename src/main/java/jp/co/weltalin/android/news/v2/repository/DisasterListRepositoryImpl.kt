package jp.co.weltalin.android.news.v2.repository

import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.DisasterItem
import jp.co.weltalin.android.news.v2.domain.DisasterListRepository
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Disaster notices from the disaster-list API (v1/disasterList). Errors of the service reach the
 * caller.
 */
class DisasterListRepositoryImpl(
    private val service: DisasterListApi = createHttpClient(DisasterListApi::class.java),
) : DisasterListRepository {

    interface DisasterListApi {
        @GET("v1/disasterList")
        suspend fun load(
            @Query("os_id") osId: Int,
            @Query("jis") jis: String,
        ): DisasterListResponse
    }

    /** The API's answer; every field may be missing. */
    data class DisasterListResponse(val disasters: List<Disaster>?) {
        data class Disaster(
            val id: Int?,
            val type: String?,
            val title: String?,
            val text: String?,
            val keywords: List<String>?,
            /** Issue time in seconds. */
            val time: Long?,
        )
    }

    override suspend fun load(osId: Int, jis: String): List<DisasterItem> =
        service.load(osId, jis).disasters.orEmpty()
            // A notice without an id can't be opened or marked read.
            .filter { it.id != null }
            .map {
                DisasterItem(
                    id = it.id ?: 0,
                    type = it.type ?: "",
                    title = it.title ?: "",
                    text = it.text ?: "",
                    keywords = it.keywords.orEmpty(),
                    time = (it.time ?: 0L) * 1000L,
                )
            }
}
