/*
 * Holds no members; its vf_2 annotation points to ApproachComponents.
 */
package ads.companion;

import com.google.ads.interactivemedia.v3.internal.vf_2;

@vf_2(a = ApproachComponents.class)
public abstract class ObstructionDataSchema {}
