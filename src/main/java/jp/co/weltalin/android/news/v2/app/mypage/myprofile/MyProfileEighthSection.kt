/*
 * Stateless singleton that stands for the eighth section among MyProfileSection cases.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile

object MyProfileEighthSection : MyProfileSection()
