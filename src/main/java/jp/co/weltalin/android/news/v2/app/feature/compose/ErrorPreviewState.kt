/*
 * A FeatureListState for previews whose loading state is always the network error.
 */
package jp.co.weltalin.android.news.v2.app.feature.compose

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import jp.co.weltalin.android.news.v2.domain.Error
import listing.FeatureListState

/** Preview state that shows the network error screen. */
internal class ErrorPreviewState : FeatureListState {
    /**
     * Each read builds a new LiveData that already holds that error, so no observer waits for a
     * value.
     */
    override val loadingState: LiveData<FeatureListState.LoadingState>
        get() = MutableLiveData(FeatureListState.LoadingState.Error(Error.NETWORK))
}
