/*
 * Wraps Adjust SDK setup and push-token forwarding, and every public entry point returns at once
 * when isSeniorProduct reports a senior product. initialize builds the two ProvisionLogger
 * instances and configures Adjust from the PRODUCTION entry of AppInfo. It registers session and
 * event listeners, then starts Adjust and sends the registration ID as the push token. Every
 * session or event result, success or failure, calls recordProvision, which records on both
 * loggers, so those loggers must be assigned before Adjust starts.
 */
package jp.co.weltalin.android.news.v2.app.adjust

import android.app.Application
import android.content.Context
import android.net.Uri
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEventFailure
import com.adjust.sdk.AdjustEventSuccess
import com.adjust.sdk.AdjustSessionFailure
import com.adjust.sdk.AdjustSessionSuccess
import com.adjust.sdk.LogLevel
import config.ConfigProvider
import jp.co.weltalin.android.news.libs.tools.BuildProperty
import product.isSeniorProduct
import provision.ProvisionLogger

object NewsAdjust {

    @JvmStatic
    fun handleOpenUrl(context: Context, uri: Uri?) {
        // For senior products the deep link is never passed to Adjust.
        if (isSeniorProduct(ConfigProvider())) {
            return
        }
        Adjust.appWillOpenUrl(uri, context)
    }

    @JvmStatic
    fun initialize(context: Application, regId: String) {
        // ADJUST SDK 初期化
        if (isSeniorProduct(ConfigProvider())) {
            return
        }
        // The token, app secret, environment and log level always come from PRODUCTION whatever
        // the build type; only the two provision IDs below depend on BuildProperty.isRelease().
        val appInfo = AppInfo.PRODUCTION

        // A release build uses the release ID; any other build uses the debug ID.
        val adjustProvisionId = if (BuildProperty.isRelease()) {
            "YOUR_ADJUST_PROVISION_ID"
        } else {
            "YOUR_ADJUST_PROVISION_ID_DEBUG"
        }

        // Both loggers are assigned before Adjust.onCreate registers the listeners that read them.
        adjustProvisionLogger = ProvisionLogger.build(adjustProvisionId)
        val googleProvisionId = if (BuildProperty.isRelease()) {
            "YOUR_GOOGLE_PROVISION_ID"
        } else {
            "YOUR_GOOGLE_PROVISION_ID_DEBUG"
        }
        googleProvisionLogger = ProvisionLogger.build(googleProvisionId)

        val adjustConfig = AdjustConfig(
            context,
            appInfo.token,
            appInfo.environment
        )
        adjustConfig.setAppSecret(
            appInfo.secretId,
            appInfo.secretInfo1,
            appInfo.secretInfo2,
            appInfo.secretInfo3,
            appInfo.secretInfo4
        )
        adjustConfig.setLogLevel(appInfo.logLevel)
        // Each of the four listeners forwards its result to a private handler that ends in
        // recordProvision.
        adjustConfig.setOnSessionTrackingSucceededListener { adjustSessionSuccess ->
            onSessionSuccess(adjustSessionSuccess)
        }
        adjustConfig.setOnSessionTrackingFailedListener { adjustSessionFailure ->
            onSessionFailure(adjustSessionFailure)
        }
        adjustConfig.setOnEventTrackingSucceededListener { adjustEventSuccess ->
            onEventSuccess(adjustEventSuccess)
        }
        adjustConfig.setOnEventTrackingFailedListener { adjustEventFailure ->
            onEventFailure(adjustEventFailure)
        }

        // The configuration must be complete before onCreate; the push token is sent only after
        // Adjust has been started.
        Adjust.onCreate(adjustConfig)
        Adjust.setPushToken(regId, context)
    }

    /**
     * A lateinit field that stays unassigned for senior products, because initialize returns
     * before this point; reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var adjustProvisionLogger: ProvisionLogger

    private lateinit var googleProvisionLogger: ProvisionLogger

    /**
     * Records on the Adjust logger first, then on the Google logger, once per tracking callback.
     */
    private fun recordProvision() {
        adjustProvisionLogger.record()
        googleProvisionLogger.record()
    }

    /**
     * Uses the same senior guard as initialize; note the argument order is the reverse of
     * Adjust.setPushToken's.
     */
    fun setPushToken(context: Context, token: String) {
        if (isSeniorProduct(ConfigProvider())) {
            return
        }
        Adjust.setPushToken(token, context)
    }

    /**
     * The result details are not inspected; this handler and the three below only call
     * recordProvision.
     */
    private fun onSessionSuccess(sessionSuccess: AdjustSessionSuccess) {
        recordProvision()
    }

    private fun onSessionFailure(sessionFailure: AdjustSessionFailure) {
        recordProvision()
    }

    private fun onEventSuccess(eventSuccess: AdjustEventSuccess) {
        recordProvision()
    }

    private fun onEventFailure(eventFailure: AdjustEventFailure) {
        recordProvision()
    }

    /**
     * Adjustの定数定義.
     */
    private enum class AppInfo(
        val token: String,
        val secretId: Long,
        val secretInfo1: Long,
        val secretInfo2: Long,
        val secretInfo3: Long,
        val secretInfo4: Long,
        val environment: String,
        val logLevel: LogLevel
    ) {

        /**
         * Uses the production environment with logging suppressed.
         */
        PRODUCTION(
            "YOUR_ADJUST_APP_TOKEN",
            2,
            0,
            0,
            0,
            0,
            AdjustConfig.ENVIRONMENT_PRODUCTION,
            LogLevel.SUPRESS
        ),

        /**
         * Uses the sandbox environment with verbose logging.
         */
        DEBUG(
            "YOUR_ADJUST_SANDBOX_APP_TOKEN",
            2,
            0,
            0,
            0,
            0,
            AdjustConfig.ENVIRONMENT_SANDBOX,
            LogLevel.VERBOSE
        )
    }
}
