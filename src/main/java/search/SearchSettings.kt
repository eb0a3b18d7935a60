package search

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import base.BaseFragment2
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.BrowserActivity
import jp.co.weltalin.android.news.libs.tools.SearchUtil
import news.voice.VoiceSearchWidget

/**
 * Search entry screen, hosted by GeneralActivity: a keyword box whose search opens the results
 * page in the in-app browser. Screens of the app search news; the widget's search box searches
 * the web and comes up with the keyboard open. The mic next to the box searches by voice (asking for the
 * recording permission first).
 */
class SearchSettings : BaseFragment2() {

    private var voiceSearch: VoiceSearchWidget? = null

    private val micPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val mic = view?.findViewById<View>(R.id.search_settings_mic)
        if (granted && mic != null) voiceSearch?.onStartClick(mic)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.search_settings_input)!!
        input.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            val isEnter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_SEARCH || isEnter) {
                search(v.text.toString())
                true
            } else {
                false
            }
        }
        val voice = VoiceSearchWidget(requireActivity()) { search(it) }
        voiceSearch = voice
        view.findViewById<View>(R.id.search_settings_mic).setOnClickListener { mic ->
            if (VoiceSearchWidget.hasRecordPermission()) voice.onStartClick(mic) else micPermission.launch(Manifest.permission.RECORD_AUDIO)
        }
        if (arguments?.getBoolean(KEY_SHOW_KEYBOARD) == true) {
            input.requestFocus()
            input.post {
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        voiceSearch?.stopListening()
    }

    /** Blank keywords are ignored. */
    private fun search(keyword: String) {
        val query = keyword.trim()
        if (query.isEmpty()) return
        val type = if (arguments?.getBoolean(KEY_NEWS_SEARCH, true) != false) {
            SearchUtil.SearchType.KEY_NEWS
        } else {
            SearchUtil.SearchType.KEY_WEB
        }
        val context = requireContext()
        val url = SearchUtil.buildSearchUrl(context, type, query)
        startActivity(BrowserActivity.createIntent(context, url, true))
    }

    companion object {
        private const val KEY_NEWS_SEARCH = "key_news_search"
        private const val KEY_SHOW_KEYBOARD = "key_show_keyboard"

        /**
         * @param newsSearch true searches news, false the web
         * @param showKeyboard true focuses the keyword box and opens the keyboard at once
         */
        @JvmStatic
        fun createArguments(newsSearch: Boolean, showKeyboard: Boolean): Bundle =
            bundleOf(KEY_NEWS_SEARCH to newsSearch, KEY_SHOW_KEYBOARD to showKeyboard)
    }
}
