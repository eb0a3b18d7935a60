package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

/**
 * Topic lists per category, stored on the device and refreshed from the network. The app and the
 * widget keep separate update times (fromWidget).
 */
interface TopicsRepository {
    /** The stored topic with this id (and category, unless empty), or null. */
    fun loadFromLocal(id: String, category: String): Topics?

    /** Every stored topic of the category (all categories when empty); empty on a read error. */
    fun loadListFromLocal(category: String): List<Topics>

    /** The category's topics, fetched when nothing is stored, force is set or the list is stale. */
    fun loadList(category: String, force: Boolean, fromWidget: Boolean): Single<TopicsListResult.Result>

    /** Whether the home list should offer a reload: stored for a while but not yet due a refresh. */
    fun needsShowReloadAppealModule(currentTime: Long): Boolean

    /** When the list was last stored (ms), 0 when never. */
    fun topicsUpdatedTime(fromWidget: Boolean): Long

    /** Whether the stored list must be fetched again at currentTime. */
    fun needUpdateTopics(currentTime: Long, fromWidget: Boolean): Boolean
}
