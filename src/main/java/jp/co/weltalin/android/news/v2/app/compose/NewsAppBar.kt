package jp.co.weltalin.android.news.v2.app.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior

object NewsAppBar {

    /**
     * Built once when the object initializes, so every caller shares this instance.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val enterAlwaysScrollBehavior: TopAppBarScrollBehavior =
        TopAppBarDefaults.enterAlwaysScrollBehavior()

}
