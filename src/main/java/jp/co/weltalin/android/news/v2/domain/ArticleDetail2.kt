package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.libs.join.data.NewsLogData

/**
 * 記事詳細 (DeepLink API の記事 1 件)
 *
 * @property id 記事ID
 * @property serviceCode サービスコード
 * @property title タイトル
 * @property body 本文 (HTML、ヘッダー結合済み)
 * @property image サムネイル
 * @property cpName CP名
 * @property cpId CP ID
 * @property url 共有URL
 * @property hasPermission コメント投稿が許可されているか
 * @property log 解析Log
 * @property articleId コンテンツID
 * @property articleIdType コンテンツIDの種類
 * @property category トピックカテゴリ
 * @property service サービス
 * @property subCategory サブカテゴリ
 */
data class ArticleDetail2(
    val id: String,
    val serviceCode: String,
    val title: String,
    val body: String,
    val image: ImageData,
    val cpName: String,
    val cpId: String,
    val url: String,
    val hasPermission: Boolean,
    val log: NewsLogData,
    val articleId: String,
    val articleIdType: String,
    val category: String,
    val service: String,
    val subCategory: String
)
