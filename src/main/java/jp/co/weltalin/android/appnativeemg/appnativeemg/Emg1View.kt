/*
 * Shows an earthquake alert card. Construction inflates the card's layout and background. bind
 * either hides the card or fills its text, image and click handlers from one
 * EmgData.EmgEarthquake. The earthquake checks itself against the close-time store to decide
 * visibility, and the close button writes to that same store. A listener or close lambda can be
 * set before or after bind, because the handlers read these fields only when a click happens.
 */
package jp.co.weltalin.android.appnativeemg.appnativeemg

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import emg.EmgData
import listener.EmgListener
import app.provider.Logger2
import app.provider.ServiceProvider
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.appnativeemg.R
import jp.co.weltalin.android.appnativeemg.appnativeemg.infra.CloseTimeStore

class Emg1View @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  private val closeTimeStore = CloseTimeStore(context)
  private val logger: Logger2 = ServiceProvider.getProvider()

  private var listener: EmgListener? = null
  private var closeListener: ((EmgData) -> Unit)? = null

  init {
    LayoutInflater.from(context)
      .inflate(R.layout.appemg_emg1_view, this)
    setBackgroundResource(R.drawable.appemg_emg1_background)
  }

  fun bind(emg: EmgData.EmgEarthquake?) {
    // When the card is hidden, text and click handlers from an earlier bind stay in place.
    if (emg == null || !emg.shouldShow(closeTimeStore)) {
      // 表示対象外なら非表示にする
      visibility = View.GONE
      return
    }
    visibility = View.VISIBLE

    // 震度
    val seismicIntensityView = findViewById<TextView>(R.id.seismic_intensity)
    seismicIntensityView.text = emg.seismicIntensity

    // メッセージ
    val messageView = findViewById<TextView>(R.id.emg1_message)
    messageView.text = emg.message

    // 震源名
    val epicenterView = findViewById<TextView>(R.id.emg1_epicenter)
    val titleBuilder = SpannableStringBuilder(emg.epicenter)
    // The bold span covers only the epicenter text, so the suffix appended afterwards stays
    // regular. For example, a five-character epicenter is bold over 0 to 5.
    titleBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, emg.epicenter.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // An epicenterType of 1 adds the area suffix here and sets the 地域 caption below. Any other
    // value leaves the name bare and uses 震源地.
    if (emg.epicenterType == 1) {
      titleBuilder.append(context.getString(R.string.appemg_emg1_area_suffix))
    }
    epicenterView.text = titleBuilder

    // タイトル(見出し + 発生日時)
    val emgPrefixStr = context.getString(R.string.appemg_emg1_title_heading)
    val emgDetailStrView = findViewById<TextView>(R.id.emg1_title)
    val emgStr = context.getString(
      R.string.appemg_emg1_title_date,
      DateFormat.format("M月dd日H時mm分", emg.time).toString()
    )
    val emgDetailSpanStr = SpannableString(emgPrefixStr + emgStr)
    // Only the heading prefix is bold. The formatted date after it stays regular.
    emgDetailSpanStr.setSpan(StyleSpan(Typeface.BOLD), 0, emgPrefixStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    emgDetailStrView.text = emgDetailSpanStr

    // 震源地または地域のキャプション
    val emgCaptionView = findViewById<TextView>(R.id.emg1_epicenter_caption)
    emgCaptionView.text = if (emg.epicenterType == 1) "地域" else "震源地"

    // 画像
    if (emg.image != null) {
      val imageView = findViewById<ImageView>(R.id.emg1_image)
      imageView.visibility = View.VISIBLE
      // This loads into the same emg1_image view that was just made visible.
      Picasso.get().load(emg.image.url).into(findViewById<View>(R.id.emg1_image) as ImageView?)
    } else {
      val imageView = findViewById<ImageView>(R.id.emg1_image)
      imageView.visibility = View.GONE
    }

    // 緊急速報を閉じるボタン
    findViewById<View>(R.id.emg1_close).setOnClickListener(object: View.OnClickListener {
      override fun onClick(view: View) {
        // close
        visibility = View.GONE
        val emgListener = listener
        if (emgListener != null) {
          emgListener.onClose(emg)
        } else {
          closeListener?.invoke(emg)
        }
        // emg info stored.
        closeTimeStore.store(emg)
      }
    })

    // View全体のタップ
    setOnClickListener(object: View.OnClickListener {
      override fun onClick(view: View) {
        val emgListener = listener
        if (emgListener != null) {
          // A listener receives the earthquake together with its detail URL and is left to decide
          // how to show it.
          emgListener.onClick(emg, emg.detailUrl)
        } else {
          logger.warn("You should apply on click listener and show web information from your application")
          // With no listener set, the built-in web activity opens the detail URL.
          EmgWebViewActivity.start(context, emg.detailUrl)
        }
      }
    })
  }

  fun setListener(listener: EmgListener?) {
    this.listener = listener
  }

  fun setOnCloseListener(closeListener: ((EmgData) -> Unit)?) {
    this.closeListener = closeListener
  }
}
