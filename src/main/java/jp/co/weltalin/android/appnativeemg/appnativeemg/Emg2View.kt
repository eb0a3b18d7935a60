/*
 * Shows a dismissible notice card built from an `EmgData.Emg2Info`, styled by its `type`, with an
 * optional remote image. `showEmg` decides visibility by asking the item's `isAvailable` with this
 * view's `CloseTimeStore`, then fills the inflated layout and wires two click paths. Closing hides
 * the card, notifies a listener and saves the item to that same store. Tapping the card goes to
 * `EmgListener.onClick`, or opens `EmgWebViewActivity` when no listener is set.
 */
package jp.co.weltalin.android.appnativeemg.appnativeemg

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.appnativeemg.R
import jp.co.weltalin.android.appnativeemg.appnativeemg.infra.CloseTimeStore
import listener.EmgListener
import model.EmgData
import app.provider.Logger2
import app.provider.ServiceProvider

class Emg2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var listener: EmgListener? = null
    /**
     * Used only when `listener` is null, or when its `onClose` yields null. Both listener fields
     * are read when a click happens, so they may be set before or after `showEmg`.
     */
    private var closeListener: ((EmgData) -> Unit)? = null
    private val closeTimeStore = CloseTimeStore(context)
    private val logger: Logger2 = ServiceProvider.getProvider()

    init {
        // Attaches the layout's children directly to this ConstraintLayout, so the `findViewById`
        // calls below search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.emg2_view, this)
        setBackgroundResource(R.drawable.emg2_background)
    }

    fun showEmg(emg: EmgData.Emg2Info?) {
        // A null item and an unavailable item are handled the same way: the card is hidden and
        // nothing is bound. Past this check, `emg` is smart-cast to non-null.
        if (emg?.isAvailable(closeTimeStore) == true) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
            return
        }
        // Both branches set the same five properties. A reused card that showed a type-3 item
        // therefore loses that styling when it later shows any other type.
        if (emg.type == 3){
          setBackgroundResource(R.drawable.emg2_background_type3)
            findViewById<View>(R.id.emg2_header).setBackgroundResource(R.drawable.emg2_header_background_type3)
            findViewById<TextView>(R.id.emg2_label).setText(R.string.emg2_label_type3)
            findViewById<TextView>(R.id.emg2_message).text = emg.message
            findViewById<TextView>(R.id.emg2_message).setTextColor(ContextCompat.getColor(context,R.color.emg2_message_type3))
            findViewById<ImageView>(R.id.emg2_close).setBackgroundResource(R.drawable.emg2_close_type3)
        } else {
            setBackgroundResource(R.drawable.emg2_background)
            findViewById<View>(R.id.emg2_header).setBackgroundResource(R.drawable.emg2_header_background)
            findViewById<TextView>(R.id.emg2_label).setText(R.string.emg2_label)
            findViewById<TextView>(R.id.emg2_message).text = emg.message
            findViewById<TextView>(R.id.emg2_message).setTextColor(ContextCompat.getColor(context,R.color.emg2_message))
            findViewById<ImageView>(R.id.emg2_close).setBackgroundResource(R.drawable.emg2_close)
        }
        // With no image, the image view is hidden so the layout collapses. Otherwise Picasso loads
        // `image.url` asynchronously into it.
        if (emg.image != null) {
            findViewById<ImageView>(R.id.emg2_image).visibility = View.VISIBLE
            Picasso.get().load(emg.image.url).into(findViewById<ImageView>(R.id.emg2_image))
        } else {
            findViewById<ImageView>(R.id.emg2_image).visibility = View.GONE
        }

        // The handler is replaced on every `showEmg` call, so it always acts on the most recently
        // shown item.
        findViewById<ImageView>(R.id.emg2_close).setOnClickListener {
            visibility = View.GONE
            listener?.onClose(emg) ?: closeListener?.invoke(emg)
            closeTimeStore.save(emg)
        }

        // `kotlin.run` supplies the fallback: it logs a hint and opens the item's url in the
        // built-in web screen.
        setOnClickListener {
            listener?.onClick(emg, emg.url) ?: kotlin.run {
                logger.log("You should apply on click listener and show web information from your application")
                EmgWebViewActivity.launch(context, emg.url)
            }
        }
    }

    fun setListener(listener: EmgListener?) {
        this.listener = listener
    }

    fun setOnCloseListener(closeListener: ((EmgData) -> Unit)?) {
        this.closeListener = closeListener
    }
}
