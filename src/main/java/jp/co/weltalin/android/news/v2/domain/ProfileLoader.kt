/*
 * Declares suspending loads of a CommentProfile by type, in a plain form and a loadLogined form.
 */
package jp.co.weltalin.android.news.v2.domain

interface ProfileLoader {
    suspend fun load(type: String): CommentProfile
    suspend fun loadLogined(type: String): CommentProfile
}
