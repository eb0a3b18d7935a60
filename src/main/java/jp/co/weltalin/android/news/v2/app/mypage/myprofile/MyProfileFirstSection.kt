/*
 * Single shared instance, so the first section has one MyProfileSection value everywhere.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile

object MyProfileFirstSection : MyProfileSection()
