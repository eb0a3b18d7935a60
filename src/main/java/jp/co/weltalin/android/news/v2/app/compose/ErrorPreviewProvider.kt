/*
 * Preview parameter source typed to Error that yields an empty sequence, so it supplies no Error
 * instances.
 */
package jp.co.weltalin.android.news.v2.app.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import jp.co.weltalin.android.news.v2.domain.Error

class ErrorPreviewProvider : PreviewParameterProvider<Error> {
    override val values: Sequence<Error>
        get() = emptySequence()
}
