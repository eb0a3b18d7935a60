/*
 * Exposes ContentQuery.Content.invoke as a function object, letting the content object be read
 * from its own ResponseReader without a lambda.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object DataContentReader : (ResponseReader) -> ContentQuery.Content {
    override fun invoke(reader: ResponseReader): ContentQuery.Content = ContentQuery.Content.invoke(reader)
}
