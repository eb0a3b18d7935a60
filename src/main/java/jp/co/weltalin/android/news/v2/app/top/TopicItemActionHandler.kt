/*
 * Turns a click on a timeline row into navigation, picking the destination from the row's runtime
 * type, and opens a share dialog for topic and article rows. Article rows with no topics flag and
 * no service code open in the in-app browser and start an asynchronous read-achievement save.
 * However that save ends, the article is recorded in read history and the handler's disposable is
 * disposed.
 */
package jp.co.weltalin.android.news.v2.app.top

import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import java.util.Date
import jp.co.weltalin.android.news.activity.BrowserActivity
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment
import jp.co.weltalin.android.news.libs.detail.DetailBuilder
import jp.co.weltalin.android.news.v2.app.top.viewholder.AdEvent2
import jp.co.weltalin.android.news.v2.app.top.viewholder.EmergencyItems
import jp.co.weltalin.android.news.v2.app.top.viewholder.OpenUrlItem
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity
import jp.co.weltalin.android.news.v2.domain.ArticleContent
import jp.co.weltalin.android.news.v2.domain.ReadHistory
import jp.co.weltalin.android.news.v2.domain.TimelineItem
import jp.co.weltalin.android.news.v2.domain.TimelineTopic
import jp.co.weltalin.android.news.v2.domain.TopicItemGroup
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramSaveServiceImpl
import appcontext.AppContextHolder
import model.Item
import news.browser.SpotTransitionHandler
import news.browser.UrlOpener
import app.logging.LogData
import news.ui.ext.completableIoToMain
import jp.co.weltalin.android.ymlv.PlayerManager

class TopicItemActionHandler(private val activity: FragmentActivity, private val category: String) {
    /**
     * Holds the subscription of the latest read-achievement save. Each plain-link article click
     * overwrites it, and either save callback disposes it.
     */
    var disposable: Disposable? = null

    fun handleItemClick(item: Any, onApproachSuccess: (LogData) -> Unit) {
        val context = activity
        // The checks run in this order and the first matching type wins; an item of any other type
        // is ignored.
        if (item is TimelineItem) {
            SpotTransitionHandler(context).handleSpot(item, onApproachSuccess)
        } else if (item is TimelineTopic) {
            context.startActivity(TopicsDetailActivity.createIntent(context, item.articleId, category, "list"))
        } else if (item is TopicItemGroup.Topic) {
            context.startActivity(TopicsDetailActivity.createIntent(context, item.topicsId, category, "list"))
        } else if (item is OpenUrlItem) {
            UrlOpener(context).openUrl(item.url)
        } else if (item is ArticleContent) {
            // The topics flag wins over a service code. Only articles with neither go to the
            // browser and get a read record.
            if (item.isTopics) {
                // Built with the application context and an empty category and referrer, unlike
                // the topic rows above, which pass the list category and "list".
                val intent = TopicsDetailActivity.createIntent(AppContextHolder.get(), item.articleId, "", "")
                activity.startActivity(intent)
            } else if (item.hasServiceCode()) {
                DetailBuilder.create(context).setArticle(item.articleId, item.serviceCode).setTitle(item.title).setReferrer("list").start()
            } else {
                BrowserActivity.startBrowserWithHomeUp(context, item.linkUrl, false)
                // The article is marked as read whether or not the achievement could be saved
                disposable = ActionProgramSaveServiceImpl().saveReadAchievedRx(Date(), item.readId).completableIoToMain().subscribe({ onSaveSuccess(item, this) }, { onSaveError(item, this, it) })
            }
        } else if (item is AdEvent2) {
            UrlOpener(context).openUrl(item.url)
        } else if (item is Item) {
            val playerManager = PlayerManager.getInstance()
            // Video items open in the player with sound muted first.
            playerManager.setMuted(true)
            playerManager.openPlayer(context, item)
        } else if (item is String) {
            BrowserActivity.startBrowserWithHomeUp(context, item, false)
        } else if (item is EmergencyItems.MemberEvent) {
            BrowserActivity.startBrowserWithHomeUp(context, item.url, false)
        }
    }

    private fun onSaveSuccess(item: Any, handler: TopicItemActionHandler) {
        // The cast holds because this private method is called only from the save subscription of
        // an ArticleContent.
        val content = item as ArticleContent
        ReadHistory().setRead(content.readId, null, content.linkUrl)
        handler.disposable?.dispose()
    }

    private fun onSaveError(item: Any, handler: TopicItemActionHandler, error: Throwable) {
        val content = item as ArticleContent
        // Does the same work as onSaveSuccess, so the read record does not depend on how the save
        // ends.
        ReadHistory().setRead(content.readId, null, content.linkUrl)
        handler.disposable?.dispose()
    }

    fun shareItem(item: Any) {
        // Only TimelineTopic and ArticleContent rows show a dialog; for other types the share data
        // is built and nothing is shown. Topics share their shareUrl, while articles share their
        // linkUrl with shareTitle.
        val data = ShareDialogFragment.ShareData()
        // String resource id of the share template
        data.setTemplate(2131886515)
        if (item is TimelineTopic) {
            data.setTitle(item.title)
            data.setUrl(item.shareUrl)
            ShareDialogFragment.show(activity.supportFragmentManager, data)
        } else if (item is ArticleContent) {
            data.setTitle(item.shareTitle)
            data.setUrl(item.linkUrl)
            ShareDialogFragment.show(activity.supportFragmentManager, data)
        }
    }
}
