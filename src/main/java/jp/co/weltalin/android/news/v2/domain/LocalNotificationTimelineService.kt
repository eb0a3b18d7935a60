/*
 * Loads one article for a local notification and fetches its image only when the article's id,
 * serviceCode, label and title are all non-empty. Otherwise it emits the empty placeholder with no
 * bitmap.
 */
package jp.co.weltalin.android.news.v2.domain

import android.graphics.Bitmap
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.DefaultNotificationTimelineRepository
import jp.co.weltalin.android.news.v2.repository.UrlBitmapLoader

/** ローカル通知のタイムライン用データを扱う */
data class LocalNotificationTimelineService(
    private val repository: ContentLoader = DefaultNotificationTimelineRepository(),
    private val imageRepository: ImageLoader2 = UrlBitmapLoader(),
) {
    /** @return 非同期の記事と画像 */
    fun loadArticle(): Single<Pair<Article, Bitmap?>> {
        // The check and the image load run inside map, so the bitmap fetch happens on whatever
        // thread the Single emits on.
        return repository.load().map {
            if (it.id.isNotEmpty() && it.serviceCode.isNotEmpty() && it.label.isNotEmpty() && it.title.isNotEmpty()) {
                Pair(it, imageRepository.load(it.imageUrl))
            } else {
                Pair(emptyTimelineNotification, null)
            }
        }
    }
}
