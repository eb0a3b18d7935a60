@file:JvmName("DrawableUtil")

package ext

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints this drawable with [color]. Callers mutate() a shared drawable first, so the tint stays off
 * other users of the same drawable state.
 */
fun Drawable.tint(@ColorInt color: Int) {
    DrawableCompat.setTint(this, color)
}
