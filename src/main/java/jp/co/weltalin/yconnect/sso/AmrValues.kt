package jp.co.weltalin.yconnect.sso

/** Authentication methods requested with amr_values on the authorization request. */
enum class AmrValues(val value: String) {
    /** Possession of a software key (FIDO / local authentication). */
    SWK("swk")
}
