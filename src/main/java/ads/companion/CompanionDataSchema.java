/*
 * Holds no members; its vf_2 annotation points to ApproachInstallDeeplinkIdManager.
 */
package ads.companion;

import com.google.ads.interactivemedia.v3.internal.vf_2;

@vf_2(a = ApproachInstallDeeplinkIdManager.class)
public abstract class CompanionDataSchema {}
