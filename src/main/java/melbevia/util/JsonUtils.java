/*
 * Reads typed values from a JSONObject, treating a missing key or a JSON null as absent. An absent
 * value gives a fixed fallback: false, -1, -1.0, null, or StringDefaults.EMPTY, which is null. A
 * present value that cannot be coerced to the requested type still throws JSONException.
 */
package melbevia.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	public static boolean optBoolean(JSONObject object, String key) throws JSONException {
		// A stored false and a missing key both give false, so the two cannot be told apart.
		return !object.isNull(key) && object.getBoolean(key);
	}

	public static double optDouble(JSONObject object, String key) throws JSONException {
		return object.isNull(key) ? -1.0D : object.getDouble(key);
	}

	public static int optInt(JSONObject object, String key) throws JSONException {
		return object.isNull(key) ? -1 : object.getInt(key);
	}

	public static JSONArray optJsonArray(JSONObject object, String key) throws JSONException {
		return object.isNull(key) ? null : object.getJSONArray(key);
	}

	public static JSONObject optJsonObject(JSONObject object, String key) throws JSONException {
		return object.isNull(key) ? null : object.getJSONObject(key);
	}

	public static String optString(JSONObject object, String key) throws JSONException {
		return object.isNull(key) ? StringDefaults.EMPTY : object.getString(key);
	}
}
