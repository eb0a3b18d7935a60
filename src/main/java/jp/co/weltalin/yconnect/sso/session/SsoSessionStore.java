package jp.co.weltalin.yconnect.sso.session;

import android.content.Context;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.core.util.YLog;

import store.SessionStore;
import token.TokenInfo;

/**
 * Hands a finished app login over to the SDK's session store: the user of the ID token becomes
 * the current yid, with the tokens of the login.
 */
public final class SsoSessionStore {

    private static final String TAG = SsoSessionStore.class.getSimpleName();

    private SsoSessionStore() {
    }

    public static void save(Context context) {
        Context appContext = context.getApplicationContext();
        TokenInfo tokenInfo = YConnectManager.getInstance().loadTokenInfo(appContext);
        if (tokenInfo == null || StringUtils.isEmpty(tokenInfo.getIdToken())) {
            YLog.error(TAG, "no tokens to save.");
            return;
        }
        String yid = YConnectManager.readClaim(tokenInfo.getIdToken(), "sub");
        if (StringUtils.isEmpty(yid)) {
            YLog.error(TAG, "id token names no user.");
            return;
        }
        SessionStore sessionStore = SessionStore.getInstance();
        sessionStore.saveYid(appContext, yid);
        sessionStore.saveTokenInfo(appContext, yid, tokenInfo);
    }
}
