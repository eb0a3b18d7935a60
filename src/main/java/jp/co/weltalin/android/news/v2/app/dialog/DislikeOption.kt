package jp.co.weltalin.android.news.v2.app.dialog

/** The rows of the dislike dialog, each with the key sent when it is picked. */
enum class DislikeOption(val key: String) {
    List1("list_1"),
    List2("list_2"),
    List12("list_1_2"),
    List3("list_3")
}
