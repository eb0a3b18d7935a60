package app.home

/**
 * 一覧に表示するアイテム
 */
sealed class HomeItem
