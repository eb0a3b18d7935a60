/*
 * Declares an empty singleton object that has no members and no state.
 */
package jp.co.weltalin.android.news.app.adapter.detail

object DetailAdapterSingleton
