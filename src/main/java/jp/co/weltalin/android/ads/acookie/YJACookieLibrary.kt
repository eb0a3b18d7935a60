package jp.co.weltalin.android.ads.acookie

import acookie.DisabledLoginAuthProvider
import acookie.InitInput
import acookie.IsDebugProvider
import acookie.RequestingFlag
import acookie.RequestingPriority
import acookie.client.AccessTokenProvider
import acookie.client.AcookieClient
import acookie.client.AdvertisingIdProvider
import acookie.client.ContextHolder
import acookie.client.EventQueue
import acookie.client.SharedPreferencesStore
import acookie.client.TokenLoginObserver
import acookie.client.WebCookieManager
import android.app.Application
import android.content.Context
import app.acookie.domain.CookieInitInteractor

/**
 * Entry point of the cookie library. [init] is called once from the Application; after that the
 * library fetches the cookie in the background whenever an activity resumes and the stored one is
 * missing, expired or was fetched for another advertising ID, and again on login changes.
 * [getValue] returns the stored cookie value (read by other libraries through reflection).
 */
object YJACookieLibrary {
    private const val PREFS_NAME = "YJACOOKIELIBRARY"

    private val contextStore = ContextHolder()
    private val appPref = SharedPreferencesStore()

    @Volatile
    private var interactor: CookieInitInteractor? = null

    /**
     * Starts the library. Only the first call takes effect; [debug] turns on log output.
     */
    @JvmStatic
    @Synchronized
    fun init(app: Application, debug: Boolean) {
        if (interactor != null) return
        val tokenProvider = AccessTokenProvider()
        val created = CookieInitInteractor(
            appContext = contextStore,
            ackRequest = AcookieClient(),
            appPref = appPref,
            preIdPref = SharedPreferencesStore(),
            wvCookie = WebCookieManager(),
            reqQueue = EventQueue(),
            gaidInfo = AdvertisingIdProvider(),
            isRequesting = RequestingFlag(),
            requestingPriority = RequestingPriority(),
            loginAccessToken = tokenProvider,
            loginObserver = TokenLoginObserver(app, tokenProvider),
            isDebug = IsDebugProvider(),
            isDisabledLoginAuthWhenDebug = DisabledLoginAuthProvider()
        )
        interactor = created
        created.handle(InitInput(app, debug, false))
    }

    /** The stored cookie value; null before [init] or while none has been fetched. */
    @JvmStatic
    fun getValue(): String? {
        val context = contextStore.getContext() ?: return null
        appPref.init(context, PREFS_NAME, Context.MODE_PRIVATE)
        return appPref.getString(context, "ACOOKIE_VALUE", null)?.takeIf { it.isNotEmpty() }
    }
}
