/*
 * Reads one element of a response list as an object and turns it into a ContentQuery.Ad through
 * AdReader.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object AdListReader : (ResponseReader.ListItemReader) -> ContentQuery.Ad {
    override fun invoke(reader: ResponseReader.ListItemReader): ContentQuery.Ad {
        return reader.readObject(AdReader)
    }
}
