/*
 * Fetches the short-form comment data for one content ID from the v3 commentShortList endpoint and
 * converts each response into the domain CommentShortData. By default the Retrofit service is
 * built with a user agent taken from the application context, but another CommentShortService can
 * be passed in, for example a test double.
 */
package jp.co.weltalin.android.news.v2.repository.comment

import androidx.annotation.VisibleForTesting
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Single
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.UserAgent
import jp.co.weltalin.android.news.v2.datasource.createHttpClient
import jp.co.weltalin.android.news.v2.domain.comment.CommentShortData
import jp.co.weltalin.android.news.v2.domain.comment.CommentSummaryRepository

/**
 * データソースと通信しショート版コメント機能で使用するコメント情報を返すリポジトリ
 */
class CommentShortRepositoryImpl(
    val service: CommentShortService = createHttpClient(
        CommentShortService::class.java,
        userAgent = UserAgent.getUserAgent(AppContextHolder.get())
    )
) : CommentSummaryRepository {

    /**
     * APIサービスに依存した処理を宣言する
     */
    @VisibleForTesting
    interface CommentShortService {

        /**
         * The os parameter defaults to android, so load supplies only the content ID.
         */
        @GET("v3/commentShortList")
        fun commentList(
            @Query("contentId") contentId: String,
            @Query("os") os: String = "android",
        ): Single<CommentShortResponse>
    }

    /**
     * データの取得
     */
    override fun load(contentId: String): Single<CommentShortData> =
        service.commentList(contentId).map {
            // Conversion runs inside map, so a failed request reaches the subscriber as an error
            // and is never converted.
            it.toCommentShortData()
        }
}
