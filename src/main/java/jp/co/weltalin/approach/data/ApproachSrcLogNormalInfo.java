package jp.co.weltalin.approach.data;

import java.util.Map;

/**
 * その他遷移ログ用の構造体クラス.
 */
public class ApproachSrcLogNormalInfo extends ApproachLogInfo {

    private static final String apType = String.valueOf(AP_TYPES.SRC.ordinal());

    /**
     * その他遷移ログ用の構造体クラス.
     * @param apFrom ap_dlidの値
     * @param apId ap_idの値
     * @param apTo ap_toの値
     * @param hash ap_mapの値
     * @param isLogin ログイン状態
     * @param apCode ap_codeの値
     * @param apHdir ap_optの値
     * @param apData カスタムデータ
     */
    public ApproachSrcLogNormalInfo(String apFrom, String apId, String
            apTo, String hash, boolean isLogin, String apCode, String
            apHdir, Map<String, String> apData) {

        this.put("ap_ver", "2");
        this.put("ap_type", apType);
        this.put("ap_dlid", apFrom);
        // This is sent as the ordinal of AP_LOGIN, not as "true" or "false", so reordering that
        // enum changes the values.
        this.put("ap_login", String.valueOf(
                (isLogin ? AP_LOGIN.ENABLE : AP_LOGIN.DISABLE).ordinal()));
        this.put("ap_id", apId);
        this.put("ap_code", apCode);
        this.put("ap_map", hash);
        this.put("ap_opt", apHdir);
        this.put("ap_to", apTo);

        // Custom data is added last, so it overwrites any fixed key above that has the same name.
        this.putAll(apData);
    }
}
