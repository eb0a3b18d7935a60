/*
 * Implements Apollo's ResponseFieldMapper by handing the whole response reader to
 * ContentQuery.Data.invoke, which builds the query's root data object from it.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataFieldMapper : ResponseFieldMapper<ContentQuery.Data> {
    override fun map(responseReader: ResponseReader): ContentQuery.Data =
        ContentQuery.Data.invoke(responseReader)
}
