package jp.co.weltalin.android.news.v2.domain.miffy

/**
 * Bucket Id利用する場合は、このインターフェースを通すこと
 */
interface Bucket
