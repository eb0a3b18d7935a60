/*
 * Provides a callback for feature-list previews that accepts any value and ignores it.
 */
package jp.co.weltalin.android.news.v2.app.feature.compose

internal object PreviewFeatureListScreenCallback : (Any) -> Unit {
    override fun invoke(it: Any) {}
}
