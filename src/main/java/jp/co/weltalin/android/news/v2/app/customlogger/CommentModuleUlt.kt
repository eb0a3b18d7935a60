package jp.co.weltalin.android.news.v2.app.customlogger

import jp.co.weltalin.android.news.v2.domain.comment.CommentModule

/**
 * Link-tracking (ULT) names of the comment module under an article or topic: which section and
 * link ("slk") each row and button is logged under.
 */
object CommentModuleUlt {
    /** Section of the comment rows. */
    const val SEC_COMMENT = "cmtmod"

    /** Section of the module's buttons (blockade link, votes). */
    const val SEC_BUTTON = "cmtbtn"

    /**
     * One link to log as shown.
     *
     * @param sec section the link is grouped under
     * @param slk name of the link
     * @param index position of the row in the module
     * @param params extra values sent with the link (e.g. the comment id)
     */
    data class SlkItem(
        val sec: String,
        val slk: String,
        val index: Int,
        val params: Map<String, String> = emptyMap(),
    )

    /** Section and link of a tapped button, sent with its position. */
    data class UltParam(val sec: String, val slk: String)

    /** Links of the comment-blockade notice. */
    enum class BlockadePosition(val sec: String, val slk: String) {
        /** The link explaining why comments are closed. */
        BLOCKADE(SEC_BUTTON, "blockade"),
    }

    /**
     * The rows of the module that are logged as shown: user and author comments with their comment
     * id, and the "more" link. Counts and errors are not links and are left out.
     */
    fun toItems(dataList: List<CommentModule>): List<SlkItem> =
        dataList.mapIndexedNotNull { position, module ->
            when (module) {
                is CommentModule.UserComment ->
                    SlkItem(SEC_COMMENT, "cmt_main", module.index, mapOf("cmt_id" to module.id))
                is CommentModule.AuthorComment ->
                    SlkItem(SEC_COMMENT, "cmt_athr", module.index, mapOf("cmt_id" to module.id))
                is CommentModule.MoreEdit.Data -> SlkItem(SEC_BUTTON, "more", position)
                else -> null
            }
        }

    /** The items by section, each section's items in their order. */
    fun groupByKey(items: List<SlkItem>): Map<String, List<SlkItem>> = items.groupBy { it.sec }
}
