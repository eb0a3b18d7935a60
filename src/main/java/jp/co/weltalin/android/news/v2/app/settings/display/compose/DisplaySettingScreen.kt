/*
 * Renders the display settings screen in Jetpack Compose. DisplaySettingScreen observes the view
 * model's settings LiveData and, once a value exists, passes it to DisplaySettingContent inside
 * NewsTheme. The content stacks one section per setting in a single scrolling column, and each
 * section receives only its own field of DisplaySettingState plus the shared onClick callback. No
 * section changes state itself: its clickable rows build a DisplaySettingAction and pass it up, so
 * the screen only changes when the view model publishes new settings. SettingListTitle and
 * SettingRadioButtonList are the shared pieces for section headers and option lists.
 */
package jp.co.weltalin.android.news.v2.app.settings.display.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.compose.ComposePreviewHelper
import jp.co.weltalin.android.news.v2.app.compose.Dimens
import jp.co.weltalin.android.news.v2.app.compose.DlsColorsProvider
import jp.co.weltalin.android.news.v2.app.compose.NewsRadioButton
import jp.co.weltalin.android.news.v2.app.compose.NewsTheme
import jp.co.weltalin.android.news.v2.app.compose.Theme
import jp.co.weltalin.android.news.v2.app.compose.component.NewsSwitch
import jp.co.weltalin.android.news.v2.app.settings.display.DisplaySettingViewModel
import jp.co.weltalin.android.news.v2.app.top.compose.topicsCell
import jp.co.weltalin.android.news.v2.domain.settings.FontSize

/**
 * <pre>
 *     表示設定画面の Composable 群です。
 * </pre>
 *
 * @see DisplaySettingState
 * @see DisplaySettingAction
 * @see DisplaySettingViewModel
 */

@Composable
fun DisplaySettingScreen(
    viewModel: DisplaySettingViewModel,
    onClick: (action: DisplaySettingAction) -> Unit,
    theme: Theme = Theme.SYSTEM
) {
    // observeAsState without an initial value yields null until the LiveData holds a value, then
    // recomposes on each new value.
    val settings = viewModel.settings.observeAsState()

    NewsTheme(theme) {
        // While the state is still null, nothing is drawn inside the theme, so the screen stays
        // empty rather than showing default values.
        settings.value?.let {
            DisplaySettingContent(settings = it, onClick)
        }
    }
}

/**
 * Lays out the sections in a fixed top-to-bottom order from one DisplaySettingState snapshot; all
 * of them share the same callback, so every action reaches one handler.
 */
@Composable
fun DisplaySettingContent(
    settings: DisplaySettingState,
    onClick: (action: DisplaySettingAction) -> Unit
) {
    // The background comes before verticalScroll in the chain, so it fills the viewport and stays
    // in place while the sections scroll.
    Column(
        modifier = Modifier
            .background(DlsColorsProvider.getColors().background.base)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {

        TabSettingSection(onClick = onClick)
        FontSizeSettingSection(fontSize = settings.fontSize, onClick = onClick)
        // Only the orientation section depends on a flag; the other five sections are always
        // shown.
        if (settings.isOrientationEnabled) {
            OrientationSettingSection(selectedItem = settings.orientation, onClick = onClick)
        }
        AutoPlaySettingSection(selectedItem = settings.autoPlay, onClick = onClick)
        ImageSettingSection(showImage = settings.showImage, onClick = onClick)
        CommentSettingSection(showComment = settings.showComment, onClick = onClick)
    }
}

/**
 * A header plus one clickable text row with no state of its own; tapping it only reports
 * TabClicked, and what follows is up to the handler.
 */
@Composable
fun TabSettingSection(
    onClick: (action: DisplaySettingAction) -> Unit = {}
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        SettingListTitle(stringResource(R.string.setting_display_tab_title))
        // The interaction source is remembered so the pressed state survives recomposition, and
        // the bounded ripple keeps the highlight inside the row.
        val interactionSource = remember { MutableInteractionSource() }
        val rippleIndication = rememberRipple(
            bounded = true,
            color = DlsColorsProvider.getColors().ripple.primary
        )
        Text(
            text = stringResource(R.string.setting_display_tab_text),
            fontSize = 16.sp,
            color = DlsColorsProvider.getColors().text.main,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = rippleIndication,
                    onClick = {
                        onClick(DisplaySettingAction.TabClicked)
                    }
                )
                .padding(Dimens.padding())
        )
    }
}

/**
 * Shows a sample topics cell drawn at the current font size, then a row with the current size's
 * label. Tapping the row sends FontSizeSelected carrying the current size, not a new one, so
 * choosing another size is left to the handler.
 */
@Composable
fun FontSizeSettingSection(
    fontSize: FontSize = FontSize.MEDIUM,
    onClick: (action: DisplaySettingAction) -> Unit = {}
) {

    // The label is read as a string resource id from the FontSize value, so each size must provide
    // a valid id.
    val fontSizeLabel = stringResource(id = fontSize.label)
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        SettingListTitle(stringResource(R.string.setting_display_font_size_title))
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.padding(
                start = Dimens.spacing(),
                end = Dimens.spacing()
            )
        ) {
            // The sample cell previews how a real topics cell looks at updatedFontSize, so it
            // changes whenever a new fontSize arrives.
            topicsCell(
                title = stringResource(R.string.setting_display_font_size_topics_sample_title),
                date = stringResource(R.string.setting_display_font_size_topics_sample_text),
                updatedFontSize = fontSize
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = { onClick(DisplaySettingAction.FontSizeSelected(fontSize)) })
                .padding(Dimens.padding()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.setting_display_font_size),
                fontSize = 16.sp,
                color = DlsColorsProvider.getColors().text.main,
                modifier = Modifier
                    .weight(1f)
            )
            Text(
                text = fontSizeLabel,
                modifier = Modifier
                    .padding(start = Dimens.padding(), end = Dimens.padding()),
                color = DlsColorsProvider.getColors().accent.primary,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Offers orientation choices under fixed keys: 0 auto, 1 portrait, 2 landscape. For example, with
 * selectedItem 1 the portrait button is marked, and tapping landscape sends
 * OrientationSelected(2). Any value outside 0..2 leaves no button selected.
 */
@Composable
fun OrientationSettingSection(
    selectedItem: Int = 0,
    onClick: (action: DisplaySettingAction) -> Unit = {}
) {
    // mapOf keeps insertion order, so the rows appear as 0, 1, 2, and key 2 is the last row, drawn
    // without a divider.
    val map = mapOf(
        0 to stringResource(id = R.string.setting_display_orientation_auto),
        1 to stringResource(id = R.string.setting_display_orientation_portrait),
        2 to stringResource(id = R.string.setting_display_orientation_landscape)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        SettingListTitle(stringResource(R.string.setting_display_orientation_title))
        Column(
            modifier = Modifier
        ) {
            SettingRadioButtonList(
                items = map,
                selectedItem = selectedItem,
                onClick = {
                    onClick(DisplaySettingAction.OrientationSelected(it))
                }
            )
        }
    }
}

/**
 * Same pattern as orientation, with keys 0 always, 1 Wi-Fi only, 2 never. The key of the tapped
 * row is sent as AutoPlaySelected.
 */
@Composable
fun AutoPlaySettingSection(
    selectedItem: Int = 0,
    onClick: (action: DisplaySettingAction) -> Unit = {}
) {
    val map = mapOf(
        0 to stringResource(id = R.string.setting_display_auto_play_video_always),
        1 to stringResource(id = R.string.setting_display_auto_play_video_wifi),
        2 to stringResource(id = R.string.setting_display_auto_play_video_none)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        SettingListTitle(stringResource(R.string.setting_display_auto_play_video_title))
        Column(
            modifier = Modifier
        ) {
            SettingRadioButtonList(
                items = map,
                selectedItem = selectedItem,
                onClick = {
                    onClick(DisplaySettingAction.AutoPlaySelected(it))
                }
            )
        }
    }
}

/**
 * Both the row and the switch send ImageToggled with the negation of the value they were drawn
 * with. For example, with showImage true a tap sends ImageToggled(false). The switch is not
 * flipped locally and only moves once new state comes back.
 */
@Composable
fun ImageSettingSection(
    showImage: Boolean = false,
    onClick: (action: DisplaySettingAction) -> Unit = {}
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        SettingListTitle(stringResource(R.string.setting_display_show_image_title))
        val interactionSource = remember { MutableInteractionSource() }
        val rippleIndication = rememberRipple(
            bounded = true,
            color = DlsColorsProvider.getColors().ripple.primary
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = rippleIndication,
                    onClick = {
                        onClick(DisplaySettingAction.ImageToggled((!showImage)))
                    }
                )
                .padding(Dimens.padding()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.setting_display_show_image),
                fontSize = 16.sp,
                color = DlsColorsProvider.getColors().text.main,
                modifier = Modifier
                    .weight(1f)
            )
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.padding(
                    end = 5.dp
                )
            ) {
                // checked is bound directly to showImage, so the switch shows the last published
                // state, not the user's pending tap.
                NewsSwitch(
                    checked = showImage,
                    modifier = Modifier.padding(
                        start = 5.dp,
                        end = 5.dp,
                    ),
                    onClick = {
                        onClick(DisplaySettingAction.ImageToggled((!showImage)))
                    }
                )
            }
        }
    }
}

/**
 * Mirrors ImageSettingSection for comments: the row and the switch both send
 * CommentToggled(!showComment), and the display waits for the updated state.
 */
@Composable
fun CommentSettingSection(
    showComment: Boolean = false,
    onClick: (action: DisplaySettingAction) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        SettingListTitle(stringResource(R.string.setting_display_show_comment_title))
        val interactionSource = remember { MutableInteractionSource() }
        val rippleIndication = rememberRipple(
            bounded = true,
            color = DlsColorsProvider.getColors().ripple.primary
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = rippleIndication,
                    onClick = {
                        onClick(DisplaySettingAction.CommentToggled((!showComment)))
                    }
                )
                .padding(Dimens.padding()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.setting_display_show_comment),
                fontSize = 16.sp,
                color = DlsColorsProvider.getColors().text.main,
                modifier = Modifier
                    .weight(1f)
            )
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.padding(
                    end = 5.dp
                )
            ) {
                NewsSwitch(
                    checked = showComment,
                    modifier = Modifier.padding(
                        start = 5.dp,
                        end = 5.dp,
                    ),
                    onClick = {
                        onClick(DisplaySettingAction.CommentToggled((!showComment)))
                    }
                )
            }
        }
    }
}


/**
 * Draws a section header: small secondary-colour text with a 1 px divider along its bottom edge.
 */
@Composable
fun SettingListTitle(title: String) {

    // Colours are read during composition and captured by the drawBehind lambda, because drawing
    // code runs outside composition.
    val lineColor = DlsColorsProvider.getColors().divider.primary
    val textColor = DlsColorsProvider.getColors().text.sub
    val lineWidth = 1f

    val modifier = Modifier
        .fillMaxWidth()
        .padding(
            start = Dimens.padding(),
            top = Dimens.padding(),
            end = Dimens.padding(),
            bottom = 0.dp
        )
        .drawBehind {
            // Offsetting by half the stroke keeps the line inside the bounds. For example, with a
            // height of 40 px, y is 39.5, so the 1 px stroke covers 39 to 40.
            val y = size.height - lineWidth / 2
            drawLine(
                color = lineColor,
                start = Offset(0f, y),
                end = Offset(size.width, y),
                strokeWidth = lineWidth
            )
        }

    // The modifier chain gives this order: the outer padding sets the start, top and end insets,
    // drawBehind covers what is left, and the bottom spacing added here falls inside the drawn
    // area. The divider therefore sits one spacing below the text and matches the padded width.
    Text(
        text = title,
        fontSize = 14.sp,
        color = textColor,
        modifier = modifier
            .padding(
                bottom = Dimens.spacing()
            )
    )
}

/**
 * Emits one row per map entry, in iteration order, straight into the caller's layout with no
 * container of its own. Tapping a row passes that entry's key to onClick, and the row whose key
 * equals selectedItem shows a selected radio button.
 */
@Composable
fun SettingRadioButtonList(
    items: Map<Int, String>,
    selectedItem: Int,
    onClick: (selectedItem: Int) -> Unit = {}
) {
    val lineColor = DlsColorsProvider.getColors().divider.primary
    // Half a pixel, so the dividers between options are thinner than the 1 px header line.
    val lineWidth = 0.5f

    items.forEach {
        // Each row gets its own interaction source and ripple, so a press highlights only that
        // row.
        val interactionSource = remember { MutableInteractionSource() }
        val rippleIndication = rememberRipple(
            bounded = true,
            color = DlsColorsProvider.getColors().ripple.primary,
        )

        val modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = {
                    onClick(it.key)
                }
            )
        val columnWithLineModifier = modifier.drawBehind {
            val y = size.height - lineWidth / 2
            drawLine(
                color = lineColor,
                start = Offset(0f, y),
                end = Offset(size.width, y),
                strokeWidth = lineWidth
            )
        }

        // The last item is drawn without a divider line
        Row(
            modifier = if (it.key != items.keys.last()) {
                // The last row is found by comparing with the final key in the map's iteration
                // order; with the 0..2 maps above, that is key 2.
                columnWithLineModifier
            } else {
                modifier
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = it.value,
                fontSize = 16.sp,
                color = DlsColorsProvider.getColors().text.main,
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = Dimens.padding(),
                        top = Dimens.padding(),
                        bottom = Dimens.padding()
                    )
            )
            // The radio button gets no click handler here; the tap is taken by the whole row's
            // clickable, and selection follows only selectedItem.
            NewsRadioButton(
                selected = (selectedItem == it.key),
                modifier = Modifier.padding(
                    end = Dimens.padding()
                )
            )
        }
    }
}

/**
 * Renders the screen with PreviewDisplaySettingViewModel in the light theme, calling
 * ComposePreviewHelper.setUp() first and ignoring every action.
 */
@Composable
fun PreviewDisplaySettingScreenScreen() {
    ComposePreviewHelper.setUp()
    DisplaySettingScreen(viewModel = PreviewDisplaySettingViewModel(), theme = Theme.LIGHT, onClick = {})
}
