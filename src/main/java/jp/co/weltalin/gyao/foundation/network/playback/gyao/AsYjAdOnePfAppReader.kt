/*
 * Creates a ContentQuery.AsYjAdOnePfApp from a response reader by passing the whole reader to its
 * constructor.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import com.apollographql.apollo.api.internal.ResponseReader

internal object AsYjAdOnePfAppReader : (ResponseReader) -> ContentQuery.AsYjAdOnePfApp {
    override fun invoke(reader: ResponseReader): ContentQuery.AsYjAdOnePfApp {
        return ContentQuery.AsYjAdOnePfApp(reader)
    }
}
