package dimension

/** Pixel size a notification's large icon is scaled to. */
data class IconSize(val width: Int, val height: Int)
