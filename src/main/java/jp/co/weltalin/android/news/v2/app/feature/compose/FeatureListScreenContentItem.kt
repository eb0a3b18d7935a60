/*
 * Builds one lazy list item: a Box that fills the space it is offered and centers the footer
 * section within it. The footer receives the screen's onClick unchanged, so its taps reach the
 * same handler as the list.
 */
package jp.co.weltalin.android.news.v2.app.feature.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize

/** List item that centers the footer section. */
internal class `FeatureListScreenContentItem`(
  private val onClick: Function1<Any, kotlin.Unit>,
  private val `$dirty`: Int,
) {

  @Composable
  operator fun invoke(`$this$item`: LazyItemScope) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
      FooterSection(onClick)
    }
  }
}
