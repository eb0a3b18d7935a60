/*
 * Sealed base type for ads such as VastAd, so when expressions can cover every subtype.
 */
package jp.co.weltalin.gyao.foundation.player.model

sealed class Ad
