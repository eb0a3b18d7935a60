/*
 * Draws one topic list cell: a thumbnail on the left, and beside it a bold title above a smaller
 * date, with a divider along the bottom. `previewTopicsCell` calls `ComposePreviewHelper.setUp()`
 * and then renders `topicsCell` using only its resource defaults. The `updatedFontSize` setting
 * passes unchanged to both texts.
 */
package jp.co.weltalin.android.news.v2.app.top.compose

import android.graphics.Typeface
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.compose.ComposePreviewHelper
import jp.co.weltalin.android.news.v2.app.compose.Dimens
import jp.co.weltalin.android.news.v2.app.compose.DlsColorsProvider
import jp.co.weltalin.android.news.v2.app.compose.NewsText
import jp.co.weltalin.android.news.v2.app.compose.component.Divider
import jp.co.weltalin.android.news.v2.domain.settings.FontSize

@Composable
fun previewTopicsCell() {
    // Runs before `topicsCell` so that its setup is in place before the cell reads colours,
    // dimensions and resources.
    ComposePreviewHelper.setUp()

    topicsCell()
}

/**
 * Each default is read from resources during composition, so any argument may be left out.
 * `updatedFontSize` defaults to `MEDIUM`.
 */
@Composable
fun topicsCell(
    painter: Painter = painterResource(id = R.drawable.ic_launcher_foreground),
    title: String = stringResource(id = R.string.news_title),
    date: String = stringResource(id = R.string.news_date),
    updatedFontSize: FontSize = FontSize.MEDIUM
) {

    // `IntrinsicSize.Min` sets the row height to its children's minimum intrinsic height, so the
    // Box's `fillMaxHeight` spans exactly the row. The thumbnail's padding comes after `size`, so
    // it sits inside the fixed thumbnail size and shrinks the drawn image.
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // thumbnail
        Image(
            painter = painter,
            contentDescription = "thumbnail",
            modifier = Modifier
                .size(dimensionResource(R.dimen.universal_list_thumbnail_mini_size))
                .padding(
                    start = Dimens.horizontalPadding(),
                    top = 2.dp,
                    bottom = 2.dp
                ),
        )

        // The Box fills the row height, so its two children can align on their own: the text
        // column centres vertically and the divider pins to the bottom edge. It has horizontal
        // padding on both sides and none vertically.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(
                    start = Dimens.horizontalPadding(),
                    top = 0.dp,
                    end = Dimens.horizontalPadding(),
                    bottom = 0.dp
                )
        ) {

            // The title is 16sp and ellipsized at its end. The date is 10sp in the secondary
            // colour.
            Column(
                modifier = Modifier.align(Alignment.CenterStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // タイトル
                NewsText(
                    text = title,
                    color = DlsColorsProvider.getColors().text.primary,
                    fontSize = 16.sp,
                    typeface = Typeface.DEFAULT_BOLD,
                    ellipsize = TextUtils.TruncateAt.END,
                    updatedFontSize = updatedFontSize
                )

                // 日付
                NewsText(
                    text = date,
                    color = DlsColorsProvider.getColors().text.secondary,
                    fontSize = 10.sp,
                    updatedFontSize = updatedFontSize
                )
            }

            // 仕切り線
            Divider(
                modifier = Modifier.align(Alignment.BottomStart)
            )
        }
    }
}
