/*
 * Sealed root type, so a Kotlin when over its cases can be exhaustive.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile

sealed class MyProfileSection
