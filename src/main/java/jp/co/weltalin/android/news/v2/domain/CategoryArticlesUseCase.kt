/*
 * Loads one page of a category's articles. A flag picks the repository's fixed or regular loader.
 * The repository defaults to the timeline implementation.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.timeline.TimelineCategoryRepository

class CategoryArticlesUseCase(
    private val repository: CategoryRepository = TimelineCategoryRepository()
) : CategoryArticlesLoader {

    override fun load(useFixed: Boolean, category: String, page: Int): Single<CategoryPage> {
        return if (useFixed) {
            repository.loadFixed(category, page)
        } else {
            repository.load(category, page)
        }
    }
}
