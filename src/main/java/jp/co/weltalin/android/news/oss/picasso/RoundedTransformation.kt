package jp.co.weltalin.android.news.oss.picasso

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation that rounds the corners of the image with [radius] px. With [width] and
 * [height] above 0 the result has that size (the image scaled to fill it), else the image's size.
 */
class RoundedTransformation @JvmOverloads constructor(
    private val radius: Int,
    private val type: Type,
    private val width: Int = 0,
    private val height: Int = 0,
) : Transformation {

    /** Which corners are rounded. */
    enum class Type { ALL }

    override fun transform(source: Bitmap): Bitmap {
        val w = if (width > 0) width else source.width
        val h = if (height > 0) height else source.height
        val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(Matrix().apply { setScale(w.toFloat() / source.width, h.toFloat() / source.height) })
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader }
        Canvas(output).drawRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        if (output != source) source.recycle()
        return output
    }

    override fun key(): String = "rounded(r=$radius,$type,${width}x$height)"
}
