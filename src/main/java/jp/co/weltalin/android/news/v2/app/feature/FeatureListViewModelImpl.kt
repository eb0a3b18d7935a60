/*
 * Holds the feature list screen's loading state as LiveData: first Loading, then either Content
 * with the rows ListItemBuilder makes from the total count and articles, or Error. It works only
 * once registered as a lifecycle observer, because the first load and the page views come from the
 * owner's callbacks. Loader calls run on an I/O thread, and results are written on the main
 * thread.
 */
package jp.co.weltalin.android.news.v2.app.feature

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.RecentArticleLoader
import jp.co.weltalin.android.news.v2.repository.FeatureRepositoryImpl
import listing.FeatureListState
import listing.ListItemBuilder
import listing.ListPageViewTracker

/**
 * Feature list screen state. The list loads when the observed lifecycle is created and again on
 * [reload]; each resume sends the page view.
 */
class FeatureListViewModelImpl(
    private val loader: RecentArticleLoader = FeatureRepositoryImpl(),
    private val tracker: ListPageViewTracker = ListPageViewTracker(),
) : ViewModel(), FeatureListState, DefaultLifecycleObserver {

    /**
     * Starting in Loading lets observers show progress before the first load begins.
     */
    private val state = MutableLiveData<FeatureListState.LoadingState>(FeatureListState.LoadingState.Loading)
    override val loadingState: LiveData<FeatureListState.LoadingState> = state

    private val builder = ListItemBuilder()
    private val disposables = CompositeDisposable()

    override fun onCreate(owner: LifecycleOwner) {
        load()
    }

    override fun onResume(owner: LifecycleOwner) {
        tracker.trackView()
    }

    fun reload() {
        load()
    }

    private fun load() {
        // Clearing first drops a request that is still running, so an older result cannot
        // overwrite the one asked for now.
        disposables.clear()
        state.value = FeatureListState.LoadingState.Loading
        disposables.add(
            loader.load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    state.value = FeatureListState.LoadingState.Content(
                        builder.buildItems(result.totalCount, result.articles)
                    )
                }, { error ->
                    state.value = FeatureListState.LoadingState.Error(Error.fromThrowable(error))
                })
        )
    }

    /**
     * Clearing disposes the running request, so its callback does not write state after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
