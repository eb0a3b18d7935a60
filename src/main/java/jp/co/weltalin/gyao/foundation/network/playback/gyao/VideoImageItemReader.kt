/*
 * Exposes ContentQuery.Image.invoke as a function object; VideoImagesReader passes it to
 * readObject to build each entry of the image list.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object VideoImageItemReader : (ResponseReader) -> ContentQuery.Image {
    override fun invoke(reader: ResponseReader): ContentQuery.Image =
        ContentQuery.Image.invoke(reader)
}
