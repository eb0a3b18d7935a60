/*
 * Builds a single shared GraphQL client for playback content and turns each content query response
 * into a Content or a PlaybackException. initialize must run first: it stores the log agent and
 * device type in companion state that loadContent reads, and it builds the HTTP stack. loadContent
 * runs the query through three steps in a fixed order: error check, missing-content check, then
 * mapping. The B cookie can be changed at any time, and every request reads its current value.
 */
package jp.co.weltalin.gyao.foundation.network.playback.gyao

import app.cookie.CookieHelper
import app.cookie.CookieInterceptor
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx3.Rx3Apollo
import jp.co.weltalin.gyao.foundation.network.playback.gyao.type.GamTargetSDK
import jp.co.weltalin.gyao.foundation.network.playback.gyao.type.LogicaAgent
import jp.co.weltalin.gyao.foundation.player.model.Content
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class PlaybackClient private constructor(private val apolloClient:
        ApolloClient) {

    /**
     * アプリの端末種別。
     */
    enum class Device(val value: String) {
        PHONE("phone"),
        TABLET("tablet"),
        TV("tv")
    }

    fun loadContent(contentId: String): Single<Content> {
        // TV requests also send GamTargetSDK.PAL. Phone and tablet requests leave that argument
        // out.
        val query = if (device == jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device.TV) {
            ContentQuery(
                    contentId,
                    logicaAgent,
                    Input.optional(device),
                    Input.optional(GamTargetSDK.PAL))
        } else {
            ContentQuery(
                    contentId,
                    logicaAgent,
                    Input.optional(device))
        }
        // The checkers throw inside doOnNext, and Rx delivers the thrown exception to the Single's
        // subscriber as an error. singleOrError also fails if the query emits nothing or emits
        // more than once.
        return Rx3Apollo.from(apolloClient.query(query))
                .doOnNext(ResponseErrorChecker)
                .doOnNext(ContentNotFoundChecker)
                .map(ContentMapper)
                .singleOrError()
    }

    /**
     * Runs before ContentNotFoundChecker, so GraphQL errors are reported even when data is null.
     */
    private object ResponseErrorChecker: Consumer<Response<ContentQuery.Data>> {
        override fun accept(response: Response<ContentQuery.Data>) {
            if (response.hasErrors()) {
                throw PlaybackException.fromResponse(response)
            }
        }
    }

    /**
     * response.data must be non-null here, otherwise `!!` throws NullPointerException instead of
     * PlaybackException.
     */
    private object ContentNotFoundChecker: Consumer<Response<ContentQuery.Data>> {
        override fun accept(response: Response<ContentQuery.Data>) {
            // The error carries the code CONTENT_NOT_FOUND and the requested content id.
            if (response.data!!.content == null) {
                throw PlaybackException("CONTENT_NOT_FOUND",
                        (response.operation as ContentQuery).contentId)
            }
        }
    }

    private object ContentMapper : Function<Response<ContentQuery.Data>, Content> {
        override fun apply(response: Response<ContentQuery.Data>): Content {
            try {
                // Because the `!!` calls sit inside the try, a null here is wrapped in a
                // PlaybackException along with the content id.
                return Content.Companion.from(response.data!!.content!!)
            } catch (e: Exception) {
                throw PlaybackException((response.operation as ContentQuery)
                        .contentId, e)
            }
        }
    }

    companion object {

        /**
         * Stays null until initialize runs. Each later call to initialize replaces it.
         */
        private var instance: PlaybackClient? = null
        private lateinit var logicaAgent: LogicaAgent
        private lateinit var device: jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device
        private var bCookie = ""

        @JvmStatic
        fun requireInstance(): PlaybackClient {
            return instance ?: throw IllegalStateException("call init() before getInstance()")
        }

        @JvmStatic
        @JvmOverloads
        fun initialize(appId: String, device: Device, baseUrl: String, yjCookie: CookieHelper, isDebug: Boolean = false) {
            // For example, TV maps to ANDROID_TV_APP, while PHONE and TABLET both map to
            // ANDROID_SD_APP.
            logicaAgent = if (device == Device.TV) {
                LogicaAgent.ANDROID_TV_APP
            } else {
                LogicaAgent.ANDROID_SD_APP
            }
            // The `when` is exhaustive, so adding a new public Device constant will not compile
            // until it is mapped here.
            this.device = when(device) {
                Device.PHONE -> jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device.PHONE
                Device.TABLET -> jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device.TABLET
                Device.TV -> jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device.TV
            }
            instance = PlaybackClient(ApolloClient.builder().serverUrl(baseUrl).okHttpClient(OkHttpClient.Builder().apply {
                // Application interceptors run in the order they are added, so this one changes
                // the request before CookieInterceptor sees it.
                addInterceptor(AppIdInterceptor(appId))
                addInterceptor(CookieInterceptor(yjCookie))
                // Full request and response bodies are logged only in debug builds.
                if (isDebug) {
                    addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                }
            }.build()).build())
        }

        /**
         * Lets callers check for an instance, because requireInstance throws when none exists.
         */
        @JvmStatic
        val isInitialized: Boolean
            get() = instance != null

        @JvmStatic
        fun setBCookie(bCookie: String) {
            this.bCookie = bCookie
        }

        /**
         * 全リクエストに appid パラメータと B Cookie ヘッダを付与する。
         */
        private class AppIdInterceptor(private val appId: String): Interceptor {

            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                val request = chain.request()
                // addQueryParameter appends the value, so an appid already in the URL would be
                // kept alongside the new one.
                val newUrl = request.url.newBuilder().addQueryParameter("appid", appId).build()
                // set replaces any Cookie header already on the request. After setBCookie("abc"),
                // the header is "B=abc".
                val newHeaders = request.headers.newBuilder().set("Cookie", "B=$bCookie").build()
                return chain.proceed(request.newBuilder().url(newUrl).headers(newHeaders).build())
            }
        }
    }
}
