/*
 * Exception with no message that carries a FidoRepositoryError for callers to branch on.
 */
package jp.co.weltalin.yconnect.sso.fido

class FidoRepositoryException(val error: FidoRepositoryError) : Exception()
