package jp.co.weltalin.yconnect.sso;

import android.os.SystemClock;

import java.util.UUID;

/**
 * One run of the app-login flow, from YConnectManager.init to the end of AppLoginActivity: its id,
 * when it started, and whether the user skipped the login.
 */
public class AuthSession {

    private final String id = UUID.randomUUID().toString();
    private final long startedAt = SystemClock.elapsedRealtime();
    private boolean skipped;

    public String getId() {
        return id;
    }

    /** Milliseconds since the session started. */
    public long getElapsedMillis() {
        return SystemClock.elapsedRealtime() - startedAt;
    }

    /** The user chose to skip the login on the authorization page. */
    public void markSkipped() {
        this.skipped = true;
    }

    public boolean isSkipped() {
        return skipped;
    }
}
