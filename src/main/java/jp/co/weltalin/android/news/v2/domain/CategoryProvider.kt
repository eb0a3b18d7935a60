/*
 * Supplies a fixed, ordered list of news categories, each pairing a key string with a string
 * resource id for its display label.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.R

/**
 * カテゴリ情報を提供するプロバイダクラス
 */
class CategoryProvider() {

    fun load(): List<Category2> {
        // Returns the same shared list on every call, in the order defined below, starting with
        // "top".
        return categoryList
    }

    companion object {
        private val categoryList = listOf(
            Category2("top", R.string.category_top),
            Category2("entertainment", R.string.category_shobiz),
            Category2("sports", R.string.category_sports),
            Category2("domestic", R.string.category_domestic),
            Category2("economy", R.string.category_business),
            Category2("world", R.string.category_world),
            Category2("local", R.string.category_local),
            Category2("computer", R.string.category_it),
        )
    }
}
