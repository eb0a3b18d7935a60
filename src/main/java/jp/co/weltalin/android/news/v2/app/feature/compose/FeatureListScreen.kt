/*
 * Renders a feature article list screen in Compose. FeatureListScreen waits for a loading state
 * from the LiveData on FeatureListState, then puts a Scaffold inside NewsTheme, with a top bar
 * above FeatureListScreenContent. The content turns each list item into either an image card
 * (ArticleSection) or a text row (ArticleNoImageSection), and ends with a footer button. Each tap
 * goes to the one onClick callback passed down from the screen, along with the tapped item or
 * ExpandRequest, so the caller decides what a tap does. Most colors are read from
 * DlsColorsProvider during composition.
 */
package jp.co.weltalin.android.news.v2.app.feature.compose

import android.graphics.Typeface
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.compose.ComposePreviewHelper
import jp.co.weltalin.android.news.v2.app.compose.Dimens
import jp.co.weltalin.android.news.v2.app.compose.DlsColorsProvider
import jp.co.weltalin.android.news.v2.app.compose.NewsAppBar
import jp.co.weltalin.android.news.v2.app.compose.NewsImage
import jp.co.weltalin.android.news.v2.app.compose.NewsText
import jp.co.weltalin.android.news.v2.app.compose.NewsTheme
import jp.co.weltalin.android.news.v2.app.compose.NewsTopAppBar
import jp.co.weltalin.android.news.v2.app.compose.Theme
import listing.ArticleContent
import listing.ExpandRequest
import listing.FeatureListItem
import listing.FeatureListState
import listing.TotalCount

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun FeatureListScreen(viewModel: FeatureListState, onClick: (Any) -> Unit, theme: Theme = Theme.SYSTEM) {
    // observeAsState starts with a null value, so nothing is drawn until loadingState holds a
    // value. After that, each new state recomposes the screen with its items.
    viewModel.loadingState.observeAsState().value?.let { state ->
        val context = LocalContext.current
        // The Scaffold's nestedScroll and the top bar read one shared instance.
        val scrollBehavior = NewsAppBar.enterAlwaysScrollBehavior

        NewsTheme(theme) {

            // The nestedScroll modifier sends scroll events from the list through the connection
            // to scrollBehavior. The top bar reacts to them as the list scrolls.
            Scaffold(
                modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
                topBar = {
                    NewsTopAppBar(context = context, scrollBehavior = scrollBehavior, onClick = onClick)
                },
                content = {
                    FeatureListScreenContent(items = state.items, onClick = onClick)
                }
            )
        }

    }

}

/**
 * Builds one lazy column. Every list item becomes one lazy row, and the footer is always the last
 * row, even when the list is empty.
 */
@Composable
fun FeatureListScreenContent(items: List<FeatureListItem>, onClick: (Any) -> Unit) {
    // The screen background fills the whole column, so rows that draw no background of their own
    // show this color.
    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .background(DlsColorsProvider.getColors().background.screen)) {

        // article sections
        items(items) { item ->
            when (item) {
                is ArticleContent.WithImage -> ArticleSection(data = item, onClick = onClick)
                is ArticleContent.NoImage -> ArticleNoImageSection(item = item, onClick = onClick)
                else -> Unit
            }
        }

        // footer section
        item {
            FooterSection(onClick = onClick)
        }
    }
}

/**
 * The outer horizontal padding comes before drawBehind, so the divider is inset by sectionPadding
 * on both sides. The second padding then adds spacing between the divider box and the texts.
 */
@Composable
fun ArticleNoImageSection(item: ArticleContent.NoImage, onClick: (FeatureListItem) -> Unit) {
    // The color is read outside drawBehind, because the draw lambda runs outside composition and
    // can only use values captured here.
    val strokeColor = DlsColorsProvider.getColors().line.divider
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = true, color = DlsColorsProvider.getColors().ripple.highlight),
                onClick = { onClick(item) }
            )
            .padding(Dimens.sectionPadding, 0.dp, Dimens.sectionPadding, 0.dp)
            // divider line along the bottom edge
            .drawBehind {
                // This width is in pixels, not dp, so the divider stays one physical pixel thick
                // at any screen density.
                val strokeWidth = 1f
                // A stroke is centered on its line, so moving it up by half its width keeps the
                // whole stroke inside the bounds. For example, with a height of 100px, y is 99.5
                // and the stroke covers 99 to 100.
                val y = size.height - strokeWidth / 2
                drawLine(
                    color = strokeColor,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = strokeWidth
                )
            }
            .padding(Dimens.sectionPadding, Dimens.itemPadding, Dimens.sectionPadding, Dimens.itemPadding)
    ) {
        // The caption is limited to one line and the title to two. Longer text ends in an
        // ellipsis, so the row height stays bounded.
        NewsText(
            text = item.caption,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = DlsColorsProvider.getColors().text.primary,
            fontSize = 10.sp,
            maxLines = 1,
            ellipsize = TextUtils.TruncateAt.END
        )
        NewsText(
            text = item.title,
            modifier = Modifier
                .padding(0.dp, Dimens.textSpacing, 0.dp, 0.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            color = DlsColorsProvider.getColors().text.primary,
            fontSize = 17.sp,
            typeface = Typeface.DEFAULT_BOLD,
            maxLines = 2,
            ellipsize = TextUtils.TruncateAt.END
        )
    }
}

/**
 * Stacks three layers in one Box: the image, a 200dp gradient pinned to the bottom, and the
 * caption and title on top of the gradient. titleMaxLines lets a caller allow more title lines
 * than the default of two.
 */
@Composable
fun ArticleSection(data: ArticleContent.WithImage, titleMaxLines: Int = 2, onClick: (FeatureListItem) -> Unit) {
    // The background comes before the bottom padding, so the 2dp strip shows the card color. That
    // strip sits outside the clickable area and separates one card from the next.
    Box(
        modifier = Modifier
            .background(DlsColorsProvider.getColors().background.card)
            .padding(bottom = 2.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = true, color = DlsColorsProvider.getColors().ripple.highlight),
                onClick = { onClick(data) }
            )
    ) {
        // height and drawable resource ids
        NewsImage(data.imageUrl, Modifier.fillMaxWidth(), 200, 2131231190, 2131231193)
        // The gradient goes from transparent at the top to gradientEnd at the bottom. This darkens
        // only the lower part of the image, where the text is drawn.
        Box(
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, DlsColorsProvider.getColors().background.gradientEnd)
                    )
                )
                .height(200.dp)
                .fillMaxWidth()
                .align(Alignment.BottomStart)
        ) {
            // The texts are aligned to the bottom of the gradient and sit 20dp above the card's
            // lower edge.
            Column(
                modifier = Modifier
                    .padding(start = Dimens.contentPadding, end = Dimens.contentPadding, bottom = 20.dp)
                    .fillMaxWidth()
                    .align(Alignment.BottomStart)
            ) {
                NewsText(
                    text = data.caption,
                    color = DlsColorsProvider.getColors().text.primary,
                    fontSize = 10.sp,
                    maxLines = 1,
                    ellipsize = TextUtils.TruncateAt.END
                )
                NewsText(
                    text = data.title,
                    color = DlsColorsProvider.getColors().text.primary,
                    fontSize = 17.sp,
                    typeface = Typeface.DEFAULT_BOLD,
                    maxLines = titleMaxLines,
                    ellipsize = TextUtils.TruncateAt.END
                )
            }
        }
    }
}

@Composable
fun HeaderSection(totalCount: TotalCount) {
    // The Row has a fixed height of 48dp, and its children are centered vertically within it.
    Row(
        modifier = Modifier
            .padding(Dimens.itemPadding, 0.dp, Dimens.itemPadding, 0.dp)
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both texts have weight 1f, so each gets half the row. wrapContentWidth then pushes the
        // label to the start of its half and the count to the end of its half.
        NewsText(
            text = LocalContext.current.getString(R.string.feature_list_label),
            modifier = Modifier
                .weight(1f)
                .wrapContentWidth(Alignment.Start),
            color = Color.White,
            fontSize = 15.sp,
            typeface = Typeface.DEFAULT_BOLD
        )
        NewsText(
            text = totalCount.text,
            modifier = Modifier
                .weight(1f)
                .wrapContentWidth(Alignment.End),
            color = Color.White,
            fontSize = 13.sp
        )
    }
}

@Composable
fun FooterSection(onClick: (ExpandRequest) -> Unit) {
    // The padding comes before the border, so contentPadding adds space above and below the
    // outlined button. The border and the background use the same rounded shape, so their corners
    // match.
    Box(
        modifier = Modifier
            .padding(0.dp, Dimens.contentPadding, 0.dp, Dimens.contentPadding)
            .defaultMinSize(343.dp, 44.dp)
            .border(1.dp, DlsColorsProvider.getColors().line.divider, RoundedCornerShape(Dimens.cornerRadius))
            .background(DlsColorsProvider.getColors().background.screen, RoundedCornerShape(Dimens.cornerRadius))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(bounded = true, color = DlsColorsProvider.getColors().ripple.highlight),
                onClick = { onClick(ExpandRequest) }
            ),
        contentAlignment = Alignment.Center
    ) {
        NewsText(
            text = LocalContext.current.getString(R.string.expand_message),
            color = Color.White,
            fontSize = 14.sp,
            typeface = Typeface.DEFAULT_BOLD
        )
    }
}


@Composable
fun PreviewFeatureListScreen() {
    // setUp runs before the screen is composed, so the preview environment is ready before
    // FeatureListScreen first reads it.
    ComposePreviewHelper.setUp()
    // The preview always uses the LIGHT theme, whatever the system setting is.
    FeatureListScreen(viewModel = FeatureListPreviewState(), onClick = {
        ""
    }, theme = Theme.LIGHT)
}

@Composable
fun PreviewErrorScreen() {
    // Same screen as above, but driven by ErrorPreviewState.
    FeatureListScreen(viewModel = ErrorPreviewState(), onClick = {
        ""
    }, theme = Theme.LIGHT)
}
