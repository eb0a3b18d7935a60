package jp.co.weltalin.android.news.v2.app.compose

/**
 * Marks that composables run inside a design-time preview, where remote images are replaced by
 * local drawables.
 */
object ComposePreviewHelper {
    @Volatile
    private var preview = false

    fun setUp() {
        preview = true
    }

    fun initPreview() = setUp()

    fun isPreview(): Boolean = preview
}
