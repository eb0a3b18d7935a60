package jp.co.weltalin.yconnect.core.tracking;

import jp.co.weltalin.yconnect.core.util.YLog;
import jp.co.weltalin.yconnect.sso.AuthSession;

/**
 * Records the start and end of an app-login run: the session, the app the result goes back to and
 * the login method.
 */
public final class LoginTracker {

    private static final String TAG = "LoginTracker";

    private LoginTracker() {
    }

    public static void logLoginStart(AuthSession session, String callbackApp, String authMethod) {
        YLog.info(TAG, "login start session=" + sessionId(session) + " callbackApp=" + callbackApp
                + " authMethod=" + authMethod);
    }

    /** The session may be null when the flow never initialised the manager. */
    public static void logLoginEnd(AuthSession session, String callbackApp, String authMethod) {
        String result = session == null ? "" : (session.isSkipped() ? " skipped" : "")
                + " elapsedMs=" + session.getElapsedMillis();
        YLog.info(TAG, "login end session=" + sessionId(session) + " callbackApp=" + callbackApp
                + " authMethod=" + authMethod + result);
    }

    private static String sessionId(AuthSession session) {
        return session == null ? "none" : session.getId();
    }
}
