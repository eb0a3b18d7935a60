package jp.co.weltalin.android.news.v2.domain

import f7.u

interface TypedContentLoader {
    /**
     * type selects which ArchiveSection the returned u supplies.
     */
    fun load(type: String): u<ArchiveSection>
}
