/*
 * Reads one element of a response list as an object and turns it into a ContentQuery.AdRequest
 * through AdRequestReader.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object AdRequestListReader : (ResponseReader.ListItemReader) -> ContentQuery.AdRequest {
    override fun invoke(reader: ResponseReader.ListItemReader): ContentQuery.AdRequest {
        return reader.readObject(AdRequestReader)
    }
}
