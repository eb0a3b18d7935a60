package jp.co.weltalin.yconnect.core.oidc;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user attributes returned by the user-info API, kept as the response's JSON object so they can
 * be stored per yid and read back.
 */
public class UserInfoObject {
    private final JSONObject json;

    /**
     * @throws JSONException when the text is not a JSON object
     */
    public UserInfoObject(@NonNull String jsonText) throws JSONException {
        this.json = new JSONObject(jsonText);
    }

    /** The user's nickname attribute, empty when the response has none. */
    @NonNull
    public String getNickname() {
        return json.optString("nickname");
    }

    /** The attributes as JSON text, the form it is stored in. */
    @NonNull
    public String toJson() {
        return json.toString();
    }

    @NonNull
    @Override
    public String toString() {
        return toJson();
    }
}
