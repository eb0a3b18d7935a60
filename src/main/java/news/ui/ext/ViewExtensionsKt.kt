/*
 * Small View helpers. One loads and plays a Lottie animation while forwarding each Animator
 * callback to optional lambdas. The other rewrites a view's margins and keeps the current values
 * for any sides not passed.
 */
@file:JvmName("ViewExtensionsKt")

package news.ui.ext

import android.animation.Animator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.MarginLayoutParamsCompat
import com.airbnb.lottie.LottieAnimationView

/**
 * LottieAnimationViewのAnimationを設定
 *
 * @param lottieRes: 再生するLottieのリソースID
 * @param onAnimationStart: アニメーション開始時のコールバック
 * @param onAnimationEnd: アニメーション終了時のコールバック
 * @param onAnimationCancel: キャンセル時のコールバック
 * @param onAnimationRepeat: リピート(ループ)時のコールバック
 */
fun LottieAnimationView.setLottieAnimation(
        lottieRes: Int, onAnimationStart: ((Animator) -> Unit)? = null,
        onAnimationEnd: ((Animator) -> Unit)? = null,
        onAnimationCancel: ((Animator) -> Unit)? = null,
        onAnimationRepeat: ((Animator) -> Unit)? = null) {
    setAnimation(lottieRes)
    playAnimation()
    // Each call registers a new listener alongside any listeners added before.
    addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            onAnimationStart?.invoke(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            onAnimationEnd?.invoke(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
            onAnimationCancel?.invoke(animation)
        }

        override fun onAnimationRepeat(animation: Animator) {
            onAnimationRepeat?.invoke(animation)
        }
    })
}

/**
 * Viewのマージンを動的にセット
 */
fun View.setMargins(
        start: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0,
        top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
        end: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0,
        bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    // The defaults read the current margins, with start and end taken through
    // MarginLayoutParamsCompat so they follow layout direction. They fall back to 0 when the
    // params are not MarginLayoutParams.
    val params: ViewGroup.LayoutParams = layoutParams
    // Only LinearLayout.LayoutParams are changed; any other params type leaves the view as it is.
    when (params) {
        is LinearLayout.LayoutParams -> {
            params.marginStart = start
            params.topMargin = top
            params.marginEnd = end
            params.bottomMargin = bottom
            // Gravity is forced to TOP on every call, overriding whatever the layout set.
            params.gravity = Gravity.TOP
            // Assigning the params back makes the view request a new layout so the margins take
            // effect.
            layoutParams = params
        }
    }
}
