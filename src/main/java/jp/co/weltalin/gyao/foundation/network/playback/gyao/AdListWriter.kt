/*
 * Writes each Ad in a list as an object using that Ad's own marshaller; a null list makes no
 * writes.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseWriter

internal object AdListWriter : (List<ContentQuery.Ad>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(list: List<ContentQuery.Ad>?, listItemWriter: ResponseWriter.ListItemWriter) {
        list?.forEach {
            listItemWriter.writeObject(it.marshaller())
        }
    }
}
