package jp.co.weltalin.yconnect.sso.fido

/** Why the FIDO promotion could not continue. */
enum class FidoPromotionError {
    FETCH_SERVICE_URL_ERROR,
}

/** A failed FIDO promotion step; carries the error code as its message. */
class FidoPromotionException(val error: FidoPromotionError) : Exception(error.name)
