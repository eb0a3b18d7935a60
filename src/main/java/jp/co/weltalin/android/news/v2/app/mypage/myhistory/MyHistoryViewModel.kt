package jp.co.weltalin.android.news.v2.app.mypage.myhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.v2.domain.MyHistoryArticle
import jp.co.weltalin.android.news.v2.domain.MyHistoryArticleRepository
import jp.co.weltalin.android.news.v2.domain.MyHistoryRepositoryImpl
import jp.co.weltalin.android.news.v2.domain.YConnect

/**
 * 「My ヒストリー」の一覧: the articles read in the last seven days, newest first, under the login
 * banner (logged in, with history) or the login prompt.
 */
class MyHistoryViewModel(
    private val repository: MyHistoryArticleRepository = MyHistoryRepositoryImpl(),
) : ViewModel() {

    private val list = MutableLiveData<List<MyHistoryItem>>()
    private val disposables = CompositeDisposable()

    val items: LiveData<List<MyHistoryItem>> = list

    fun load() {
        disposables.clear()
        // The repository reads the history database as it builds the request, so off the main thread.
        Single.defer { repository.loadArticle(HISTORY_COUNT) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list.value = buildItems(it) }, { list.value = buildItems(emptyList()) })
            .addTo(disposables)
    }

    /** 閲覧履歴の全削除, then the list again. */
    fun deleteAll() {
        Completable.fromAction { repository.deleteAll() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ load() }, { load() })
            .addTo(disposables)
    }

    private fun buildItems(articles: List<MyHistoryArticle>): List<MyHistoryItem> {
        val head = if (YConnect.isLogin() && articles.isNotEmpty()) LoginBannerItem else LoginPromptItem
        return listOf(head) + articles.map(::History).ifEmpty { listOf(EmptyHistoryItem) }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private companion object {
        const val HISTORY_COUNT = 30
    }
}
