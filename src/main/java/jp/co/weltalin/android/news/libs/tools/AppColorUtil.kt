/*
 * Supplies text colours from a palette chosen by dark mode. getPaletteColors resolves the colour
 * resources, pickColor cycles through that list by position, and toHexColor formats a colour int
 * as an RGB hex string.
 */
package jp.co.weltalin.android.news.libs.tools

import android.content.Context
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R

/** 色生成クラス */
object AppColorUtil {

    /**
     * 色をリターンする
     *
     * @param position パレット内の位置。
     * @param context コンテキスト。
     *
     * @return 色
     */
    @JvmStatic
    fun pickColor(
        position: Int,
        context: Context,
        isDarkMode: Boolean = AppContextHolder.isDarkMode(),
    ): Int {
        val colors by lazy { getPaletteColors(context, isDarkMode) }
        // Positions wrap around the palette: with the 8-colour light palette, position 10 gives
        // index 2. In dark mode the palette has one colour, so every position returns it.
        return colors[position % colors.size]
    }

    /**
     * 色のリストを取得する
     *
     * @return 色のリスト
     */
    @JvmStatic
    fun getPaletteColors(
        context: Context,
        isDarkMode: Boolean = AppContextHolder.isDarkMode(),
    ): List<Int> {
        return if (isDarkMode) {
            listOf(ContextCompat.getColor(context, R.color.news_text_b_darkmode))
        } else {
            // The inner three colours are appended in reverse to make a mirrored cycle of 8: s,
            // yahoo, news, h, p, h, news, yahoo.
            listOf(
                ContextCompat.getColor(context, R.color.news_text_s),
                ContextCompat.getColor(context, R.color.news_text_yahoo),
                ContextCompat.getColor(context, R.color.news_text_news),
                ContextCompat.getColor(context, R.color.news_text_h),
                ContextCompat.getColor(context, R.color.news_text_p),
            ).let { it + it.subList(1, it.size - 1).reversed() }
        }
    }

    /**
     * Int color を Hex color に変換する
     */
    @JvmStatic
    fun toHexColor(color: Int): String {
        // Masking drops the alpha byte, so 0xFF336699 becomes "#336699".
        return String.format("#%06X", 0xFFFFFF and color)
    }
}
