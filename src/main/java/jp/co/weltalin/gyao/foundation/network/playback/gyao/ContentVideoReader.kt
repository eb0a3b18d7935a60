/*
 * Exposes ContentQuery.Video.invoke as a function object from ResponseReader to Video, so it can
 * be passed wherever a nested-object reader is expected.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object ContentVideoReader :
    (ResponseReader) -> ContentQuery.Video {
    override fun invoke(reader: ResponseReader): ContentQuery.Video = ContentQuery.Video.invoke(reader)
}
