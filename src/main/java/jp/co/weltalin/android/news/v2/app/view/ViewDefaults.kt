/*
 * Holds an empty object with no members.
 */
package jp.co.weltalin.android.news.v2.app.view

object ViewDefaults
