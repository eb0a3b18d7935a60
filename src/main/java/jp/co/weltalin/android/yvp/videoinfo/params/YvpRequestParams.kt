package jp.co.weltalin.android.yvp.videoinfo.params

/**
 * What a video info request asks for: the content of a domain, for a service, with the service's
 * own extra query options; isDebug sends it to the debug server.
 */
class YvpRequestParams(
    val domain: String,
    val contentId: String,
    val serviceKey: String?,
    val requestOptions: Map<String, String>?,
    val isDebug: Boolean
) {
    /** The request's query parameters. */
    fun createParams(): Map<String, String> = LinkedHashMap<String, String>().apply {
        put("domain", domain)
        serviceKey?.let { put("service", it) }
        requestOptions?.let { putAll(it) }
    }
}
