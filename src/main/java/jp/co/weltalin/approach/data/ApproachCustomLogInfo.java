/*
 * Builds a custom-type log entry: caller data is copied first, then the version, type and ap_id
 * keys are set.
 */
package jp.co.weltalin.approach.data;

import java.util.HashMap;

/**
 * カスタムログ用の構造体クラス.
 */
public class ApproachCustomLogInfo extends ApproachLogInfo {

    /**
     * The ordinal of CUSTOM as a decimal string.
     */
    private static final String apType = String.valueOf(AP_TYPES.CUSTOM.ordinal());

    /**
     * カスタムログ用の構造体クラス.
     *
     * @param apData カスタムデータ
     * @param apId ap_idの値
     */
    public ApproachCustomLogInfo(HashMap<String, String> apData, String
            apId) {

        // Copied first so the fixed ap_ver, ap_type and ap_id values below overwrite any same keys
        // in apData.
        this.putAll(apData);

        this.put("ap_ver", "2");
        this.put("ap_type", apType);
        this.put("ap_id", apId);
    }
}
