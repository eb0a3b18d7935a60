/*
 * Turns an icon URL into a square drawable with rounded corners and exposes it as an RxJava
 * Single. loadIcon only wraps emitDrawable. That call runs the blocking load on subscription and
 * emits only when the subscriber is still attached and loading succeeds.
 */
package jp.co.weltalin.android.news.v2.app.navigation

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import io.reactivex.SingleEmitter
import io.reactivex.Single
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.news.oss.picasso.RoundedTransformation
import appcontext.AppContextHolder

object IconDrawableLoader {

    private fun emitDrawable(iconUrl: String, emitter: SingleEmitter<Drawable>) {
        if (emitter.isDisposed) return
        // runCatching turns any exception from the resource lookup or from Picasso into null, and
        // then nothing is emitted.
        val drawable = loadRoundedIcon(iconUrl) ?: return
        emitter.onSuccess(drawable)
    }

    private fun loadRoundedIcon(iconUrl: String): Drawable? {
        return runCatching {
            val res = AppContextHolder.getContext().resources
            // アイコンサイズと角丸半径の dimen リソース
            val avatarSize = res.getDimensionPixelSize(2131166062)
            val radius = res.getDimensionPixelSize(2131166061)
            // Picasso's get() loads synchronously on the calling thread, so the load runs on
            // whatever thread subscribes to the Single.
            val bitmap = Picasso.get()
                .load(iconUrl)
                .resize(avatarSize, avatarSize)
                .centerCrop()
                .transform(RoundedTransformation(radius, RoundedTransformation.Type.ALL, avatarSize, avatarSize))
                .get()
            BitmapDrawable(AppContextHolder.getContext().resources, bitmap)
        }.getOrNull()
    }

    fun loadIcon(iconUrl: String): Single<Drawable> {
        return Single.create {
            emitDrawable(iconUrl, it)
        }
    }
}
