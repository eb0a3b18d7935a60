/*
 * A singleton object with no members or behaviour of its own.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

object DefaultHolder
