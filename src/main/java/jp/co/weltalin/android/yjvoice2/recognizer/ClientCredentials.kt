package jp.co.weltalin.android.yjvoice2.recognizer

/**
 * The client id and key the recognition API identifies the calling app by.
 */
class ClientCredentials(val clientId: String, val clientKey: String)
