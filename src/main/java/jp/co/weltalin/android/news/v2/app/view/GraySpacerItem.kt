package jp.co.weltalin.android.news.v2.app.view

/** The list row drawn as a gray band between sections ([GraySpacerViewHolder]). */
object GraySpacerItem
