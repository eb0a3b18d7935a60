package jp.co.weltalin.android.news.v2.app.feature.compose

import jp.co.weltalin.android.news.v2.app.compose.DesignTokens

/** Forwards an app bar action to the screen's click handler. */
internal class `FeatureListScreenOnClick`(
  private val onClick: Function1<Any, kotlin.Unit>,
) : Function1<DesignTokens, kotlin.Unit> {

  /**
   * The action is passed through unchanged, so the handler receives it as Any.
   */
  override operator fun invoke(it: DesignTokens) {

    onClick.invoke(it)
  }
}
