package jp.co.weltalin.android.news.v2.domain

import f7.u

interface ContentLoader {
    /**
     * Each call yields a u that supplies one Article.
     */
    fun load(): u<Article>
}
