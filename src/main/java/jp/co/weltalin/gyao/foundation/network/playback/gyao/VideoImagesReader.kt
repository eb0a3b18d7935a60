package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

/** Reads one entry of the video's image list as an object. */
internal object VideoImagesReader : (ResponseReader.ListItemReader) -> ContentQuery.Image {
    /**
     * Each list entry is read as an object whose fields VideoImageItemReader parses.
     */
    override fun invoke(reader: ResponseReader.ListItemReader): ContentQuery.Image =
        reader.readObject(VideoImageItemReader)
}
