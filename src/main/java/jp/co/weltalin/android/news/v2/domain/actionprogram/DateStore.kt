/*
 * Emits a stored Date, possibly null, as a Flow and saves a Date.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date
import kotlinx.coroutines.flow.Flow

interface DateStore {

    fun load(): Flow<Date?>

    suspend fun save(date: Date)
}
