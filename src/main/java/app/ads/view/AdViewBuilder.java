/*
 * Builds a WebView that shows one ad's HTML, or returns null when the ad is missing, not ready, or
 * the view cannot be created. build checks the status, creates the view, and attaches a client
 * that forwards page-finished and link events to the listener. It then sizes the view from the
 * ad's dp dimensions and loads HTML built from the ad's content and base URL. The public fields
 * are read when build runs, so changing them after construction affects later builds.
 */
package app.ads.view;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import ads.model.AdItem;
import app.ads.HtmlBuilder;
import melbevia.util.AdLog;
import melbevia.util.DisplayUtils;
import ad.view.AdWebView;

public class AdViewBuilder {

    public Context context;

    public AdItem adData;

    public boolean transparent;

    public AdListener listener;

    public AdViewBuilder(Context context, AdItem adData, boolean transparent, AdListener listener) {
        this.context = context;
        this.adData = adData;
        this.transparent = transparent;
        this.listener = listener;
    }

    public View build() {
        // Null data or a non-ready status yields null before any view is created.
        if (adData == null || !isAdStatusReady(adData.getStatus())) {
            return null;
        }

        WebView webView;
        try {
            webView = new AdWebView(context);
        } catch (NullPointerException e) {
            AdLog.warn("Failed to create AD View");
            return null;
        }

        webView.setWebViewClient(createWebViewClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVerticalScrollbarOverlay(true);

        // Example: width 320 and height -1 at density 2.0 give 640 by 100 pixels.
        webView.setLayoutParams(createLayoutParams(
                context, adData.getWidth(), adData.getHeight()));

        if (!transparent) {
            webView.setBackgroundColor(0x00000000);
        }

        // The generated HTML string is loaded directly, with no base URL and no history URL.
        webView.loadDataWithBaseURL(null,
                HtmlBuilder.buildHtml(adData.getContent(), adData.getBaseUrl()),
                "text/html", "utf-8", null);

        return webView;
    }

    // Sizes are in dp; a negative width fills the parent, a negative height falls back to 50dp.
    public final FrameLayout.LayoutParams createLayoutParams(Context context, int width, int height) {
        double exactWidth = isValidSize(width) ? (double) width * DisplayUtils.getDensity(context) : -1;
        double exactHeight = isValidSize(height) ?
                (double) height * DisplayUtils.getDensity(context) :
                DisplayUtils.getDensity(context) * 50.0;

        return new FrameLayout.LayoutParams((int) exactWidth, (int) exactHeight);
    }

    /**
     * Only the exact, case-sensitive status "isad" counts as ready; a null status is logged as
     * "null" and rejected.
     */
    public final boolean isAdStatusReady(String status) {
        AdLog.debug("AD status is : " + (status == null ? "null" : status));
        return "isad".equals(status);
    }

    public final boolean isValidSize(int size) {
        return size >= 0;
    }

    public final WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageLoaded();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onUrlClicked(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                AdLog.error("Error occurred at WebView : " + error.toString());
                handler.cancel();
            }
        };
    }
}
