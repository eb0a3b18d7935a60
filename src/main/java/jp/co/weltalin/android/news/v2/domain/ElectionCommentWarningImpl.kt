/*
 * Decides whether an article's comments need an election warning. Outside the election period it
 * answers false at once. Otherwise it loads the article through the deep-link repository at medium
 * font size and checks its subcategory.
 */
package jp.co.weltalin.android.news.v2.domain

import appcontext.AppContextHolder
import io.reactivex.Single
import jp.co.weltalin.android.news.libs.utility.model.UtilityClient
import jp.co.weltalin.android.news.v2.domain.settings.FontSize
import jp.co.weltalin.android.news.v2.repository.DeepLinkRepositoryImpl

class ElectionCommentWarningImpl(
    private val utility: UtilityClient = UtilityClient(AppContextHolder.get(), null),
    private val deepLinkRepository: DeepLinkRepository = DeepLinkRepositoryImpl()
) : ElectionCommentWarningChecker {

    companion object {
        /**
         * Subcategory value compared by exact string equality against the loaded article.
         */
        private const val SUB_CATEGORY_POLITIC = "pol"
    }

    /**
     *  選挙期間中であるか確認します。
     */
    override fun shouldShowElectionCommentWarning(contentId: String): Single<Boolean> {
        // Runs when the method is called, not on subscription; a null campaign counts as outside
        // the election period.
        val isElectionPeriod = utility.getCampaign()?.isElectionPeriod ?: false
        if (!isElectionPeriod) {
            return Single.just(false)
        }

        // 詳細情報のsubCategoryが "pol" かどうかを返す。
        return deepLinkRepository.load(
            articleId = contentId,
            fontSize = FontSize.MEDIUM.id
        ).map { article ->
            article.subCategory == SUB_CATEGORY_POLITIC
        }
    }
}
