/*
 * Declares an empty singleton object with no members or state.
 */
package jp.co.weltalin.android.news.v2.app.view

object EmptySingletonFifth {
}
