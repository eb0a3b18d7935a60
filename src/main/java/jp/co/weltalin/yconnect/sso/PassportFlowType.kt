package jp.co.weltalin.yconnect.sso

/** Which local-authentication (passport) flow an authorization request belongs to. */
enum class PassportFlowType(val value: String) {
    /** Registering a new authenticator. */
    REG("reg"),
    /** Signing in with a registered authenticator. */
    AUTH("auth")
}
