package jp.co.weltalin.android.news.v2.app.compose

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import jp.co.weltalin.android.news.R

/**
 * The feature list's top app bar: its title (string 2131886496) and a back button that hands
 * [DesignTokens.Default] to [onClick]; it hides and shows with [scrollBehavior].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewsTopAppBar(context: Context, scrollBehavior: TopAppBarScrollBehavior, onClick: (Any) -> Unit) {
    TopAppBar(
        title = { Text(text = context.getString(2131886496)) },
        navigationIcon = {
            IconButton(onClick = { onClick(DesignTokens.Default) }) {
                Icon(painter = painterResource(id = R.drawable.navbar_btn_back), contentDescription = "back")
            }
        },
        scrollBehavior = scrollBehavior
    )
}
