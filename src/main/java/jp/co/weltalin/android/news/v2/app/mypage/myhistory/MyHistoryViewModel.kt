/*
 * Builds the 「My ヒストリー」 list from two loads that load() starts together. A coroutine reads this
 * week's action-program records on the IO dispatcher and turns them into one status item. An Rx
 * Single reads the stored history and turns it into a head row plus entries or the empty row. Each
 * load keeps its own part in status or history and then publishes status + history, so whichever
 * finishes first shows alone and the second one completes the list. Both parts are written on the
 * main thread, so they don't race, and deleteAll clears the store and runs load() again.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.v2.domain.MyHistoryArticle
import jp.co.weltalin.android.news.v2.domain.MyHistoryArticleRepository
import jp.co.weltalin.android.news.v2.domain.MyHistoryRepositoryImpl
import jp.co.weltalin.android.news.v2.app.actionprogram.ThisWeekUserStatusViewItem
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramWeeklyAchievement
import jp.co.weltalin.android.news.v2.domain.actionprogram.ThisWeekLambda
import jp.co.weltalin.android.news.v2.domain.actionprogram.loadDailyAchievements
import jp.co.weltalin.android.news.v2.repository.actionprogram.AchievementArticleReactionCountRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.AchievementPostCommentRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.AchievementReadArticleCountRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.AchievementThumbsUpCommentCountRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.actionprogram.ActionProgramUserLevelRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import news.ui.ext.addDay
import news.ui.ext.startOfWeek
import java.util.Date

/**
 * 「My ヒストリー」の一覧: this week's action-program status (level and counts), then the articles
 * read in the last seven days, newest first, under the login banner (logged in, with history) or
 * the login prompt.
 */
class MyHistoryViewModel(
    private val repository: MyHistoryArticleRepository = MyHistoryRepositoryImpl(),
) : ViewModel() {

    /**
     * Holds the status item first and the history rows after it. It is typed Any because it mixes
     * ThisWeekUserStatusViewItem with MyHistoryItem.
     */
    private val list = MutableLiveData<List<Any>>()
    private val disposables = CompositeDisposable()
    /**
     * Holds the last result of each half, so that either half can republish the whole list; both
     * start empty.
     */
    private var status: List<ThisWeekUserStatusViewItem> = emptyList()
    private var history: List<MyHistoryItem> = emptyList()

    val items: LiveData<List<Any>> = list

    fun load() {
        viewModelScope.launch {
            val weekly = withContext(Dispatchers.IO) { loadThisWeek(Date()) }
            // The week's record becomes a single status row holding the level and the four weekly
            // counts.
            status = listOf(weekly.run {
                ThisWeekUserStatusViewItem(level, weeklyReadArticleCount, weeklyPostCommentCount,
                    weeklyThumbsUpCommentCount, weeklyArticleReactionCount)
            })
            list.value = status + history
        }
        // Disposes a history load still running from an earlier call, so its late result can't
        // overwrite this one.
        disposables.clear()
        // The repository reads the history database as it builds the request, so off the main thread.
        Single.defer { repository.loadArticle(HISTORY_COUNT) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ history = buildItems(it); list.value = status + history }, {
                // On failure the list still gets its head row and the empty-history row, the same
                // as having no history.
                history = buildItems(emptyList())
                list.value = status + history
            })
            .addTo(disposables)
    }

    /** 閲覧履歴の全削除, then the list again. */
    fun deleteAll() {
        // Reloads on both success and failure, so the list shows whatever the store holds
        // afterwards.
        Completable.fromAction { repository.deleteAll() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ load() }, { load() })
            .addTo(disposables)
    }

    /**
     * Returns the head row, then one History per article or, with no articles, the empty row. For
     * example, a logged-in user with three articles gets the banner plus three entries. A
     * logged-out user, or one with no articles, gets the prompt first.
     */
    private fun buildItems(articles: List<MyHistoryArticle>): List<MyHistoryItem> {
        val head = if (YConnect.isLogin() && articles.isNotEmpty()) LoginBannerItem else LoginPromptItem
        return listOf(head) + articles.map(::History).ifEmpty { listOf(EmptyHistoryItem) }
    }

    /** This week's (Monday to Sunday) records of the four actions, merged per day, at the user's level. */
    private suspend fun loadThisWeek(today: Date): ActionProgramWeeklyAchievement {
        val start = today.startOfWeek()
        // Seven dates: the week's start plus 0 to 6 days.
        val period = (0..6).map { start.addDay(it) }
        val days = loadDailyAchievements(
            AchievementReadArticleCountRepositoryImpl().load().first(),
            AchievementThumbsUpCommentCountRepositoryImpl().load().first(),
            AchievementPostCommentRepositoryImpl().load().first(),
            AchievementArticleReactionCountRepositoryImpl().load().first(),
            period,
        )
        return ThisWeekLambda(period)(days, null, emptyMap(), ActionProgramUserLevelRepositoryImpl().load().first())
    }

    override fun onCleared() {
        // Stops pending Rx callbacks from writing to list after the ViewModel is gone;
        // viewModelScope cancels the coroutine by itself.
        disposables.dispose()
        super.onCleared()
    }

    private companion object {
        /**
         * The count handed to loadArticle.
         */
        const val HISTORY_COUNT = 30
    }
}
