package jp.co.weltalin.android.news.v2.domain

/**
 * A spot (recommendation) row at the head of a category timeline. The spot rows are SpotItem
 * (index, ultData, transitionType...); the timeline code names them by this older name.
 */
typealias TimelineItem = SpotItem
