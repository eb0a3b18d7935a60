/*
 * Parses a JSON text into a DeepLinkData, reading only the lower-case "serviceCode" and "id" keys.
 */
package jp.co.weltalin.android.news.libs.base.parser;

import android.text.TextUtils;

import jp.co.weltalin.android.news.libs.base.data.DeepLinkData;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkDataParser {
	public static DeepLinkData parse(String uri) throws DataParserException {
		try {
			// Null or empty input returns null rather than throwing, so callers must check for
			// null as well as catch.
			if (TextUtils.isEmpty(uri)) {
				return null;
			}
			JSONObject jsonObject = new JSONObject(uri);
			DeepLinkData data = new DeepLinkData();
			// getString throws JSONException when either key is missing. That exception, like
			// malformed JSON, surfaces as DataParserException.
			data.setServiceCode(jsonObject.getString("serviceCode"));
			data.setArticleId(jsonObject.getString("id"));
			return data;
		} catch (JSONException e) {
			throw new DataParserException(e.getMessage());
		}
	}
}
