package jp.co.weltalin.approach.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of one deeplink log event. ap_type holds the ordinal of its AP_TYPES kind.
 */
public class ApproachLogInfo extends LogInfo {

    public enum AP_TYPES { SRC, SRC_HIST, DEST, DEST_HIST, CUSTOM }

    public enum AP_LOGIN { DISABLE, ENABLE }

    /**
     * The parameters as sent: absent values become "".
     */
    public HashMap<String, String> normalize() {
        HashMap<String, String> params = new HashMap<>();
        for (Map.Entry<String, String> entry : entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return params;
    }
}
