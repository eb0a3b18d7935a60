package jp.co.weltalin.approach.data;

/**
 * 遷移先ログ用の構造体クラス.
 */
public class ApproachDestLogNormalInfo extends ApproachLogInfo {

    private static final String apType = String.valueOf(AP_TYPES.DEST.ordinal());

    /**
     * @param apFrom ap_dlidの値
     * @param isOpenDeepLink deeplink tokenを持つか (ap_tkn)
     * @param isDeferred 遅延deeplinkか (ap_dfr)
     * @param installDeeplinkId インストール時のdeeplink ID (ap_idlid)
     * @param installTimestamp その時刻 (ap_its)
     * @param originalDeeplinkId 最初のdeeplink ID (ap_odlid)
     * @param originalTimestamp その時刻 (ap_ots)
     */
    public ApproachDestLogNormalInfo(String apFrom, boolean isOpenDeepLink, String isDeferred,
            String installDeeplinkId, String installTimestamp, String originalDeeplinkId,
            String originalTimestamp) {
        this.put("ap_ver", "2");
        this.put("ap_type", apType);
        this.put("ap_dlid", apFrom);
        this.put("ap_tkn", isOpenDeepLink ? "1" : "0");
        this.put("ap_dfr", isDeferred);
        this.put("ap_idlid", installDeeplinkId);
        this.put("ap_its", installTimestamp);
        this.put("ap_odlid", originalDeeplinkId);
        this.put("ap_ots", originalTimestamp);
    }
}
