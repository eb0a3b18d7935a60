/*
 * Shows a dismissible text notice from an `EmgData.Emg3Info`, made of a title, a heading and an
 * article line. The article line can end in a coloured link label. `showEmg` checks availability
 * against this view's `CloseTimeStore` and then binds the text. When the item has a url, the whole
 * card becomes a link to `EmgListener.onClick`, or to `EmgWebViewActivity` when no listener is
 * set. When it has none, any earlier click handler is removed. Closing hides the card, notifies a
 * listener and saves the item to the store.
 */
package jp.co.weltalin.android.appnativeemg.appnativeemg

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import jp.co.weltalin.android.appnativeemg.R
import jp.co.weltalin.android.appnativeemg.appnativeemg.infra.CloseTimeStore
import listener.EmgListener
import model.EmgData
import app.provider.Logger2
import app.provider.ServiceProvider

class Emg3View @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: EmgListener? = null
    private var closeListener: ((EmgData) -> Unit)? = null
    private val closeTimeStore = CloseTimeStore(context)
    private val logger: Logger2 = ServiceProvider.getProvider()

    init {
        LayoutInflater.from(context).inflate(R.layout.emg3_view, this)
        setBackgroundResource(R.drawable.emg3_background)
    }

    fun showEmg(emg: EmgData.Emg3Info?) {
        if (emg?.isAvailable(closeTimeStore) == true) {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.emg3_title).text = emg.title
            findViewById<TextView>(R.id.emg3_heading).text = emg.heading
            // The article line stays visible when only a url is present, so it can carry the link
            // label on its own.
            findViewById<TextView>(R.id.emg3_article).visibility = if (emg.article.isEmpty() && emg.url.isEmpty()) View.GONE else View.VISIBLE

            if (!emg.url.isEmpty()) {
                val color = ContextCompat.getColor(context, R.color.emg3_link)
                // With no article text, the label alone fills the line and is coloured from index
                // 0, then centered.
                if (emg.article.isEmpty()) {
                    val text = SpannableString(context.getString(R.string.emg3_link))
                    text.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.emg3_article).text = text
                    findViewById<TextView>(R.id.emg3_article).gravity = Gravity.CENTER_HORIZONTAL
                } else {
                    // The span starts at the article's length, so only the appended label is
                    // coloured. For example, an article of length 5 with a 4-character label
                    // colours indices 5 to 9.
                    val text = SpannableString(emg.article + context.getString(R.string.emg3_link))
                    text.setSpan(ForegroundColorSpan(color), emg.article.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.emg3_article).text = text
                    findViewById<TextView>(R.id.emg3_article).gravity = Gravity.START
                }
                // Set on every call with a url, because an earlier call without a url turned
                // clickability off.
                isClickable = true
                setOnClickListener {
                    listener?.onClick(emg, emg.url) ?: kotlin.run {
                        logger.log("You should apply on emg listener and show web information from your application")
                        EmgWebViewActivity.launch(context, emg.url)
                    }
                }
            } else {
                // The `else` path undoes the url styling an earlier call may have left: it sets
                // plain text, clears the handler and resets the gravity.
                findViewById<TextView>(R.id.emg3_article).text = emg.article
                isClickable = false
                setOnClickListener(null)
                findViewById<TextView>(R.id.emg3_article).gravity = Gravity.START
            }

            findViewById<ImageView>(R.id.emg3_close).setOnClickListener {
                visibility = View.GONE
                // `closeListener` runs only when `listener` is null, or when its `onClose` yields
                // null.
                listener?.onClose(emg) ?: kotlin.run {
                    closeListener?.invoke(emg)
                }

                // Saves the closed item to the same store that `isAvailable` consults on later
                // `showEmg` calls.
                closeTimeStore.save(emg)
            }

        } else {
            // Only the visibility changes here. Texts and handlers from the previous item stay
            // bound but are hidden.
            visibility = View.GONE
        }
    }

    fun setListener(listener: EmgListener?) {
        this.listener = listener
    }

    fun setOnCloseListener(closeListener: ((EmgData) -> Unit)?) {
        this.closeListener = closeListener
    }
}
