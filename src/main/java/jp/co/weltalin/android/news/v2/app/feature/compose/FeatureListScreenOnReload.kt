package jp.co.weltalin.android.news.v2.app.feature.compose

import listing.ReloadAction

/** Sends a reload request to the screen's click handler. */
internal class `FeatureListScreenOnReload`(
  private val onClick: Function1<Any, kotlin.Unit>,
) : Function0<kotlin.Unit> {

  override operator fun invoke() {
    // The handler receives ReloadAction itself as the value, not a wrapper.
    onClick.invoke(ReloadAction)
  }
}
