package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseWriter

/** Writes each image of the video's image list with its own marshaller. */
internal object VideoImagesWriter :
    (List<ContentQuery.Image>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(
        value: List<ContentQuery.Image>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {
        // A null list writes no items, just like an empty one. Items are written in list order.
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
    }
}
