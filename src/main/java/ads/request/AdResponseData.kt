/*
 * Holds one parsed ad server response, which ResponseParser.parse builds from the JSON body.
 */
package ads.request

/**
 * Defaults mark a value as absent: null for text, -1 for responseCode and adNum, and an empty list
 * of impression URLs. The parser uses the same values for missing keys.
 */
data class AdResponseData(
    val adUnitId: String? = null,
    val adType: String? = null,
    val responseCode: Int = -1,
    val message: String? = null,
    val adJsonString: String? = null,
    val adNum: Int = -1,
    val status: String? = null,
    val requestId: String? = null,
    val omsdkJs: String? = null,
    val mimpsList: List<String> = ArrayList(),
    val latencyLogUrl: String? = null
) {
    override fun toString(): String =
        "AagResponseData(adUnitId=$adUnitId, adType=$adType, responseCode=$responseCode, message=$message" +
            ", adJsonString=$adJsonString, adNum=$adNum, status=$status, requestId=$requestId, omsdkJs=$omsdkJs" +
            ", mimpsList=$mimpsList, latencyLogUrl=$latencyLogUrl)"
}
