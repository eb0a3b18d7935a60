/*
 * Keeps campaign data in two stores. Per-action dates go to a preference file as date-time strings
 * and are read back through a Flow. Page URLs and lottery grants go through a Retrofit service,
 * which is built anew for each network call with the access token current at that moment. Every
 * public call runs in the injected coroutine context, which is IO by default.
 */
package jp.co.weltalin.android.news.v2.repository.actionprogram

import android.content.Context
import api.ApiHeaderHelper
import api.HttpClientFactory
import api.ServiceFactory
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.android.news.v2.domain.YConnectSession
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * アクションプログラム連動キャンペーンのデータ: the dates each action last earned a lottery entry
 * (kept on the device) and the campaign server's page URLs and lottery grants (base URL from
 * [ServiceFactory], the user's access token as credential).
 */
class ActionProgramCampaignRepositoryImpl(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val context: Context = AppContextHolder.get(),
    private val preferences: Preferences = Preferences(context, PreferenceNames.lotteryActionProgramCampaignName),
    private val session: YConnectSession = YConnect,
) : ActionProgramRepository {

    interface CampaignService {
        @GET("v1/campaign/url")
        suspend fun url(@Query("key") actionKey: String): CampaignUrlResponse

        @FormUrlEncoded
        @POST("v1/campaign/lottery")
        suspend fun grant(@Field("action") action: String)
    }

    class CampaignUrlResponse(val url: String? = null)

    /**
     * Awaits the session's Rx access token and attaches it only when it is non-empty, so a
     * signed-out user still reaches the server, just without the token header. A new client is
     * created on each call.
     */
    private suspend fun service(): CampaignService {
        val headers = ApiHeaderHelper()
        val token = session.accessToken().await()
        if (token.isNotEmpty()) headers.setAccessToken(token)
        return ServiceFactory.create(CampaignService::class.java, HttpClientFactory.create(headers))
    }

    /** An empty key asks for the campaign's top page. */
    override suspend fun getCampaignUrl(actionKey: String): String? = withContext(coroutineContext) {
        // An empty URL from the server is turned into null, the same as a missing one, so callers
        // only need to check for null.
        service().url(actionKey).url?.takeIf { it.isNotEmpty() }
    }

    override suspend fun saveActionDate(actionKey: String, date: Date) = withContext(coroutineContext) {
        preferences.putString(actionKey, TimeUtil.formatDateTime(date))
    }

    /** Null when no date was saved under actionKey (or it does not parse). */
    override fun loadActionDate(actionKey: String): Flow<Date?> = flow {
        // A missing key reads as the empty default and becomes null before parseDateTime is
        // reached.
        emit(preferences.getString(actionKey, "").takeIf { it.isNotEmpty() }?.let { TimeUtil.parseDateTime(it) })
    }.flowOn(coroutineContext)

    override suspend fun grantLottery(action: String) = withContext(coroutineContext) {
        // Returns nothing; a failed request surfaces as the exception thrown by the suspend call.
        service().grant(action)
    }
}
