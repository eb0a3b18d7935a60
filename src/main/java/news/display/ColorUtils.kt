package news.display

import androidx.annotation.ColorInt
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R

/**
 * Colour of an article title in the lists: dimmed once the article has been read.
 */
@ColorInt
fun listTitleColor(isRead: Boolean): Int =
    AppContextHolder.getColor(if (isRead) R.color.list_title_read else R.color.list_title)
