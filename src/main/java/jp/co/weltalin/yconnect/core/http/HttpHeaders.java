/*
 * Holds headers as a map with one string value per name, case-sensitive keys and no fixed order,
 * and converts them to OkHttp Headers or to a text block. HttpClient builds one from each response
 * and turns those passed in by callers into OkHttp headers.
 */
package jp.co.weltalin.yconnect.core.http;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;

public class HttpHeaders extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;

    /**
     * 引数に与えられたCookieをヘッダーの値として追加します。
     *
     * @param cookieValue Cookie値文字列
     */
    public void addCookie(String cookieValue) {
        if (!TextUtils.isEmpty(cookieValue)) {
            // Replaces any earlier Cookie value; null or empty input leaves the map unchanged.
            this.put("Cookie", cookieValue);
        }
    }

    /**
     * Cache-Controlヘッダーからmax-ageを取得する
     *
     * @return max-ageの値を取得する。Cache-Controlヘッダーがない、またはmax-ageがない場合はnull
     */
    @Nullable
    public Integer getCacheControlMaxAge() {
        String cacheControl = this.get("Cache-Control");
        if(cacheControl == null) {
            return null;
        }
        // The first max-age directive wins, so "public, max-age=3600" gives 3600; a digit run too
        // large for int makes Integer.valueOf throw NumberFormatException.
        Pattern p = Pattern.compile("max-age=([0-9]+)");
        Matcher matcher = p.matcher(cacheControl);
        if(matcher.find()) {
            return Integer.valueOf(matcher.group(1));
        } else {
            return  null;
        }
    }

    /**
     * okhttp用のHeadersに変換する
     */
    Headers toOkhttpHeaders() {
        Headers.Builder okHeadersBuilder = new Headers.Builder();
        for(String key : this.keySet()) {
            okHeadersBuilder.add(key, get(key));
        }
        return okHeadersBuilder.build();
    }

    /**
     * ヘッダーを"key: value"の形に整形したStringを返します。
     *
     * @return HTTPヘッダー文字列
     */
    public String toHeaderString() {
        // ヘッダーを"key: value"の形に整形し、改行で区切る
        StringBuilder sb = new StringBuilder();
        // The separator is empty for the first entry, giving "A: 1\nB: 2" with no trailing
        // newline, and "" for an empty map.
        String separator = "";
        for (String key : this.keySet()) {
            sb.append(separator);
            sb.append(key);
            sb.append(": ");
            sb.append(this.get(key));
            separator = "\n";
        }
        return sb.toString();
    }
}
