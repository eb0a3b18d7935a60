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

    /** The yids of the list whose stored tokens are not v2 tokens yet (no refresh token). */
    @NonNull
    public static java.util.ArrayList<String> filterUpdateList(@NonNull Context context, @Nullable List<String> yids) {
        java.util.ArrayList<String> result = new java.util.ArrayList<>();
        if (yids == null) {
            return result;
        }
        SessionStore store = SessionStore.getInstance();
        for (String yid : yids) {
            TokenInfo tokenInfo = store.getTokenInfo(context, yid);
            if (tokenInfo == null || tokenInfo.getRefreshToken() == null) {
                result.add(yid);
            }
        }
        return result;
    }

    /** Records that all tokens are v2 tokens now, so later checks skip the per-yid look. */
    public static void markUpdateFinished(@NonNull Context context) {
        SessionStore.getInstance().setAllTokensUpdated(context, true);
    }
}
