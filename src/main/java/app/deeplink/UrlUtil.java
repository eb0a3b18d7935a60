/*
 * Builds deeplink URLs that carry an mdl JSON parameter, and provides the query parsing and
 * encoding they rely on. buildDeeplink merges the link's own query with extra parameters, adds mdl
 * from buildMdlJson, and re-serializes everything with encodeQuery. parseMdlJson reads mdl back
 * from a received URI.
 */
package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.co.weltalin.approach.ApproachLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UrlUtil is provides useful URL functions and private values
 */
final public class UrlUtil {

  // mdl parameter
  private static final String PARAM_MDL = "mdl";
  // deeplink uuid
  private static final String PARAM_UUID = "dlid";

  private static final String PARAM_IDENTIFIER = "identifier";

  private static final String PARAM_REFERRER = "referer";

  private static final String PARAM_HISTORY = "history";

  private static final String PARAM_SRC = "src";
  private static final String PARAM_DONE = "done";

  /**
   * Builds the deeplink with its query, the extra parameters and the mdl parameter.
   * @param uri Deeplink uri
   * @param src Value stored as src in mdl
   * @param extraParams Extra query parameters, may be null
   * @param done Value stored as done in mdl
   * @param referrer Value stored as referer in mdl
   * @param historyNum Value stored as history in mdl
   * @param identifier Value stored as identifier in mdl
   * @return the deeplink url
   */
  public static String buildDeeplink(Uri uri, String src, Map<String, String> extraParams, String done, String referrer, int historyNum, String identifier)
  {
    String scheme = uri.getScheme();
    if(TextUtils.isEmpty(scheme))
    {
      throw new IllegalArgumentException("deeplink is invalid.");
    }

    // The result is rebuilt from scheme, host and path alone, followed by the re-encoded query.
    String host = uri.getHost();
    String path = uri.getPath();

    // Later puts override earlier keys: extra parameters replace same-named query parameters, and
    // the built mdl replaces any existing one. Output order follows HashMap iteration, not the
    // original query.
    Map<String, String> params = new HashMap<>();
    params.putAll(parseQueryParams(uri));

    // 追加分を入れる
    if(extraParams != null) {
      params.putAll(extraParams);
    }

    // mdl パラメータを作成してつけとく
    params.put(PARAM_MDL, UrlUtil.buildMdlJson(src, done, referrer, historyNum, identifier));

    return scheme + "://" + host + path + "?" + encodeQuery(params);
  }

  public static String buildMdlJson(String src, String done, String ref, final int historyNum, String identifier)
  {
    JSONObject json = new JSONObject();

    try
    {
      // identifier, src and done are always present, defaulting to empty strings.
      if(!TextUtils.isEmpty(identifier)){
        json.put(PARAM_IDENTIFIER, identifier);
      }else{
        json.put(PARAM_IDENTIFIER, "");
      }

      if(!TextUtils.isEmpty(src)) {
        json.put(PARAM_SRC, src);
      } else {
        json.put(PARAM_SRC, "");
      }
      if( !TextUtils.isEmpty(done)) {
        json.put(PARAM_DONE, done);
      } else {
        json.put(PARAM_DONE, "");
      }

      json.put(PARAM_HISTORY, historyNum);
      // ref is put as given; org.json drops the key when the value is null, so referer can be
      // absent.
      json.put(PARAM_REFERRER, ref);
      // dlid is a fresh random UUID on every call, so two builds of the same link differ.
      json.put(PARAM_UUID, randomUuid());

    }
    catch (JSONException e)
    {
      ApproachLogger.exception("URLUtil", "Error creating JSON!", e);
    }

    return json.toString();
  }

  public static String randomUuid()
  {
    return UUID.randomUUID().toString();
  }

  /**
   * URLクエリーを解析する
   * @return 解析したKey-Value
   */
  public static final Map<String, String> parseQueryParams(Uri uri)
  {
    Map<String, String> params = new HashMap<>();
    String query = uri.getEncodedQuery();

    if( TextUtils.isEmpty(query) ) {
      return params;
    }

    // Splits on & and then on the first = only: "a=b=c" gives key a with value "b=c", and "flag"
    // gives key flag with a null value. Keys and values are URL-decoded, so + becomes a space; a
    // repeated key keeps its last value.
    String[] binding = query.split("&");

    for(String str : binding) {
      String[] pair = str.split("=", 2);

      if(pair.length == 1) {
        try
        {
          params.put(URLDecoder.decode(pair[0], "UTF-8"), null);
        }
        catch (UnsupportedEncodingException e)
        {
          ApproachLogger.exception("URLUtil", "Error parsing query!", e);
        }
      } else {
        try
        {
          params.put(URLDecoder.decode(pair[0], "UTF-8"),
              URLDecoder.decode(pair[1], "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
          ApproachLogger.exception("URLUtil", "Error parsing query!", e);
        }
      }
    }

    return params;
  }

  /**
   * URLクエリーをエンコードする
   * @return URLクエリー
   */
  public static final String encodeQuery(Map<String, String> params)
  {
    StringBuilder query = new StringBuilder();

    for(Map.Entry<String, String> entry : params.entrySet()) {
      String key = "";
      String value = "";

      try {
        // URLEncoder writes spaces as +. A null value makes encoding fail after the key is already
        // encoded; the failure is logged and the entry is written as key= with an empty value.
        key = URLEncoder.encode(entry.getKey(), "utf-8");
        value = URLEncoder.encode(entry.getValue(), "utf-8");
      } catch(Exception e) {
        ApproachLogger.exception("URLUtil","param encode failed.",e);
      }

      // 区切り文字をつける
      if(query.length() > 0) {
        query.append('&');
      }

      query.append(key).append("=").append(
          value);
    }

    return query.toString();
  }

  public static JSONObject parseMdlJson(final Uri originalUriInput) {
    String mdl = originalUriInput.getQueryParameter(PARAM_MDL);

    // Absent, empty or unparsable mdl all give null; parse failures are logged.
    if (mdl != null && !mdl.isEmpty()) {
      try {
        JSONObject json = new JSONObject(mdl);
        return json;
      } catch (JSONException e) {
        ApproachLogger.log("URLUtil","json parse failed.");
      }
    }

    return null;
  }

  static public boolean isValidUri(String url) {
    boolean ret = false;
    try{
       ret = Uri.parse(url).getScheme() != null;
    }catch(NullPointerException e){
      return false;
    }
    return ret;
  }
}
