package tokenupdate;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import store.SessionStore;
import token.TokenInfo;

/**
 * Whether the stored tokens of the logged-in yids are all v2 tokens. A v2 grant always carries a
 * refresh token, so a yid counts as updated when its stored tokens include one.
 */
public final class TokenUpdateChecker {
    private TokenUpdateChecker() {
    }

    /**
     * True when the store already recorded that all tokens were updated, or when every listed yid
     * has a refresh token stored. An empty list has nothing to update.
     */
    public static boolean isUpdated(@NonNull Context context, @Nullable List<String> yids) {
        SessionStore store = SessionStore.getInstance();
        if (store.isAllTokensUpdated(context) || yids == null) {
            return true;
        }
        for (String yid : yids) {
            TokenInfo tokenInfo = store.getTokenInfo(context, yid);
            if (tokenInfo == null || tokenInfo.getRefreshToken() == null) {
                return false;
            }
        }
        return true;
    }
}
