/*
 * Exception carrying an IssueCookieError, whose msg becomes the exception message.
 */
package jp.co.weltalin.yconnect.sso

class IssueCookieException(val error: IssueCookieError) : Exception(error.msg)
