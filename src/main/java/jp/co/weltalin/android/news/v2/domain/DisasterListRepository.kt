package jp.co.weltalin.android.news.v2.domain

/**
 * Source of the disaster notices of an area.
 */
interface DisasterListRepository {
    /**
     * @param osId the OS the notices are asked for (2 is Android)
     * @param jis JIS code of the area; notices for the whole country come whatever the area
     * @return the notices, newest first
     */
    suspend fun load(osId: Int, jis: String): List<DisasterItem>
}
