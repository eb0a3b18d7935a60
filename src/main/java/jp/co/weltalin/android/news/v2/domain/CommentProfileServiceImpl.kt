/*
 * Loads a comment profile as an Rx Single for Java callers. The login flag decides whether the
 * loader's logged-in call or its plain call runs.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.comment.CommentProfileRepositoryImpl
import kotlinx.coroutines.rx2.rxSingle

class CommentProfileServiceImpl(
    private val loader: ProfileLoader = CommentProfileRepositoryImpl(),
) : CommentProfileService {

    override fun loadRx(isLogin: Boolean, type: CommentProfileService.Type): Single<CommentProfile> = rxSingle {
        if (isLogin) loader.loadLogined(type.value) else loader.load(type.value)
    }
}
