/*
 * Creates a ContentQuery.AsYjAdOnePfProgrammaticApp from a response reader by passing the whole
 * reader straight to its constructor.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object AsYjAdOnePfProgrammaticAppReader : (ResponseReader) -> ContentQuery.AsYjAdOnePfProgrammaticApp {
    override fun invoke(reader: ResponseReader): ContentQuery.AsYjAdOnePfProgrammaticApp {
        return ContentQuery.AsYjAdOnePfProgrammaticApp(reader)
    }
}
