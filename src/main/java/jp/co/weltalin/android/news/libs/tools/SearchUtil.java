/*
 * Builds search URLs: a base URL chosen per SearchType, plus query parameters for the fixed source
 * tag, the keyword and the encoding. The Context parameters are passed along but not read.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.content.Context;
import android.net.Uri;

public class SearchUtil {

    // インスタンス化抑制
    private SearchUtil() {};

    /**
     * Empty nested class with no members.
     */
    public static class Source {
    }

    public enum SearchType {
        KEY_WEB, KEY_NEWS, KEY_IMAGE, KEY_REALTIME, KEY_VIDEO
    }

    // サーチソース
    private static final String SEARCH_SOURCE = "nwsapp";

    /**
     * サーチソース取得処理
     * 
     * @param c コンテキスト
     * @return ソース文字列
     */
    public static String getSearchSource(Context c) {
        // Returns the same constant for every context.
        return SEARCH_SOURCE;
    }
    
    
    /**
     * 検索URL生成処理
     * 
     * @param c コンテキスト
     * @param searchType 検索タイプ
     * @param source 検索キーワード
     * @return 検索URL
     */
    public static String buildSearchUrl(Context c, SearchType searchType,
            String source) {
        // appendQueryParameter percent-encodes each value, so a keyword with spaces or Japanese
        // text is escaped; the result is base URL plus fr=nwsapp, p=keyword and ei=UTF-8, in that
        // order.
        final Uri.Builder uriBuilder = Uri.parse(getSearchBaseUrl(searchType)).buildUpon();
        uriBuilder.appendQueryParameter("fr", getSearchSource(c));
        uriBuilder.appendQueryParameter("p", source);
        uriBuilder.appendQueryParameter("ei", "UTF-8");
        return uriBuilder.build().toString();
    }

    /**
     * 検索タイプからURL取得処理
     * 
     * @param type 検索タイプ
     * @return URL
     */
    public static String getSearchBaseUrl(SearchType type) {
        // サーチタイプによってURLが異なる
        String urlSt = "https://news.weltalin.co.jp/search";

        // Every enum constant has a case, so the initial value and the default branch only matter
        // if constants are added; a null type throws NullPointerException at the switch.
        switch (type) {
            case KEY_WEB:
                urlSt = "https://search.weltalin.co.jp/search";
                break;
            case KEY_NEWS:
                urlSt = "https://news.weltalin.co.jp/search";
                break;
            case KEY_IMAGE:
                urlSt = "https://search.weltalin.co.jp/image/search";
                break;
            case KEY_REALTIME:
                urlSt = "https://search.weltalin.co.jp/realtime/search";
                break;
            case KEY_VIDEO:
                urlSt = "https://search.weltalin.co.jp/video/search";
                break;
            default:
                break;
        }

        return urlSt;
    }
}
