package acookie

/** Cookie storage shared with web views. */
interface CookieStore2 {
    fun setCookie(url: String, value: String)
    fun deleteCookie(url: String, name: String, domain: String, path: String)
}
