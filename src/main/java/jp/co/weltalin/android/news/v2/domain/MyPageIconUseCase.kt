/*
 * Forwards loading and saving of the my-page icon URL to a repository, which is MyPageIconStore
 * unless another is passed in.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.MyPageIconStore

/**
 * マイページアイコンUseCase。
 */
class MyPageIconUseCase(
    private val myPageIconRepository: MyPageIconRepository = MyPageIconStore()
) : MyPageIconService {

    override fun loadIconUrl(): String = myPageIconRepository.loadIconUrl()

    override fun saveIconUrl(iconUrl: String) {
        myPageIconRepository.saveIconUrl(iconUrl)
    }
}
