package areastate

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.areacheck.AreaCheckInterceptor
import areacheck.AreaTypeListener
import areacheck.CurrentAreaEvent
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import jp.co.weltalin.android.sylemex.areachecker.AreaType
import jp.co.weltalin.android.sylemex.config.AvailableAreaCheckConfiguration
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Connects the area check to the screens: asks the area-check server for the device's area, keeps
 * the result in one [CurrentAreaEvent] (which [AreaCheckInterceptor] also updates), and hands the
 * current area to the registered [AreaTypeListener] together with the resumed activity.
 */
class AreaChangeRegistrar private constructor() {

    private val areaEvent = CurrentAreaEvent()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val executor by lazy { Executors.newSingleThreadExecutor() }
    private val checking = AtomicBoolean(false)

    @Volatile
    private var resumedActivity: WeakReference<FragmentActivity>? = null
    @Volatile
    private var listener: AreaTypeListener? = null
    @Volatile
    private var config: AvailableAreaCheckConfiguration? = null

    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(AreaCheckInterceptor())
            .build()
    }

    /**
     * Starts the check and delivers each new area to [listener] on the main thread. The check is
     * repeated on the next resumed screen while no area is known yet (for example after a failed
     * request).
     */
    fun register(app: Application, config: AvailableAreaCheckConfiguration, listener: AreaTypeListener) {
        this.config = config
        this.listener = listener
        areaEvent.observe { type -> mainHandler.post { dispatch(type) } }
        app.registerActivityLifecycleCallbacks(callbacks)
        requestCheck()
    }

    private fun dispatch(type: AreaType) {
        val activity = resumedActivity?.get() ?: return
        if (activity.isFinishing) return
        listener?.onAreaType(activity, type)
    }

    private fun requestCheck() {
        val url = config?.checkUrl ?: return
        if (!checking.compareAndSet(false, true)) return
        executor.execute {
            try {
                // The interceptor reads the area from the response headers and updates areaEvent.
                httpClient.newCall(Request.Builder().url(url).get().build()).execute().close()
            } catch (e: IOException) {
                // The server could not be reached; the next resumed screen tries again.
            } catch (e: IllegalArgumentException) {
                // The configured URL is not a valid http(s) URL; nothing can be checked.
            } finally {
                checking.set(false)
            }
        }
    }

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (activity !is FragmentActivity) return
            resumedActivity = WeakReference(activity)
            val current = areaEvent.current
            if (current != null) {
                // A screen opened after the area became known gets the same treatment.
                dispatch(current)
            } else {
                requestCheck()
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (resumedActivity?.get() === activity) {
                resumedActivity = null
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        private const val TIMEOUT_SECONDS = 10L

        @JvmField
        val instance = AreaChangeRegistrar()

        /** The area event shared by the registrar and every [AreaCheckInterceptor]. */
        @JvmStatic
        fun provideAreaEvent(): CurrentAreaEvent = instance.areaEvent
    }
}
