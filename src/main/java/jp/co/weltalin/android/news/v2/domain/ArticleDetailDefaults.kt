package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.libs.join.data.NewsLogData

/** 空の記事詳細画面表示用データ */
val emptyArticleDetail: ArticleDetail2 =
    ArticleDetail2(
        id = "",
        serviceCode = "",
        title = "",
        body = "",
        image = ImageData.emptyImage(),
        cpName = "",
        cpId = "",
        url = "",
        hasPermission = false,
        log = NewsLogData(),
        articleId = "",
        articleIdType = "",
        category = "",
        service = "",
        subCategory = "",
    )
