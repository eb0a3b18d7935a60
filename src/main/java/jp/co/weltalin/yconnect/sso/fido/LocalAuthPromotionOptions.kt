package jp.co.weltalin.yconnect.sso.fido

/**
 * Whether the login SDK may promote local authentication (biometrics / screen lock) after login,
 * and the number of days to wait before promoting it again.
 */
data class LocalAuthPromotionOptions(
    val enabled: Boolean,
    val intervalDays: Int
) {
    val promotionIntervalMillis: Long get() = java.util.concurrent.TimeUnit.DAYS.toMillis(intervalDays.toLong())
}
