/*
 * Declares DetailHelpers as a singleton object with no members.
 */
package jp.co.weltalin.android.news.app.adapter.detail

object DetailHelpers {
}
