package jp.co.weltalin.gyao.foundation.network.playback.gyao

import app.cookie.CookieHelper
import app.cookie.CookieInterceptor
import com.apollographql.apollo.api.h_2
import com.apollographql.apollo.api.m_2
import e7.b_2
import jp.co.weltalin.gyao.foundation.network.playback.gyao.type.GamTargetSDK
import jp.co.weltalin.gyao.foundation.network.playback.gyao.type.LogicaAgent
import jp.co.weltalin.gyao.foundation.player.model.Content
import okhttp3.a0_2
import okhttp3.s_2
import okhttp3.logging.HttpLoggingInterceptor
import r7.u_2
import t7.g_2
import t7.i_2

class PlaybackClient private constructor(private val apolloClient:
        z.a_2) {

    /**
     * アプリの端末種別。
     */
    enum class Device(val value: String) {
        PHONE("phone"),
        TABLET("tablet"),
        TV("tv")
    }

    fun loadContent(contentId: String): u_2<Content> {
        // Only TV queries carry the GamTargetSDK.PAL argument; phone and tablet queries omit it.
        val query = if (device == jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device.TV) {
            ContentQuery(
                    contentId,
                    logicaAgent,
                    h_2.c.b(device),
                    h_2.c.b(GamTargetSDK.PAL))
        } else {
            ContentQuery(
                    contentId,
                    logicaAgent,
                    h_2.c.b(device))
        }
        return b_2.a(q0.a_2.c(apolloClient.c(query)))
                .A(ResponseErrorChecker)
                .A(ContentNotFoundChecker)
                .S(ContentMapper)
                .c0()
    }

    private object ResponseErrorChecker: g_2<m_2<ContentQuery.Data>> {
        override fun accept(response: m_2<ContentQuery.Data>) {
            if (response.f()) {
                throw PlaybackException.fromResponse(response)
            }
        }
    }

    /**
     * response.b() must be non-null here, otherwise `!!` throws NullPointerException instead of
     * PlaybackException.
     */
    private object ContentNotFoundChecker: g_2<m_2<ContentQuery.Data>> {
        override fun accept(response: m_2<ContentQuery.Data>) {
            if (response.b()!!.content == null) {
                throw PlaybackException("CONTENT_NOT_FOUND",
                        (response.e() as ContentQuery).contentId)
            }
        }
    }

    private object ContentMapper : i_2<m_2<ContentQuery.Data>, Content> {
        override fun apply(response: m_2<ContentQuery.Data>): Content {
            // Any failure while building Content, including a null from `!!`, is rethrown as
            // PlaybackException tagged with the content ID.
            try {
                return Content.Companion.from(response.b()!!.content!!)
            } catch (e: Exception) {
                throw PlaybackException((response.e() as ContentQuery)
                        .contentId, e)
            }
        }
    }

    companion object {

        private var instance: PlaybackClient? = null
        /**
         * logicaAgent and device are set only by initialize(); reading them earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var logicaAgent: LogicaAgent
        private lateinit var device: jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device
        /**
         * Read on every request by AppIdInterceptor, so setBCookie() affects later requests
         * without reinitializing.
         */
        private var bCookie = ""

        @JvmStatic
        fun requireInstance(): PlaybackClient {
            return instance ?: throw IllegalStateException("call init() before getInstance()")
        }

        /**
         * Calling this again replaces the instance, but logicaAgent and device live in the
         * companion, so older instances also send the new device values.
         */
        @JvmStatic
        @JvmOverloads
        fun initialize(appId: String, device: Device, baseUrl: String, yjCookie: CookieHelper, isDebug: Boolean = false) {
            // Phone and tablet share ANDROID_SD_APP; only TV gets ANDROID_TV_APP.
            logicaAgent = if (device == Device.TV) {
                LogicaAgent.ANDROID_TV_APP
            } else {
                LogicaAgent.ANDROID_SD_APP
            }
            this.device = when(device) {
                Device.PHONE -> jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device.PHONE
                Device.TABLET -> jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device.TABLET
                Device.TV -> jp.co.weltalin.gyao.foundation.network.playback.gyao.type.Device.TV
            }
            instance = PlaybackClient(z.a_2.a().f(baseUrl).e(okhttp3.x_2.a_2().apply {
                a(AppIdInterceptor(appId))
                a(CookieInterceptor(yjCookie))
                // Full body logging is added only when isDebug is true.
                if (isDebug) {
                    a(HttpLoggingInterceptor().e(HttpLoggingInterceptor.Level.BODY))
                }
            }.d()).b())
        }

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
        private class AppIdInterceptor(private val appId: String): okhttp3.u_2 {

            override fun a(chain: okhttp3.u_2.a_2): a0_2 {
                val request = chain.d()
                val newUrl = request.k().k().b("appid", appId).c()
                val newHeaders = s_2.l(mapOf("Cookie" to "B=$bCookie"))
                return chain.a(request.i().n(newUrl).f(newHeaders).b())
            }
        }
    }
}
