package jp.co.weltalin.android.news.v2.app.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable

object NewsAppBar {

    /**
     * Material3 1.1 builds it in composition; its scroll state is remembered there.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val enterAlwaysScrollBehavior: TopAppBarScrollBehavior
        @Composable get() = TopAppBarDefaults.enterAlwaysScrollBehavior()

}
