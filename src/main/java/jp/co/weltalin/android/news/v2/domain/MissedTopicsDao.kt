package jp.co.weltalin.android.news.v2.domain

/**
 * Unlike ArticleDao, these calls block rather than suspend.
 */
interface MissedTopicsDao {

    /**
     * Fetch the MissedTopic
     *
     * @return list MissedTopic.Topic
     */
    fun fetch() : List<MissedTopic.Topic>

    /**
     * Save the MissedTopic
     */
    fun save(missedTopicsList : List<MissedTopic.Topic>)

    /**
     * Delete all entries
     */
    fun deleteAll()

}
