package jp.co.weltalin.android.news.v2.app.compose

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import jp.co.weltalin.android.news.v2.app.feature.compose.FeatureListScreenAppBar

/**
 * The feature list's top app bar ([FeatureListScreenAppBar]: [newsAppBar] with its title, string
 * 2131886496, and a back button that hands [DesignTokens.Default] to [onClick]); it hides and shows
 * with [scrollBehavior].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewsTopAppBar(context: Context, scrollBehavior: TopAppBarScrollBehavior, onClick: (Any) -> Unit) =
    FeatureListScreenAppBar(context, scrollBehavior, onClick, 0)()
