/*
 * Declares EmptyState as a singleton object with no members or state.
 */
package jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel

object EmptyState
