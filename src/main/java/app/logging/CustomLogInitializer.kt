/*
 * Starts the shared custom logger once per process with a hierarchy ID, a user agent and buffering
 * settings that differ between test and production builds, then sets the service-wide common
 * fields. Separately, setupEiCookie asks the library to generate a cookie. Its listener stores the
 * result, starts periodic sync and announces changes through the event bus.
 */
package app.logging

import android.content.Context
import android.webkit.WebView
import jp.co.weltalin.android.customlog.CustomLogEICookieManager
import jp.co.weltalin.android.customlog.CustomLogEICookieManagerErrorInfo
import jp.co.weltalin.android.customlog.CustomLogEICookieManagerListener
import jp.co.weltalin.android.customlog.CustomLogger
import jp.co.weltalin.android.news.config.BrowserConfig
import jp.co.weltalin.android.news.config.NewsConfig
import jp.co.weltalin.android.news.libs.tools.Bcookie
import jp.co.weltalin.android.news.libs.tools.NewsEventBus
import jp.co.weltalin.android.news.libs.tools.NewsLog
import java.util.Properties

object CustomLogInitializer {
    @JvmStatic
    fun initCustomLog(context: Context) {
        // すでに初期化済みの場合は何もしない
        if (CustomLogger.getInstance().isStarted()) {
            // Returns before any WebView is created, so later calls leave the first configuration
            // in effect.
            return
        }

        // CustomLogger設定 初期化
        val customLogger = CustomLogger.getInstance()
        val customLogConfig = Properties()

        // HierarchyID
        customLogConfig.setProperty(
            "CONFIG_KEY_APP_HIERARCHYID",
            "YOUR_HIERARCHY_ID"
        )

        // ユーザエージェント
        var userAgent: String? = try {
            // The WebView exists only to read its default user agent, and the finally block
            // destroys it even if reading fails. If creating it throws, the JVM http.agent
            // property is used instead, and that property may be null.
            WebView(context).run { try { settings.userAgentString } finally { destroy() } }
        } catch (throwable: Throwable) {
            System.getProperty("http.agent")
        }
        userAgent = BrowserConfig.appendAppUserAgent(userAgent)
        customLogConfig.setProperty("CONFIG_KEY_CUSTOMUSERAGENT", userAgent)

        // TEST設定
        if (NewsConfig.isTestBuild()) {
            // Test builds buffer 5 rows, flush with a 0-second interval, send to the test
            // destination, echo to the console and turn compression off; production builds keep 50
            // rows and flush every 5 seconds.
            customLogConfig.setProperty(
                "CONFIG_KEY_MAX_DATABASE_BUFFER_ROWS",
                "5"
            )
            customLogConfig.setProperty("CONFIG_KEY_FLUSH_INTERVAL_SECONDS", "0")
            customLogConfig.setProperty(
                "CONFIG_KEY_LOG_DESTINATION_PRODUCTION",
                "test"
            )
            customLogConfig.setProperty("CONFIG_KEY_CONSOLE_LOG", "1")
            customLogConfig.setProperty("CONFIG_KEY_COMPRESSION", "0")
        } else {
            // Product設定
            customLogConfig.setProperty(
                "CONFIG_KEY_MAX_DATABASE_BUFFER_ROWS",
                "50"
            )
            customLogConfig.setProperty(
                "CONFIG_KEY_FLUSH_INTERVAL_SECONDS",
                "5"
            )
        }
        customLogger.start(context, customLogConfig)

        // サービス common 設定
        customLogger.setValueToCommonData("service", "yjtrend")
        // These are the same keys and values that initDefaults in CustomLogBuilder puts into each
        // view.
        customLogger.setValueToCommonData("opttype", "smartphone")
    }

    /**
     * EiCookieの生成
     */
    @JvmStatic
    fun setupEiCookie(context: Context?) {
        context ?: return

        val customLogEiCookieManager = CustomLogEICookieManager(context)

        // The listener is attached before generateEICookie is called, so its callbacks are in
        // place when generation finishes.
        customLogEiCookieManager.setCustomLogEICookieManagerListener(object :
            CustomLogEICookieManagerListener {
            override fun onGenerateStart() {}
            override fun onGenerateSuccess() {
                // On each successful generation the cookie is saved and sync is started; the event
                // fires only when saveBcookie reports that the stored value changed.
                val eiCookie = customLogEiCookieManager.getEICookie()
                val bcookie = eiCookie ?: ""
                // BCookie を保存
                val isChanged = Bcookie.saveBcookie(context.applicationContext, bcookie)
                // Cookie を定期更新する
                customLogEiCookieManager.startEICookieSync()
                // EiCookieが変更された場合に通知する
                if (isChanged) {
                    NewsEventBus.dispatchEvent("event_update_ei_cookie")
                }
            }

            // A failure is only logged, and no retry is made here.
            override fun onGenerateFail(errorInfo: CustomLogEICookieManagerErrorInfo) {
                val message = """
                    Generate EICookie error.
                     httpStatus=${errorInfo.httpStatusCode}
                     errorCode=${errorInfo.errorCode}
                     message=${errorInfo.errorMessage}
                """.trimIndent()
                NewsLog.logError(
                    this::class.simpleName,
                    message
                )
            }
        })
        customLogEiCookieManager.generateEICookie()
    }
}
