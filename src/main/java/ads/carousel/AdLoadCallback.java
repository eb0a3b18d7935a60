/*
 * Three load outcomes: loaded, no ad available, or failed with error info.
 */
package ads.carousel;

import error.ErrorInfo2;

public interface AdLoadCallback {
    void onLoaded();
    void onNotExistAvailableAd();
    void onFailed(ErrorInfo2 errorInfo);
}
