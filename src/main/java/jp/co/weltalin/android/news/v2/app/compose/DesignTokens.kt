/*
 * Closed design-token hierarchy; the only subtype declared here is the Default object.
 */
package jp.co.weltalin.android.news.v2.app.compose

sealed class DesignTokens {
    object Default : DesignTokens()
}
