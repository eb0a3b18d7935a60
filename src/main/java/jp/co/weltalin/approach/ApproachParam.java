/*
 * Carries the optional settings for Approach.openLink: source, identifier and query parameters for
 * the deeplink, plus cache control and expiry for the mapping fetch. Unset values are null or 0,
 * and openLink replaces a null cache control with USE_CACHE and an expire of 0 with 86400.
 */
package jp.co.weltalin.approach;

import java.util.Map;

public class ApproachParam {
    /**
     * Passed to DeeplinkMapManager.fetchDeeplink; a null value becomes USE_CACHE in openLink.
     */
    public enum CacheControl {
        FORCE_CACHE,
        USE_CACHE,
        FORCE_NETWORK
    }

    private String source;
    private String identifier;
    private String referer;
    private Map<String, String> queryParams;
    private String fallbackUrl;
    private Map<String, String> headers;
    private CacheControl cacheControl;
    /**
     * 0 means unset.
     */
    private int expire;

    public ApproachParam() {
        this.source = null;
        this.identifier = null;
        this.referer = null;
        this.queryParams = null;
        this.fallbackUrl = null;
        this.headers = null;
        this.cacheControl = null;
        this.expire = 0;
    }

    /**
     * Leaves fallbackUrl, headers and cacheControl null and expire 0.
     */
    public ApproachParam(String source, String identifier, String referer, Map<String, String> queryParams) {
        this(source, identifier, referer, queryParams, null, null, null, 0);
    }

    public ApproachParam(String source, String identifier, String referer, Map<String, String> queryParams, String fallbackUrl, Map<String, String> headers, CacheControl cacheControl, int expire) {
        this.source = source;
        this.identifier = identifier;
        this.referer = referer;
        this.queryParams = queryParams;
        this.fallbackUrl = fallbackUrl;
        this.headers = headers;
        this.cacheControl = cacheControl;
        this.expire = expire;
    }

    /**
     * cache_controlを取得します。
     * @return cache_control
     */
    public CacheControl getCacheControl() {
        return cacheControl;
    }

    /**
     * expireを取得します。
     * @return expire
     */
    public int getExpire() {
        return expire;
    }

    /**
     * fallback_urlを取得します。
     * @return fallback_url
     */
    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public Map<String, String> getHeaders() {
        // Returns the stored map itself, so changes made by the caller are seen by this object.
        return headers;
    }

    /**
     * sourceを取得します。
     * @return source
     */
    public String getSource() {
        return source;
    }

    /**
     * queryParamsを取得します。
     * @return queryParams
     */
    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    /**
     * identifierを取得します。
     * @return identifier
     */
    public String getIdentifier() {
        return identifier;
    }
}
