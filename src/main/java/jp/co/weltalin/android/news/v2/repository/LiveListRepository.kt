/*
 * Loads one page of the live list through a Retrofit service and turns the response into a
 * has-next flag plus domain ArticleEntry items. Each nullable response field gets a default, so
 * missing fields still produce an entry.
 */
package jp.co.weltalin.android.news.v2.repository

import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Single
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.ArticleEntry
import jp.co.weltalin.android.news.v2.domain.Type

/**
 * ライブ配信関連APIからデータのロードを行うリポジトリ
 */
class LiveListRepository(
  private val service: LiveListService = createHttpClient(LiveListService::class.java)
) : jp.co.weltalin.android.news.v2.domain.LiveListRepository {

  /**
   * The pair's first value is response.hasNext, or false when absent; when contents is null the
   * list is empty.
   */
  override fun load(page: Int): Single<Pair<Boolean, List<ArticleEntry>>> = service.get(page).map { response ->
    val hasNext = response.hasNext ?: false
    val entries = response.contents?.map {
      // A missing type reaches Type.from as an empty string.
      val type = Type.from(it.type ?: "")
      val id = it.id ?: ""
      val serviceCode = it.serviceCode ?: ""
      val title = it.title ?: ""
      val cpName = it.cpName ?: ""
      val cpId = it.cpId ?: ""
      val thumbnail = it.thumbnail ?: ImageData.emptyImage()
      val url = it.url ?: ""
      // Duration is 0 when either the video object or its duration is missing.
      val videoDuration = it.video?.duration ?: 0

      ArticleEntry(type, id, serviceCode, title, cpName, cpId, thumbnail, url, videoDuration)
    } ?: listOf()
    hasNext to entries
  }

  /**
   * APIにマッピングするinterface
   */
  interface LiveListService {
    @GET("v1/live/list")
    fun get(@Query("page") page: Int): Single<LiveListResponse>
  }

}
