package jp.co.weltalin.android.news.v2.domain

import f7.u

interface SuggestSource {
    /**
     * ac may be null here, unlike SuggestRepository.load.
     */
    fun load(ac: String?): u<SuggestModels.SuggestItem>
}
