package jp.co.weltalin.android.news.v2.app.newspaper.view

import jp.co.weltalin.android.news.v2.domain.ArchiveSection.ArchiveSectionArticle
import jp.co.weltalin.android.news.v2.domain.ReadHistory

/** Read-history id of an edition article: its deep link's service and id, and its content id. */
fun ArchiveSectionArticle.readId(): String = ReadHistory.readId(service, subCategory, contentId)
