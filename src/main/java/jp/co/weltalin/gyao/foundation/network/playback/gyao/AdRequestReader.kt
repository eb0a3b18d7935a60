/*
 * Builds a ContentQuery.AdRequest by passing the reader to its constructor; AdRequestListReader
 * hands this object to readObject.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object AdRequestReader : (ResponseReader) -> ContentQuery.AdRequest {
    override fun invoke(reader: ResponseReader): ContentQuery.AdRequest {
        return ContentQuery.AdRequest(reader)
    }
}
