/*
 * Carries campaign referrer values and numbered custom dimensions, which Logger copies into
 * screen-view and event hits. Values are set only through the nested Builder. parseUrl reads the
 * cpt_s, cpt_n, cpt_m, cpt_k and cpt_c query parameters of a URL and URL-decodes them.
 * addCustomDimension adds cud-prefixed keys, and build stores the current values in an instance
 * whose fields are final.
 */
package jp.co.weltalin.android.yas.yaplugin;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * リファラーを表すパラメータ。
 */
public class ReferrerParams {

    /* カスタムディメンジョン */
    private final Map<String, String> customDimensions;
    private final String source; // ソース
    private final String name; // キャンペーン名
    private final String medium; // メディア
    private final String keyword; // キーワード
    private final String content; // コンテンツ

    private ReferrerParams(Map<String, String> customDimensions,
                           String source,
                           String name,
                           String medium,
                           String keyword,
                           String content) {
        this.customDimensions = customDimensions;
        this.source = source;
        this.name = name;
        this.medium = medium;
        this.keyword = keyword;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMedium() {
        return medium;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public Map<String, String> getCustomDimensions() {
        return customDimensions;
    }

    public static class Builder {
        /**
         * Starts empty, so a built object always has a non-null map even when no dimension was
         * added.
         */
        private Map<String, String> customDimensions = new HashMap<>();
        private String source;
        private String name;
        private String medium;
        private String keyword;
        private String content;

        /**
         * クエリ文字列を分解
         */
        private Map<String, String> parseQuery(String query) {
            Map<String, String> params = new HashMap<>();

            // Returns null rather than an empty map for a missing or empty query, and parseUrl
            // treats both cases the same.
            if (query == null || query.isEmpty()) {
                return null;
            }

            String[] rawParams = query.split("&");

            // String.split drops trailing empty strings, so a query made only of separators, such
            // as "&&", yields zero items.
            if (rawParams.length == 0) {
                return null;
            }

            for (String rawParam : rawParams) {
                // The limit -1 keeps an empty value: "a=" gives ["a", ""] and is kept, while "a"
                // or "a=b=c" is skipped. A repeated key keeps its last value.
                String[] keyValue = rawParam.split("=", -1);
                if (keyValue.length != 2) {
                    continue;
                }
                params.put(keyValue[0], keyValue[1]);
            }

            return params;
        }

        /**
         * encodeされたクエリ文字列を抽出
         */
        private String extractEncodedQuery(String uri) {
            Uri parsed;
            try {
                parsed = Uri.parse(uri);
            } catch (NullPointerException e) {
                // パースできない
                return null;
            }

            // The query is taken still encoded so that an escaped & or = inside a value, such as
            // %26, does not split it before decoding.
            String query = parsed.getEncodedQuery();
            if (query == null || query.isEmpty()) {
                return null;
            }

            return query;
        }

        /**
         * decode処理
         */
        private String decodeValue(String value) {
            String decodedValue = null;

            // A parameter that is absent from the query arrives here as null and stays null.
            if (value == null) {
                return decodedValue;
            }

            try {
                // URLDecoder also turns '+' into a space; a malformed escape such as "%zz" throws
                // IllegalArgumentException, which is caught here and the value is ignored.
                decodedValue = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                DebugLog.logMessage("デコードできません");
            } catch (IllegalArgumentException e) {
                DebugLog.logMessage("デコードできません");
            }
            return decodedValue;
        }

        /**
         * URLのクエリからリファラー情報を取得する。
         */
        public Builder parseUrl(String url) {
            // URLからクエリを取得
            if (url == null || url.isEmpty()) {
                return this;
            }

            String encodedQuery = this.extractEncodedQuery(url);
            if (encodedQuery == null) {
                return this;
            }

            // パース
            Map<String, String> queryParams = this.parseQuery(encodedQuery);
            if (queryParams == null) {
                return this;
            }

            // パラメータのデコード処理
            this.source = this.decodeValue(queryParams.get("cpt_s"));
            this.name = this.decodeValue(queryParams.get("cpt_n"));
            this.medium = this.decodeValue(queryParams.get("cpt_m"));
            this.keyword = this.decodeValue(queryParams.get("cpt_k"));
            this.content = this.decodeValue(queryParams.get("cpt_c"));

            return this;
        }

        /**
         * ReferrerParamsを組み立てる
         */
        public ReferrerParams build() {
            return new ReferrerParams(this.customDimensions,
                    this.source,
                    this.name,
                    this.medium,
                    this.keyword,
                    this.content);
        }

        /**
         * カスタムディメンジョン
         */
        public Builder addCustomDimension(int customDimensionIndex, String customDimensionValue) {
            // Index 3 gives the key cud3, and adding the same index again replaces the value.
            this.customDimensions.put("cud" + customDimensionIndex, customDimensionValue);
            return this;
        }
    }
}
