package jp.co.weltalin.android.news.v2.domain.top

import kotlinx.coroutines.flow.Flow

/**
 * ソーシャルタイムライン Service.<br/>
 */
interface BylineTimelineService {
    /**
     * データロード<br/>
     */
    fun load(): Flow<Byline>
}
