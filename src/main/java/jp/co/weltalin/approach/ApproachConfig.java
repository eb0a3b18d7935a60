/*
 * Holds settings read from a Properties object and works out API and web hosts and schemes from
 * them. Each getter returns an override when one is set; otherwise the mode (PROD, TEST or DEV)
 * selects a fixed host. Approach builds one config at first initialization and later reads the
 * referer and cache time from it.
 */
package jp.co.weltalin.approach;

import java.util.Properties;

public final class ApproachConfig {

    private String httpScheme = "http://";
    private String httpsScheme = "https://";
    private String prodHost = "api.service.example";
    private String stgHost = "stg-api.service.example";
    private String apiHost = "api.service.example";
    private String authLoginHost = "login.service.example";
    private String prodWebHost = "web.service.example";
    private String stgWebHost = "stg-web.service.example";
    private String devWebHost = "web.service.example";
    private String modeProd = "PROD";
    private String modeTest = "TEST";
    private String modeDev = "DEV";
    private String enabledValue = "1";
    private String disabledValue = "0";
    private Integer defaultCacheTime = 600;
    private String schemeOverride = null;
    private String apiSchemeOverride = null;
    private String webSchemeOverride = null;
    private String apiHostOverride = null;
    private String webHostOverride = null;
    private String authHostOverride = null;
    private String appId = null;
    private String logging = null;
    private String mode = null;
    private String defaultReferer = null;

    /**
     * With null properties nothing is set, mode stays null and getMode reports PROD.
     */
    public ApproachConfig(Properties initialProperties) {
        if (initialProperties == null) {
            return;
        }
        // The keys are the literal strings shown; a missing key passes null to its setter.
        setMode(initialProperties.getProperty("CONFIG_KEY_MODE"));
        setAppId(initialProperties.getProperty("CONFIG_KEY_APPID"));
        setLogging(initialProperties.getProperty("CONFIG_KEY_LOGGING"));
        setApiHost(initialProperties.getProperty("CONFIG_KEY_API_HOST"));
        setWebHost(initialProperties.getProperty("CONFIG_KEY_WEB_HOST"));
        setDefaultReferer(initialProperties.getProperty("CONFIG_KEY_DEFAULT_REFERER"));
    }

    /**
     * Null selects PROD; a value outside PROD, TEST and DEV is ignored, so for example "STAGING"
     * leaves mode null and getMode returns PROD.
     */
    private void setMode(String inputValue) {
        if (inputValue == null) {
            this.mode = modeProd;
        } else {
            if (inputValue.equals(modeProd) || inputValue.equals(modeTest) || inputValue.equals(modeDev)) {
                this.mode = inputValue;
            }
        }
    }

    /**
     * An override wins; then TEST gives stgHost, DEV gives the apiHost field, and anything else
     * gives prodHost.
     */
    public String getApiHost() {
        if (apiHostOverride != null) {
            return apiHostOverride;
        }

        if (getMode().equals(modeTest)) {
            return stgHost;
        } else if (getMode().equals(modeDev)) {
            return apiHost;
        }
        return prodHost;
    }

    public String getScheme() {
        if (schemeOverride != null) {
            return schemeOverride;
        }

        return httpsScheme;
    }

    public String getMode() {
        if (mode != null) {
            return mode;
        }

        return modeProd;
    }

    /**
     * Resolves like getApiHost: override first, then TEST to stgWebHost, DEV to devWebHost,
     * otherwise prodWebHost.
     */
    public String getWebHost() {
        if (webHostOverride != null) {
            return webHostOverride;
        }

        if (getMode().equals(modeTest)) {
            return stgWebHost;
        } else if (getMode().equals(modeDev)) {
            return devWebHost;
        }
        return prodWebHost;
    }

    public String getApiScheme() {
        return (apiSchemeOverride == null) ? httpsScheme : apiSchemeOverride;
    }

    public String getWebScheme() {
        return (webSchemeOverride == null) ? httpsScheme : webSchemeOverride;
    }

    public String getAuthHost() {
        return authHostOverride != null ? authHostOverride : authLoginHost;
    }

    /**
     * The parameter shadows the apiHost field; a non-null value goes into apiHostOverride, and
     * null keeps the mode-based host.
     */
    private void setApiHost(String apiHost) {
        if (apiHost != null) {
            this.apiHostOverride = apiHost;
        }
    }

    private void setAppId(String appId) {
        this.appId = appId;
    }

    private void setLogging(String logging) {
        this.logging = logging;
    }

    /**
     * Null keeps the mode-based web host; any other value replaces it for every mode.
     */
    private void setWebHost(String webHost) {
        if (webHost != null) {
            this.webHostOverride = webHost;
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getDefaultReferer() {
        return defaultReferer;
    }

    public Integer getDefaultCacheTime() {
        return defaultCacheTime;
    }

    /**
     * Public, so the referer can change after construction; Approach.buildUrl reads it again on
     * every call.
     */
    public void setDefaultReferer(String referer) {
        this.defaultReferer = referer;
    }
}
