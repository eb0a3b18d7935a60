package jp.co.weltalin.android.news.v2.domain

import f7.u
import jp.co.weltalin.android.news.v2.repository.timeline.TimelineCategoryRepository

class CategoryArticlesUseCase(
    private val repository: CategoryRepository = TimelineCategoryRepository()
) : CategoryArticlesLoader {

    /**
     * useFixed picks loadFixed; category and page are passed through unchanged to either call.
     */
    override fun load(useFixed: Boolean, category: String, page: Int): u<CategoryPage> {
        return if (useFixed) {
            repository.loadFixed(category, page)
        } else {
            repository.load(category, page)
        }
    }
}
