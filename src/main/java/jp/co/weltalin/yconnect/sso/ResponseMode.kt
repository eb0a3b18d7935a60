package jp.co.weltalin.yconnect.sso

/** How the authorization endpoint returns its result (response_mode). */
enum class ResponseMode(val value: String) {
    /** As a JSON body instead of a redirect. */
    JSON("json")
}
