package jp.co.weltalin.android.news.v2.domain

import androidx.annotation.StringRes

/**
 * A news category: its id as the APIs name it and the string resource of its display name.
 */
data class Category2(val id: String, @StringRes val nameResource: Int)
