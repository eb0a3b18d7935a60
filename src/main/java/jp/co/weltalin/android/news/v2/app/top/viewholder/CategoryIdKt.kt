package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.ElementId

/**
 * カテゴリーIDを ElementId.CategoryId に変換する
 */
internal fun String.toCategoryId(): ElementId.CategoryId = ElementId.CategoryId(this)
