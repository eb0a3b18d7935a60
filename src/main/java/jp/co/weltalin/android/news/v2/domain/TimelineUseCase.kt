/*
 * Passes timeline loads for a given type straight to a typed loader, PushArchivesRepository by
 * default.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.PushArchivesRepository

/** タイムライン用データを扱う */
class TimelineUseCase(
    private val repository: TypedContentLoader = PushArchivesRepository(),
) {
    /**
     * @param type タイムラインのタイプ
     * @return 非同期のタイムライン
     */
    fun load(type: String): Single<ArchiveSection> {
        // Errors and threading come unchanged from the repository's Single.
        return repository.load(type)
    }
}
