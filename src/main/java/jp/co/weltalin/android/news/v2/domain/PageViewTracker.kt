/*
 * Abstracts sending one page view together with extra, possibly null, parameters.
 */
package jp.co.weltalin.android.news.v2.domain

interface PageViewTracker {
    fun send(pageView: PageView, addParams: Map<String, String?>)
}
