/*
 * Exposes ContentQuery.Source.invoke as a function object, letting an in-stream ad source be read
 * from its own ResponseReader.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object InStreamAdSourceReader :
    (ResponseReader) -> ContentQuery.Source {
    override fun invoke(reader: ResponseReader): ContentQuery.Source = ContentQuery.Source.invoke(reader)
}
