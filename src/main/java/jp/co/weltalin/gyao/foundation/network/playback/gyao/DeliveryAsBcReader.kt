/*
 * Exposes ContentQuery.AsBc.invoke as a function object, so the delivery's AsBc variant can be
 * read from a ResponseReader without a lambda.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object DeliveryAsBcReader :
    (ResponseReader) -> ContentQuery.AsBc {
    override fun invoke(reader: ResponseReader): ContentQuery.AsBc = ContentQuery.AsBc.invoke(reader)
}
