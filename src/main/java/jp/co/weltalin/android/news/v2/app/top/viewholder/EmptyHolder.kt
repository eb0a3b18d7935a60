/*
 * A class with no members, so its instances carry no state.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

class EmptyHolder
