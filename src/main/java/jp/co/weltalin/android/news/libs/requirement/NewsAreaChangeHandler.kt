/*
 * Sets analytics collection, crash reporting and Adjust tracking from the detected area type. All
 * three are switched off together for the GDPR area and switched on for every other area. For the
 * GDPR area it also shows the area dialog with the configured alert settings. In every other case
 * it asks the fragment manager to dismiss that dialog.
 */
package jp.co.weltalin.android.news.libs.requirement

import androidx.fragment.app.FragmentActivity

import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import areacheck.AreaDialogController
import areacheck.AreaTypeListener

import jp.co.weltalin.android.sylemex.areachecker.AreaType
import jp.co.weltalin.android.sylemex.config.AvailableAreaCheckConfiguration

class NewsAreaChangeHandler(private val config: AvailableAreaCheckConfiguration) : AreaTypeListener {

    override fun onAreaType(activity: FragmentActivity, areaType: AreaType) {

        // Only AreaType.GDPR turns collection off. Any other value enables it.
        val isAnalyticsEnabled = (areaType != AreaType.GDPR)

        // 解析/クラッシュレポート/AD ID の利用状況を切り替える
        FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(
            isAnalyticsEnabled
        )
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isAnalyticsEnabled)
        Adjust.setEnabled(isAnalyticsEnabled)

        // 状態に応じて要求ダイアログを表示
        if (isAnalyticsEnabled) {
            // Each branch creates its own controller. The handler keeps no controller or other
            // state between calls.
            val areaDialogController = AreaDialogController()
            areaDialogController.dismissDialog(activity.supportFragmentManager)
        } else {
            val areaDialogController = AreaDialogController()
            areaDialogController.showDialog(activity.supportFragmentManager, config.alertConfig)
        }
    }
}
