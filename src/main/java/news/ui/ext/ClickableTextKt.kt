/*
 * Extension functions that make parts of a TextView's text clickable. One joins several
 * MainPlayerView pieces, each with its own span, and the other marks the first occurrence of a key
 * string. Both enable LinkMovementMethod so taps reach the spans, and both colour links with
 * focused_solid_background.
 */
package news.ui.ext

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R

/**
 * TextViewにクリックリスナを設定
 *
 * [clickableTexts]: TextViewに表示するテキスト
 */
fun TextView.setClickableSpans(vararg clickableTexts: MainPlayerView) {
    val builder = SpannableStringBuilder()
    for (clickableText in clickableTexts) {
        // A piece with a negative start index drops all spans. Every piece's text, including
        // pieces already handled, is joined and shown as plain text, without setting a movement
        // method.
        if (clickableText.startIndex() < 0) {
            var text = String()
            clickableTexts.forEach { text += it.text() }
            setText(text)
            return
        }
        // Span offsets are relative to this piece's own text, because each piece is spanned before
        // it is appended. For example, startIndex 5 with linkText "terms" covers 5 to 10.
        val spannable = SpannableString(clickableText.text()).apply {
            setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = clickableText.isUnderlineText()
                }

                override fun onClick(textView: View) = clickableText.onClick().invoke()
            }, clickableText.startIndex(), clickableText.startIndex() + clickableText.linkText().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(spannable)
    }
    setText(builder)
    movementMethod = LinkMovementMethod.getInstance()
    setLinkTextColor(AppContextHolder.getColor(R.color.focused_solid_background))
}

/**
 * TextViewにクリックリスナを設定
 *
 * [callbackString]: クリック後に実行するコールバックを紐づけるキー文字列
 * [isUnderlineText]: 下線を表示するかどうか
 * [onClick]: 実行するコールバック
 */
fun TextView.setClickableText(callbackString: String, isUnderlineText: Boolean, onClick: (view: View) -> Unit) {
    val text = text
    val index = text.indexOf(callbackString)
    when {
        // Only the first occurrence gets a span, and if the key is missing the text is left
        // unchanged.
        index < 0 -> return
    }
    val spannable = SpannableString(this.text).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) = onClick.invoke(textView)

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = isUnderlineText
            }
        }, index, index + callbackString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spannable)
    movementMethod = LinkMovementMethod.getInstance()
    setLinkTextColor(AppContextHolder.getColor(R.color.focused_solid_background))
}
