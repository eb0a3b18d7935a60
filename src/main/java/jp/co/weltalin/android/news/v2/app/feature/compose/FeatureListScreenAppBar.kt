/*
 * Renders the top app bar of the feature list screen. It reads its title from a string resource
 * and passes that title, the scroll behavior and a remembered click adapter to newsAppBar, so
 * actions from the bar reach the screen's onClick.
 */
package jp.co.weltalin.android.news.v2.app.feature.compose

import android.content.Context
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.weltalin.android.news.v2.app.compose.NewsAppBarColors
import jp.co.weltalin.android.news.v2.app.compose.NewsAppBarRippleTheme
import jp.co.weltalin.android.news.v2.app.compose.newsAppBar

/** Top app bar of the feature list screen. */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
internal class `FeatureListScreenAppBar`(
  private val context: Context,
  private val scrollBehavior: TopAppBarScrollBehavior,
  private val onClick: Function1<Any, kotlin.Unit>,
  private val `$dirty`: Int,
) {

  @Composable
  operator fun invoke() {
    var title = context.getString(2131886496)
    var navigationIcon = NewsAppBarColors
    var actions = NewsAppBarRippleTheme
    // Keyed on onClick, remember reuses one adapter across recompositions and builds a new one
    // only when a different onClick arrives.
    var onClickAction = remember(onClick) { FeatureListScreenOnClick(onClick) }
    newsAppBar(
      title,
      navigationIcon,
      scrollBehavior,
      actions,
      onClickAction,
    )
  }
}
