/*
 * Models a timeline row that carries a list of original-content entries. The outer item and each
 * entry both implement Timeline, report ORIGINAL_CONTENT_LIST as their view type, and expose their
 * private slk and custom-params map through the interface.
 */
package jp.co.weltalin.android.news.v2.domain

import app.remoteconfig.RemoteConfigData
import dateutil.dateFormat

data class TimelineOriginalContentsItem(
    override val index: Int,
    private val slk: String,
    val originalContents: List<OriginalContentItem>,
    private val ultCustomParams: HashMap<String,String>,
    override val remoteConfigData: RemoteConfigData? = null
) : Timeline {

    override val viewType: Timeline.Type
        get() = Timeline.Type.ORIGINAL_CONTENT_LIST
    /**
     * Returns the constructor's map itself, not a copy, so changes made through customParams alter
     * this item's params.
     */
    override val customParams: HashMap<String, String>
        get() = ultCustomParams

    override fun getSlk(): String = slk

    data class OriginalContentItem(
        override val index: Int,
        private val slk: String,
        val contentId: String,
        val contentIdType: String,
        val title: String,
        val cpName: String,
        val url: String,
        val imageUrl: String,
        private val publishedDate: String,
        private val ultCustomParams: HashMap<String,String>,
        override val remoteConfigData: RemoteConfigData? = null
    ) : Timeline {

        /**
         * Entries report the same view type as their container, so viewType alone cannot tell an
         * entry from the list.
         */
        override val viewType: Timeline.Type
            get() = Timeline.Type.ORIGINAL_CONTENT_LIST
        override val customParams: HashMap<String, String>
            get() = ultCustomParams

        override fun getSlk(): String = slk

        /**
         * Computed on each call from the stored date string; the pattern is month/day, weekday in
         * parentheses, then 24-hour time.
         */
        fun formattedPublishedDate() = publishedDate.dateFormat("M/d(E) HH:mm")
    }
}
