package jp.co.weltalin.yconnect.data.storage

/**
 * When the local-authentication (FIDO) promotion was last shown and last failed, per yid. It is
 * stored and shared between apps as JSON (Gson).
 */
data class FidoLogList(val logs: MutableMap<String, FidoLog> = mutableMapOf()) {

    /** Times in milliseconds since the epoch; 0 means "never". */
    data class FidoLog(var lastFailureTime: Long, var lastPromotionTime: Long)
}
