package jp.co.weltalin.approach.data;

/**
 * 遷移ログ(履歴)用の構造体クラス.
 */
public class ApproachSrcLogHistoryInfo extends ApproachLogInfo {

    /**
     * ap_type is the ordinal of SRC_HIST, so reordering AP_TYPES changes the logged value.
     */
    private static final String apType = String.valueOf(AP_TYPES.SRC_HIST.ordinal());

    /**
     * 遷移ログ(履歴)用の構造体クラス.
     * @param apFrom ap_dlidの値
     * @param apId ap_idの値
     * @param hdlId ap_hdlidの値
     * @param apTo ap_toの値
     */
    public ApproachSrcLogHistoryInfo(
            String apFrom, String apId, String hdlId, String apTo) {
        this.put("ap_ver", "2");
        this.put("ap_type", apType);
        this.put("ap_dlid", apFrom);
        this.put("ap_id", apId);
        this.put("ap_to", apTo);
        // ap_hdir is always "0" for this log type.
        this.put("ap_hdir", "0");
        this.put("ap_hdlid", hdlId);
    }
}
