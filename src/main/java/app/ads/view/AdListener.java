/*
 * Callbacks through which a built ad view reports link clicks and finished page loads.
 */
package app.ads.view;

public interface AdListener {

    void onUrlClicked(String url);

    void onPageLoaded();
}
