/*
 * Decides when an in-app review prompt may appear, using state stored in the review preference
 * file: an impression count, a stop flag and a "later" deadline. calculateNextShowTime turns the
 * stop flag and the count into the next display time. shouldShowReview runs its checks in this
 * order: campaign period, time since first launch, articles read, then the "later" deadline. It
 * returns false at the first check that fails. Every default argument reads live state, so tests
 * can pass fixed values instead.
 */
package jp.co.weltalin.android.news.libs.review.model

import appcontext.AppContextHolder

import java.util.Calendar
import java.util.concurrent.TimeUnit

import jp.co.weltalin.android.news.app.application.NewsApplication
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.AppUtil
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.domain.ReadCountRepository
import jp.co.weltalin.android.news.v2.domain.ReadingReportCountServiceImpl
import jp.co.weltalin.android.news.v2.domain.ArticleReadCount
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramCampaignService
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramCampaignServiceImpl

object ReviewUtilExt {

    @JvmStatic
    fun getReviewImpressionCount(): Int {
        // A key that was never written counts as zero impressions.
        return Preferences(AppContextHolder.getContext(), PreferenceNames.getReviewPrefName()).getInt("review_count_impression", 0)
    }

    /**
     * @return 次回のレビュー表示時刻
     */
    @JvmStatic
    @JvmOverloads
    fun calculateNextShowTime(
        isReviewed: Boolean = isReviewStopped(),
        impressionCount: Int = getReviewImpressionCount(),
        currentTime: Long = System.currentTimeMillis()
    ): Long {
        // Moves the time back to local midnight before adding, so the result always falls at
        // 00:00. For example, 15:30 on a Monday with 1 impression gives 00:00 on the next Monday.
        val calendar = Calendar.getInstance().apply { timeInMillis = currentTime }
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // A stopped review, or three or more impressions, pushes the next time six months ahead
        // instead of one week.
        if (isReviewed || impressionCount >= 3) {
            calendar.add(Calendar.MONTH, 6)
        } else {
            calendar.add(Calendar.WEEK_OF_YEAR, 1)
        }
        return calendar.timeInMillis
    }

    @JvmStatic
    fun isReviewStopped(): Boolean {
        return Preferences(AppContextHolder.getContext(), PreferenceNames.getReviewPrefName()).getBoolean("review_stop_show", false)
    }

    private fun getLaterShowTime(): Long {
        // A value of 0 means no "later" deadline, so the last check in shouldShowReview passes for
        // any positive current time.
        return Preferences(AppContextHolder.getContext(), PreferenceNames.getReviewPrefName()).getLong("review_later_show", 0L)
    }

    @JvmStatic
    fun shouldShowReview(
        currentTime: Long = System.currentTimeMillis(),
        firstLaunchTime: Long = AppUtil.getDeviceLongValue(NewsApplication.getAppContext()),
        readArticleService: ReadCountRepository = ReadingReportCountServiceImpl(),
        notDisplayedUntilTime: Long = getLaterShowTime(),
        campaignService: ActionProgramCampaignService = ActionProgramCampaignServiceImpl()
    ): Boolean {

        // キャンペーン期間は表示しない
        if (campaignService.isCampaignPeriod()) {
            return false
        }

        // 初回起動からの時間が 2日未満の場合表示しない
        if (currentTime - firstLaunchTime < 172800000) {
            return false
        }

        // 記事の閲覧数が5回未満の場合表示しない
        val count = readArticleService.readCountByCategory()
            .timeout(1, TimeUnit.SECONDS)
            .onErrorReturnItem(ArticleReadCount(0))
            .blockingGet()
        // The lookup above blocks for at most one second. On a timeout or an error the count
        // becomes zero, which fails this check.
        if (count.totalCount < 5) {
            return false
        }

        // 「あとで」による非表示期間中の場合表示しない
        if (currentTime <= notDisplayedUntilTime) {
            return false
        }

        return true
    }
}
