/*
 * Creates a ContentQuery.AsYjAdGam from a response reader by passing the whole reader to its
 * constructor.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object AsYjAdGamReader : (ResponseReader) -> ContentQuery.AsYjAdGam {
    override fun invoke(reader: ResponseReader): ContentQuery.AsYjAdGam {
        return ContentQuery.AsYjAdGam(reader)
    }
}
