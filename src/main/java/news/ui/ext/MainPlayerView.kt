package news.ui.ext

/**
 * One part of a text given to [setClickableSpans]: the part's whole [text] and, within it, the
 * [linkText] that runs [onClick] when tapped. A part whose text does not hold its link text has
 * a negative [startIndex].
 */
class MainPlayerView(
        private val text: String,
        private val linkText: String,
        private val isUnderlineText: Boolean,
        private val onClick: () -> Unit
) {
    fun text(): String = text

    fun linkText(): String = linkText

    fun startIndex(): Int = text.indexOf(linkText)

    fun isUnderlineText(): Boolean = isUnderlineText

    fun onClick(): () -> Unit = onClick
}
