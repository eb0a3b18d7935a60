/*
 * Creates a ContentQuery.Tracking from a response reader by passing the whole reader to its
 * constructor.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object TrackingReader : (ResponseReader) -> ContentQuery.Tracking {
    override fun invoke(reader: ResponseReader): ContentQuery.Tracking {
        return ContentQuery.Tracking(reader)
    }
}
