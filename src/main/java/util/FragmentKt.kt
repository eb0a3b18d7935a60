package util

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import jp.co.weltalin.android.news.R

/** The colour [id] resolved with this fragment's context; the fragment must be attached. */
@ColorInt
fun Fragment.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

/** True on large (tablet) screens, as the resource qualifiers of R.bool.tablet say. */
fun Fragment.isLargeScreen(): Boolean = resources.getBoolean(R.bool.tablet)
