package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment

/** What a tap on a row of the my-comments page asks the page to do. */
sealed class MyProfileClickEvent {
    /** The operations menu (block, delete, report) of a comment. */
    data class CommentMenu(val commentInfo: MyProfileComment.CommentInfo) : MyProfileClickEvent()
    data class OpenBrowser(val url: String) : MyProfileClickEvent()
    data class Share(val title: String, val url: String) : MyProfileClickEvent()
    data class Article(val contentId: String, val url: String, val title: String) : MyProfileClickEvent()
    /** The comment list of an article. */
    data class ArticleComment(val contentId: String) : MyProfileClickEvent()
    /** A comment with its replies. */
    data class CommentDetail(val commentInfo: MyProfileComment.CommentInfo) : MyProfileClickEvent()
    /** About hiding users (block). */
    object LearnMore : MyProfileClickEvent()
    /** The reload control of the error row. */
    object Retry : MyProfileClickEvent()
}
