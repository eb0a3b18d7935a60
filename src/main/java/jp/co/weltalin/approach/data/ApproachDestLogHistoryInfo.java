/*
 * Fills a history destination log with ap_ver "2", ap_dlid from apFrom, and ap_type "3", the
 * ordinal of DEST_HIST in AP_TYPES.
 */
package jp.co.weltalin.approach.data;

/**
 * 遷移先ログ(履歴)用の構造体クラス.
 */
public class ApproachDestLogHistoryInfo extends ApproachLogInfo {

    private static final String apType = String.valueOf(AP_TYPES.DEST_HIST.ordinal());

    /**
     * @param apFrom ap_dlidの値
     */
    public ApproachDestLogHistoryInfo(String apFrom) {
        this.put("ap_ver", "2");
        this.put("ap_type", apType);
        this.put("ap_dlid", apFrom);
    }
}
