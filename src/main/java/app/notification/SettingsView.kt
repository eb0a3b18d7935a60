/*
 * Returns true only when the list setting read through the app context holds value 2.
 */
package app.notification

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.settings.model.ListSettings

fun showOnlyText() = ListSettings(AppContextHolder.context).value == 2
