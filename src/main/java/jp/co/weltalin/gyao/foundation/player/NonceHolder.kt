/*
 * Keeps a PAL NonceManager in a private property and declares no members.
 */
package jp.co.weltalin.gyao.foundation.player

import com.google.ads.interactivemedia.pal.NonceManager

internal class NonceHolder(private val nonceManager: NonceManager)
