package jp.co.weltalin.android.news.v2.repository.comment

import androidx.annotation.VisibleForTesting
import eh.f_2
import eh.t_2
import f7.u_2
import ha.AppContextHolder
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
         * Only contentId is passed by load; os keeps its default of "android".
         */
        @f_2("v3/commentShortList")
        fun commentList(
            @t_2("contentId") contentId: String,
            @t_2("os") os: String = "android",
        ): u_2<CommentShortResponse>
    }

    /**
     * データの取得
     */
    override fun load(contentId: String): u_2<CommentShortData> =
        service.commentList(contentId).s {
            // The raw response is converted with toCommentShortData here, so callers receive
            // domain data, not the API shape.
            it.toCommentShortData()
        }
}
