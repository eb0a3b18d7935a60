/*
 * Shows news text in Compose by hosting a NewsTextView inside AndroidView. It converts the given
 * sp font size to pixels with the current density and pushes text, typeface, colour and size into
 * the view on each update. The two previews show the default layout and a one-line truncated
 * layout.
 */
package jp.co.weltalin.android.news.v2.app.compose

import android.graphics.Typeface
import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import jp.co.weltalin.android.news.app.view.NewsTextView
import jp.co.weltalin.android.news.v2.domain.settings.FontSize

/**
 * ニュースのUI用に拡張したTextView
 * 主にフォントタイプの指示
 *
 * @param text 本文
 * @param modifier 親Modifier
 * @param color 文字色
 * @param fontSize フォントサイズ
 * @param typeface フォントタイプ
 * @param maxLines 最大行数
 * @param ellipsize 末尾省略指示
 * @param gravity 文字の配置指示
 * @param updatedFontSize フォントサイズ変更通知
 */
@Composable
fun NewsText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    typeface: Typeface = Typeface.DEFAULT,
    maxLines: Int? = null,
    ellipsize: TextUtils.TruncateAt? = null,
    gravity: Int? = null,
    updatedFontSize: FontSize? = null
) {
    // Keeps the latest font-size notification across recompositions. The update block overwrites
    // it with each new value.
    val fontState = remember {
        mutableStateOf(updatedFontSize)
    }

    // Reads only the numeric value and treats it as sp, so 12.sp at density 2 and font scale 1
    // gives 24 px.
    val pxSize: Float = with(LocalDensity.current) {
        fontSize.value.sp.toPx()
    }

    // The factory creates the view once. Update runs after it and again whenever recomposition
    // changes a captured argument such as text or updatedFontSize. Optional settings are applied
    // only when non-null, so passing null later leaves the earlier value on the view.
    AndroidView(
        factory = { context ->
            NewsTextView(context)
        },
        modifier = modifier,
        update = { newTextView ->
            fontState.value = updatedFontSize

            newTextView.setText(text)
            newTextView.typeface = typeface
            newTextView.setTextColor(color.toArgb())
            // 文字サイズをピクセル値で反映
            newTextView.applyFontWithContext(newTextView.context, pxSize)

            if (maxLines != null)
                newTextView.maxLines = maxLines

            if (ellipsize != null)
                newTextView.ellipsize = ellipsize

            if (gravity != null)
                newTextView.gravity = gravity

        }
    )
}

/**
 * Preview with no line limit, so the white 12 sp text wraps freely.
 */
@Preview
@Composable
fun PreviewNewsTextView() {
    NewsText(
        text = "\u5049\u5927\u306a\u5148\u8f29\u306e\u8db3\u8de1\u3092\u8ffd\u3063\u3066\u300c\u30c9\u30a4\u30c4\u3067\u52dd\u8ca0\u300d \u5973\u5b50\u30b5\u30c3\u30ab\u30fc\u7336\u672c\u5149\u300125\u6b73\u306e\u3044\u307e",
        color = Color.White,
        fontSize = 12.sp
    )
}

/**
 * Same text with maxLines 1 and END ellipsize, to check that overflow is cut at the end of the
 * first line.
 */
@Preview
@Composable
fun PreviewNewsTextViewSetMaxLinesAndEllipsize() {
    NewsText(
        text = "\u5049\u5927\u306a\u5148\u8f29\u306e\u8db3\u8de1\u3092\u8ffd\u3063\u3066\u300c\u30c9\u30a4\u30c4\u3067\u52dd\u8ca0\u300d \u5973\u5b50\u30b5\u30c3\u30ab\u30fc\u7336\u672c\u5149\u300125\u6b73\u306e\u3044\u307e",
        color = Color.White,
        fontSize = 12.sp,
        maxLines = 1,
        ellipsize = TextUtils.TruncateAt.END
    )
}
