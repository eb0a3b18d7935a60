/*
 * Exposes ContentQuery.AsCatchupVmap.invoke as a function object, so the source's AsCatchupVmap
 * variant can be read from a ResponseReader without a lambda.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object SourceAsCatchupVmapReader :
    (ResponseReader) -> ContentQuery.AsCatchupVmap {
    override fun invoke(reader: ResponseReader): ContentQuery.AsCatchupVmap =
        ContentQuery.AsCatchupVmap.invoke(reader)
}
