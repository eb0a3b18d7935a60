/*
 * Internal exception carrying a SwitchAccountError, whose msg becomes the exception message.
 */
package jp.co.weltalin.yconnect.sso

internal class SwitchAccountException(val error: SwitchAccountError) : Exception(error.msg)
