/*
 * Declares one operation for sending a page view, which may be null.
 */
package jp.co.weltalin.android.news.v2.domain

interface PageViewService {
    fun send(pageView: PageView?)
}
