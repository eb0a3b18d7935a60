package jp.co.weltalin.gyao.foundation.value

/**
 * One HTTP response: its headers (as the server sent them) and its decoded body.
 */
class HttpResponse<T>(val headers: Map<String, String>, val body: T)
