/*
 * Stateless singleton RelatedListItem with no data, shared by every use.
 */
package jp.co.weltalin.android.news.v2.domain

object EmptyRelatedListItem : RelatedListItem
