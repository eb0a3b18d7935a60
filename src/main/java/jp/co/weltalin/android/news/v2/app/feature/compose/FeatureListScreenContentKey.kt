package jp.co.weltalin.android.news.v2.app.feature.compose

/** Maps a list index to the key of the item at that index. */
class `FeatureListScreenContentKey`<T>(
  private val key: Function1<T, Any>,
  private val items: List<T>,
) : Function1<Int, Any> {

  override operator fun invoke(index: Int): Any {
    // An index outside items throws IndexOutOfBoundsException.
    return key.invoke(items[index])
  }
}
