/*
 * Picks the screen body from the loading state: the item list for Content, an error view for Error
 * and a loading view for Loading.
 */
package jp.co.weltalin.android.news.v2.app.feature.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.weltalin.android.news.v2.app.compose.NetworkError
import jp.co.weltalin.android.news.v2.app.compose.LoadingScreen
import listing.FeatureListState

/** Body of the feature list screen, chosen by the loading state. */
internal class `FeatureListScreenBody`(
  private val uiState: FeatureListState.LoadingState,
  private val onClick: Function1<Any, kotlin.Unit>,
  private val `$dirty`: Int,
) {

  @Composable
  operator fun invoke(it: PaddingValues) {
    // Retry on the error view sends ReloadAction through the same onClick that the list uses. The
    // adapter is remembered per onClick, so recomposition keeps one instance.
    when (uiState) {
      is FeatureListState.LoadingState.Content ->
        FeatureListScreenContent(uiState.items, onClick)

      is FeatureListState.LoadingState.Error ->
        NetworkError(uiState.error, remember(onClick) { FeatureListScreenOnReload(onClick) })

      is FeatureListState.LoadingState.Loading ->
        LoadingScreen()
    }
  }
}
