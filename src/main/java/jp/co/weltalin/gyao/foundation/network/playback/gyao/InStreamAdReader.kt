/*
 * Creates a ContentQuery.InStreamAd from a response reader by passing the whole reader to its
 * constructor.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object InStreamAdReader : (ResponseReader) -> ContentQuery.InStreamAd {
    override fun invoke(reader: ResponseReader): ContentQuery.InStreamAd {
        return ContentQuery.InStreamAd(reader)
    }
}
