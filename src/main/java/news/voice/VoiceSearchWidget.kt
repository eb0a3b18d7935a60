/*
 * Wraps a VoiceScreen as a voice search button. Construction applies the color, examples,
 * keep-screen-on and vibration settings. It also registers a callback that logs each recognized
 * text and passes it to onRecognized. onStartClick logs a start event and shows the screen at a
 * view, and stopListening cancels it.
 */
package news.voice

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.logging.CustomLogBuilder
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.voice.ui.ResultCallback
import jp.co.weltalin.android.voice.ui.VoiceScreen

class VoiceSearchWidget constructor(
  onRecognized: (String) -> Unit,
  @ColorInt buttonColor: Int, private val voiceScreen: VoiceScreen
) {

  /**
   * Uses the app palette primary color for the button and builds the VoiceScreen from the
   * activity.
   */
  constructor(activity: Activity, onRecognized: (String) -> Unit)
      : this(onRecognized, buttonColor = AppContextHolder.getColor(R.color.palette_primary_base), VoiceScreen(activity, "YOUR_APP_ID", "2.73.0"))

  init {

    voiceScreen.setExamples(suggestions)

    with(voiceScreen.config) {
      setBackgroundColor(buttonColor)
      setKeepScreenOn(true)
      setVibrateEnabled(true)
    }

    // onRecognized is called from both onPartial and onFinal, so callers may get intermediate text
    // before the final result. The logged act_type tells the two apart as hint or voice.
    voiceScreen.setErrorHandler(object : ResultCallback {
      override fun onFirst(voiceScreen: VoiceScreen): Boolean = false
      override fun onPartial(voiceScreen: VoiceScreen, text: String): Boolean {
        CustomLogBuilder("YOUR_SPACE_ID").sendEvent("vsearch", hashMapOf("act_id" to "exec", "act_type" to "hint", "query" to text))
        onRecognized(text)
        return false
      }

      override fun onError(voiceScreen: VoiceScreen): Boolean = false
      override fun onFinal(voiceScreen: VoiceScreen, text: String): Boolean {
        CustomLogBuilder("YOUR_SPACE_ID").sendEvent("vsearch", hashMapOf("act_id" to "exec", "act_type" to "voice", "query" to text))
        onRecognized(text)
        return false
      }
    })
  }

  fun onStartClick(view: View) {
    CustomLogBuilder("YOUR_SPACE_ID").sendEvent("vsearch", hashMapOf("act_id" to "start"))
    voiceScreen.showAt(view)
  }

  fun stopListening() {
    voiceScreen.cancel()
  }

  companion object {
    /**
     * Ten fixed example phrases passed to setExamples.
     */
    private val suggestions = listOf(
      "\u30d7\u30ed\u91ce\u7403\u901f\u5831",
      "\u7af6\u99ac",
      "\u5929\u6c17\u4e88\u5831",
      "\u5927\u76f8\u64b2",
      "\u5730\u9707\u901f\u5831",
      "\u6771\u4eac\u30aa\u30ea\u30f3\u30d4\u30c3\u30af",
      "\u30c6\u30ec\u30d3\u756a\u7d44\u8868",
      "\u682a\u4fa1",
      "\u4e57\u308a\u63db\u3048\u6848\u5185",
      "\u6e0b\u6ede\u60c5\u5831"
    )

    /**
     * Checks RECORD_AUDIO against the application context, so it needs no Activity; it does not
     * request the permission.
     */
    @JvmStatic
    fun hasRecordPermission(): Boolean =
      ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
  }
}
