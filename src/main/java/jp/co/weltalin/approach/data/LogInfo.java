package jp.co.weltalin.approach.data;

import java.util.HashMap;

/**
 * Key-value parameters of a deeplink transition log, as handed to ApproachCallback.onBeforeSend.
 */
public class LogInfo extends HashMap<String, String> {
}
