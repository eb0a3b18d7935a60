// Stands in for the IMA PAL SDK's NonceManager (com.google.ads.interactivemedia.pal, not served by
// the project's repositories). The app's code only holds it as a type (AdSource.PalVastWrapper,
// PalVastAd, NonceHolder) and calls none of its members.
package com.google.ads.interactivemedia.pal;

/** The programmatic-access nonce session of one playback. */
public final class NonceManager {
}
