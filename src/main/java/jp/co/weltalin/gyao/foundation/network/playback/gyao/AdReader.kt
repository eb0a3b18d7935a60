/*
 * Builds a ContentQuery.Ad by passing the reader to its constructor; AdListReader hands this
 * object to readObject.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object AdReader : (ResponseReader) -> ContentQuery.Ad {
    override fun invoke(reader: ResponseReader): ContentQuery.Ad {
        return ContentQuery.Ad(reader)
    }
}
