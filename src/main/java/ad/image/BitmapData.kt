package ad.image

import android.graphics.Bitmap

/** A downloaded image: the bitmap (null when the server answered without one) and where it came from. */
class BitmapData {
    var bitmap: Bitmap? = null
    var url: String? = null
}
