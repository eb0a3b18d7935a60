package listing

import androidx.lifecycle.LiveData

/** What the feature list screen shows. */
interface FeatureListState {
    val loadingState: LiveData<LoadingState>

    sealed class LoadingState {
        /** The rows to show; empty unless [Content]. */
        open val items: List<FeatureListItem> get() = emptyList()

        object Loading : LoadingState()

        data class Content(override val items: List<FeatureListItem>) : LoadingState()

        data class Error(val error: jp.co.weltalin.android.news.v2.domain.Error) : LoadingState()
    }
}
