/*
 * Language setting for ads; PlayerFactory reads isEnabled to pick the loader URI.
 */
package ads.sdk.player;

public interface AdLanguage {

    void setLanguage(String language);

    boolean isEnabled();

    String getLanguage();

}
