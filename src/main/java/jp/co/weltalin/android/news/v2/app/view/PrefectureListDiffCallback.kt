package jp.co.weltalin.android.news.v2.app.view

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff of two row lists whose items are values (data classes and objects): a row that is equal in
 * both lists is kept, any other row is replaced.
 */
class PrefectureListDiffCallback(
    private val oldList: List<Any>,
    private val newList: List<Any>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
