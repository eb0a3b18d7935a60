package jp.co.weltalin.android.news.v2.domain

/**
 * The element a tracked view belongs to; its [id] is sent as "element_id" with the view's
 * tracking tags.
 */
sealed class ElementId(val id: Value) {

    /** The raw element id text. */
    @JvmInline
    value class Value(val value: String)

    /** A list element identified by its category name. */
    data class Category(val category: String) : ElementId(Value(category))

    /** A list element identified by its category id. */
    data class CategoryId(val categoryId: String) : ElementId(Value(categoryId))
}
