/*
 * Declares a singleton object with no constants or other members.
 */
package jp.co.weltalin.android.news.v2.app.actionprogram

object LevelBannerConstants
