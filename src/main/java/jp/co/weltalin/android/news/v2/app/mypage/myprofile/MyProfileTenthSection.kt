/*
 * Stateless singleton naming the tenth section as a MyProfileSection case.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile

object MyProfileTenthSection : MyProfileSection()
