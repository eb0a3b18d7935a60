package jp.co.weltalin.yconnect.core.ult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import jp.co.weltalin.yconnect.sso.SSOLoginTypeDetail;

import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * Records the login screens' view and completion events (the source app and the login type) to the
 * SDK log under the tag "ult", like {@link UltLogger}, and builds the page parameters of a view
 * event.
 */
public final class YConnectUlt {
    private static final String TAG = "ult";

    private YConnectUlt() {
    }

    /** A login screen of the given type was shown. */
    public static void sendView(@Nullable String source, @NonNull SSOLoginTypeDetail loginType) {
        YLog.i(TAG, "view src=" + source + " login_type_detail=" + loginType.getValue());
    }

    /** The login of the given type finished; serviceUrl is the page opened afterwards, if any. */
    public static void sendLoginComplete(@Nullable String source, @NonNull SSOLoginTypeDetail loginType,
                                         @Nullable String serviceUrl) {
        StringBuilder record = new StringBuilder("complete src=").append(source)
                .append(" login_type_detail=").append(loginType.getValue());
        if (serviceUrl != null) {
            record.append(" service_url=").append(serviceUrl);
        }
        YLog.i(TAG, record.toString());
    }

    /**
     * The page parameters of a view event: the page type and whether a user is logged in ("1") or
     * not ("0").
     */
    @NonNull
    public static HashMap<String, String> createPageParameters(@NonNull String pageType, boolean loggedIn) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("pagetype", pageType);
        parameters.put("login", loggedIn ? "1" : "0");
        return parameters;
    }
}
