/*
 * Bundles everything an ad request needs into one value with read-only properties: the Android
 * context, ad unit, token, SDK version, custom parameters, the advertising ID and opt-out flag
 * supplied by the service, the endpoint and the callback.
 */
package ads.request

import android.content.Context

data class AdRequestData(
    val context: Context,
    val adUnitId: String,
    val accessToken: String?,
    val sdkVersionName: String?,
    val bucketId: String?,
    val customParameter: Map<String, String>?,
    val themeType: Int,
    val ifaFromService: String?,
    val optoutFromService: Boolean?,
    val targetEndPoint: String?,
    val isDebug: Boolean,
    val listener: AdRequestCallback?
) {
    /**
     * The custom toString prints every property in declaration order, including the access token
     * and the context.
     */
    override fun toString(): String =
        "AagRequestData(context=$context, adUnitId=$adUnitId, accessToken=$accessToken, sdkVersionName=$sdkVersionName" +
            ", bucketId=$bucketId, customParameter=$customParameter, themeType=$themeType, ifaFromService=$ifaFromService" +
            ", optoutFromService=$optoutFromService, targetEndPoint=$targetEndPoint, isDebug=$isDebug, listener=$listener)"
}
