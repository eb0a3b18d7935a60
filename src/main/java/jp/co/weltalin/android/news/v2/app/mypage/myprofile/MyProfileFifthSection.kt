/*
 * Stateless singleton; compare it by identity against other MyProfileSection values.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile

object MyProfileFifthSection : MyProfileSection()
