package jp.co.weltalin.android.news.v2.domain

import kotlinx.coroutines.flow.Flow

/**
 * Loads the disaster notices of an area for the screens.
 */
interface DisasterListService {
    /** One list of the area's notices, newest first, each time the flow is collected. */
    fun load(osId: Int, jis: String): Flow<List<DisasterItem>>
}
