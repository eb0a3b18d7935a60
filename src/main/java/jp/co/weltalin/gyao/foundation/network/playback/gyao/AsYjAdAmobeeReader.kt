/*
 * Creates a ContentQuery.AsYjAdAmobee from a response reader by passing the whole reader to its
 * constructor.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object AsYjAdAmobeeReader : (ResponseReader) -> ContentQuery.AsYjAdAmobee {
    override fun invoke(reader: ResponseReader): ContentQuery.AsYjAdAmobee {
        return ContentQuery.AsYjAdAmobee(reader)
    }
}
