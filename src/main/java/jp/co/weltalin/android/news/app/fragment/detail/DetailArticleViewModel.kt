package jp.co.weltalin.android.news.app.fragment.detail

import android.app.Application
import android.view.View
import android.webkit.WebChromeClient
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.notification.DefaultVisibilitySetting
import app.notification.FontSizeLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.join.data.NewsJoinDetailData
import jp.co.weltalin.android.news.libs.settings.model.TextViewFont
import jp.co.weltalin.android.news.libs.base.data.ShareData
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.domain.ArticleDetail2
import jp.co.weltalin.android.news.v2.domain.ArticleLoader
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.settings.FontSize

/**
 * View model of the article detail screen (DetailActivity). Loads the article through
 * [ArticleLoader] and publishes it as [NewsJoinDetailData], or an [Error]; holds the fullscreen
 * (custom view) state of the article's web content, the font size choice and the font size
 * tooltip flag. Observes the activity's lifecycle to reload when the font size setting changed
 * while the screen was in the background.
 */
class DetailArticleViewModel(application: Application) : AndroidViewModel(application), DefaultLifecycleObserver {

    /**
     * Fullscreen state of the web content. [view] and [callback] are set only while showing.
     */
    data class CustomViewState(
        val isShowing: Boolean,
        val view: View? = null,
        val callback: WebChromeClient.CustomViewCallback? = null
    )

    private val articleData = MutableLiveData<NewsJoinDetailData>()
    private val error = MutableLiveData<Error>()
    private val loadedState = MutableLiveData<Boolean>()
    private val customViewState = MutableLiveData(CustomViewState(false))
    private val preferences = Preferences(application, PreferenceNames.settingsPrefName)
    private var loading: Disposable? = null
    private var loadedFontSize: FontSize? = null
    private var lastServiceType: String? = null
    private var lastId: String? = null

    fun getArticleData(): LiveData<NewsJoinDetailData> = articleData

    fun getError(): LiveData<Error> = error

    /** true once a load has ended, with or without an article. */
    fun getLoadedState(): LiveData<Boolean> = loadedState

    fun getCustomViewState(): LiveData<CustomViewState> = customViewState

    /** The comment footer follows the comment visibility setting. */
    fun isCommentFooterEnabled(): Boolean = DefaultVisibilitySetting().isVisible()

    /**
     * Loads the article. Without a service type the id is a content id.
     */
    fun load(serviceType: String?, id: String?) {
        requireNotNull(id) { "article id is null" }
        lastServiceType = serviceType
        lastId = id
        loading?.dispose()
        loadedState.value = false
        val fontSize = FontSizeLoader(getApplication()).load()
        val loader = ArticleLoader()
        val single = if (serviceType.isNullOrEmpty()) loader.load(id) else loader.load(serviceType, id)
        loading = single
            .map(::toJoinDetailData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                loadedFontSize = fontSize
                loadedState.value = true
                articleData.value = data
            }, { e ->
                loadedState.value = true
                error.value = Error.fromThrowable(e)
            })
    }

    /**
     * Loads the article again. Unless [force] is set, nothing happens while a load is running.
     */
    fun reload(serviceType: String?, id: String?, force: Boolean) {
        if (!force && loadedState.value == false) return
        load(serviceType, id)
    }

    /** A load that could not start ends the loading state. */
    fun onLoadFailed() {
        loading?.dispose()
        loadedState.value = true
    }

    /** Leaving the screen cancels a running load. */
    fun onBackPressed() {
        loading?.dispose()
    }

    fun onMenuItemSelected(itemId: Int) {
        // Once the font size menu has been used, its tooltip is no longer needed.
        if (itemId == R.id.action_font_size) {
            preferences.putBoolean(KEY_FONT_SIZE_TOOLTIP_SHOWN, true)
        }
    }

    fun shouldShowTooltip(): Boolean = !preferences.getBoolean(KEY_FONT_SIZE_TOOLTIP_SHOWN, false)

    fun onTooltipShown() {
        preferences.putBoolean(KEY_FONT_SIZE_TOOLTIP_SHOWN, true)
    }

    fun onTooltipDismissed() {
        preferences.putBoolean(KEY_FONT_SIZE_TOOLTIP_SHOWN, true)
    }

    fun getFontSizeLabels(): Array<CharSequence> =
        FontSize.values().map { getApplication<Application>().getString(it.label) as CharSequence }.toTypedArray()

    fun getSelectedFontSizeIndex(): Int = FontSizeLoader(getApplication()).load().ordinal

    /** Saves the size at [index] of [getFontSizeLabels] as the font size setting. */
    fun setFontSize(index: Int) {
        val size = FontSize.values().getOrNull(index) ?: return
        preferences.putInt(FontSizeLoader.KEY, size.order)
        TextViewFont.refreshFontSize()
    }

    /** Called by the web content's chrome client when it enters fullscreen. */
    fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        customViewState.value = CustomViewState(true, view, callback)
    }

    /** Called by the web content's chrome client when it leaves fullscreen. */
    fun hideCustomView() {
        onCustomViewHidden()
    }

    fun onCustomViewHidden() {
        if (customViewState.value?.isShowing == true) {
            customViewState.value = CustomViewState(false)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // The font size can change in the display settings while this screen is in the back.
        val loaded = loadedFontSize ?: return
        if (FontSizeLoader(getApplication()).load() != loaded && lastId != null) {
            reload(lastServiceType, lastId, false)
        }
    }

    override fun onCleared() {
        loading?.dispose()
    }

    private companion object {
        const val KEY_FONT_SIZE_TOOLTIP_SHOWN = "detail_font_size_tooltip_shown"

        fun toJoinDetailData(detail: ArticleDetail2): NewsJoinDetailData = NewsJoinDetailData().apply {
            articleId = detail.id
            serviceCode = detail.serviceCode
            title = detail.title
            body = detail.body
            cpName = detail.cpName
            cpId = detail.cpId
            hasComment = detail.hasPermission
            log = detail.log
            shannonContentId = detail.articleId
            shannonContentType = detail.articleIdType
            topicCategory = detail.category
            service = detail.service
            subCategory = detail.subCategory
            share = ShareData().apply {
                url = detail.url
                title = detail.title
            }
        }
    }
}
