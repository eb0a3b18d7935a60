package app.comment2

import jp.co.weltalin.android.news.libs.comment.data.CommentArticleData

/**
 * The button above the comment list that opens the article the comments are about.
 */
class Button2(val article: CommentArticleData)
