/*
 * Loads a CampaignState from the repository and removes list items whose title equals exclude. The
 * result fails when no items remain.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.TrendWordRepositoryImpl

class TrendWordLoader constructor(
    private val repository: CampaignStateSource = TrendWordRepositoryImpl()
) {
    /**
     * With the default empty exclude, only items whose title is empty are removed.
     */
    fun load(exclude: String = ""): f7.u<CampaignState> {
        val pipeline: f7.u<CampaignState> = repository.load()

        // On success, the state is replaced by a copy holding the filtered list, so all its other
        // fields are kept.
        val processor: ((CampaignState) -> f7.u<CampaignState>) = { trendWord ->
            f7.u.e { emitter ->
                trendWord.list.filterNot { it.title == exclude }
                    .let { list ->
                        when {
                            // An empty result fails with a Throwable whose message is "204", and
                            // this includes a source list that was already empty.
                            list.isEmpty() -> Throwable("204").let { emitter.tryOnError(it) }
                            else           -> trendWord.copy(list = list).let { emitter.onSuccess(it) }
                        }
                    }
            }
        }

        return pipeline.n(processor)
    }
}
