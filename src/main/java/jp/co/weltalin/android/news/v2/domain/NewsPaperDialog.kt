package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData
import java.io.Serializable

/**
 * What the lock-screen dialog of a newspaper push shows and opens: the push title and text, and
 * the paper edition type from the push archive data (empty when the push has none).
 */
class NewsPaperDialog(gcmData: GCMReceiveData) : Serializable {
    val title: String = gcmData.title.orEmpty()
    val text: String = gcmData.text.orEmpty()
    val newspaperType: String = gcmData.gcmArchiveData?.type.orEmpty()

    companion object {
        private const val serialVersionUID = 1L
    }
}
