package widget

/**
 * Stored widget state: when the periodic widget update last ran and which category the widget
 * shows.
 */
interface WidgetPreferenceStore {
    fun resetExecutedTime()
    fun saveExecutedTime()
    fun loadExecutedTime(): Long
    fun loadCategoryId(): String
    fun loadCategoryName(): String
    fun saveCategory(categoryId: String)
}
