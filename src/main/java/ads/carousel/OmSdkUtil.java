/*
 * Static helpers that drive HtmlBuilder measurement sessions for native ads, keeping each ad's
 * session, ad view and obstructions on its Ad2 object. The call order is activate, then
 * startMeasurement, which creates a session or resumes an existing one, then pause or video click
 * calls as needed, and finally finishMeasurement, which clears those references and ends the
 * sessions. Every method is static synchronized, so all calls take one class-wide lock. Each
 * public method logs and returns false on null or missing input rather than throwing.
 */
package ads.carousel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.ads.FriendlyObstruction2;
import app.ads.HtmlBuilder;

import model.Ad2;

import melbevia.util.AdLog;
import melbevia.util.TextMasker;

import java.util.List;

/**
 * OM SDK measurement helpers for native ads: activation, starting, pausing and finishing measurement sessions.
 */
public final class OmSdkUtil {

    /**
     * Activate the OM SDK.
     *
     * @return true if activate succeed.
     */
    public static synchronized boolean activate(Context context) {
        // Returns HtmlBuilder's activation result directly; only the log level differs between the
        // two outcomes.
        if (HtmlBuilder.activate(context)) {
            AdLog.debug("OM SDK activation success.");
            return true;
        }

        AdLog.error("OM SDK activation failed.");
        return false;
    }


    /**
     * Returns true only if every entry is non-null and every ad that has OM SDK JS also has a
     * session that finished. Ads without JS are skipped without counting as failures. The loop
     * keeps going past failures so that all remaining ads are still handled. Example: [adA
     * finishes, null, adB with empty JS] finishes adA, marks validate false at index 1, skips adB,
     * and returns false.
     */
    public static synchronized boolean finishMeasurement(List<Ad2> nativeAdDataList) {
        if (nativeAdDataList == null) {
            AdLog.error("Fail to finishMeasurement due to null nativeAdDataList.");
            return false;
        }

        if (nativeAdDataList.isEmpty()) {
            AdLog.error("Fail to finishMeasurement due to empty nativeAdDataList.");
            return false;
        }

        // success tracks HtmlBuilder failures and validate tracks bad entries; either one being
        // false makes the result false.
        boolean success = true;
        boolean validate = true;

        for (int i = 0; i < nativeAdDataList.size(); i++) {
            if (nativeAdDataList.get(i) == null) {
                AdLog.error("FinishMeasurement skipped due to null NativeAdData,index:[" + i + "].");
                validate = false;
                continue;
            }

            // The view and obstructions are cleared before the JS check, so ads that were never
            // measured also drop these references.
            nativeAdDataList.get(i).setOmAdView(null);
            nativeAdDataList.get(i).setObstructions(null);

            if (TextUtils.isEmpty(nativeAdDataList.get(i).getOmSdkJs())) {
                AdLog.info("FinishMeasurement skipped due to null or empty OM SDK JS,Ad UnitId:"
                        + TextMasker.maskText(nativeAdDataList.get(i).getAdUnitId()) + ",Ad Title:"
                        + nativeAdDataList.get(i).getTitle() + ".");
                continue;
            }

            if (nativeAdDataList.get(i).getOmSession() == null) {
                AdLog.error("FinishMeasurement skipped due to null OmsdkSession,index:[" + i + "],Ad UnitId:"
                        + TextMasker.maskText(nativeAdDataList.get(i).getAdUnitId()) + ",Ad Title:"
                        + nativeAdDataList.get(i).getTitle() + ".");
                validate = false;
                continue;
            }

            if (!HtmlBuilder.finishSession(nativeAdDataList.get(i).getOmSession())) {
                success = false;
                AdLog.error("FinishMeasurement failed,index:[" + i + "],Ad UnitId:"
                        + TextMasker.maskText(nativeAdDataList.get(i).getAdUnitId()) + ",Ad Title:"
                        + nativeAdDataList.get(i).getTitle() + ".");
            }
        }

        if (!success || !validate) {
            return false;
        }

        AdLog.debug("FinishMeasurement<List> success.");
        return true;
    }


    /**
     * An empty script is logged at info level, not error, since an ad may come without OM SDK JS.
     */
    private static synchronized boolean checkJsReady(Ad2 nativeAdData, String action) {
        if (TextUtils.isEmpty(nativeAdData.getOmSdkJs())) {
            AdLog.info("Fail to execute " + action + " due to the null or empty OM SDK JS,Ad UnitId:"
                    + TextMasker.maskText(nativeAdData.getAdUnitId()) + ",Ad Title:" + nativeAdData.getTitle() + ".");
            return false;
        }

        return true;
    }


    private static synchronized boolean checkSession(Ad2 nativeAdData, String action) {
        if (nativeAdData.getOmSession() == null) {
            AdLog.error("Fail to execute " + action + " due to the null OM SDK Session,Ad UnitId:"
                    + TextMasker.maskText(nativeAdData.getAdUnitId()) + ",Ad Title:" + nativeAdData.getTitle() + ".");
            return false;
        }

        return true;
    }


    /**
     * Requires the JS first and then a session; either one missing returns false before
     * HtmlBuilder is called.
     */
    public static synchronized boolean pauseMeasurement(Ad2 nativeAdData, Context context) {
        if (nativeAdData == null || context == null) {
            AdLog.error("Fail to pauseMeasurement due to null YJNativeAdData or null context.");
            return false;
        }

        if (!checkJsReady(nativeAdData, "pausing a measurement")) {
            return false;
        }
        if (!checkSession(nativeAdData, "pausing a measurement")) {
            return false;
        }

        if (HtmlBuilder.pauseSession(nativeAdData.getOmSession(), context)) {
            AdLog.debug("PauseMeasurement success,Ad UnitId:" + nativeAdData.getAdUnitId() + ",Ad Title:" + nativeAdData.getTitle() + ".");
            return true;
        }

        AdLog.error("PauseMeasurement failed,Ad UnitId:" + TextMasker.maskText(nativeAdData.getAdUnitId())
                + ",Ad Title:" + nativeAdData.getTitle() + ".");
        return false;
    }


    /**
     * An ad that already has a session goes down the resume path, which skips the JS and
     * verification script checks. Otherwise a session is created. Video is detected by non-empty
     * video content, and only video ads store the target view and obstructions on the ad.
     */
    public static synchronized boolean startMeasurement(Ad2 nativeAdData, final View targetView,
                                                        String customReferenceData, FriendlyObstruction2... obstructions) {
        if (nativeAdData == null || targetView == null) {
            AdLog.error("Fail to startMeasurement due to null YJNativeAdData or null target view.");
            return false;
        }

        final boolean isVideoAd = !TextUtils.isEmpty(nativeAdData.getVideoContent());
        if (isVideoAd) {
            AdLog.debug("StartMeasurement with video content,Ad UnitId:" + nativeAdData.getAdUnitId() + ",Ad Title:" + nativeAdData.getTitle() + ".");
        } else {
            AdLog.debug("StartMeasurement with static ad content,Ad UnitId:" + nativeAdData.getAdUnitId() + ",Ad Title:" + nativeAdData.getTitle() + ".");
        }

        if (nativeAdData.getOmSession() != null) {
            if (isVideoAd) {
                nativeAdData.setOmAdView(targetView);
                nativeAdData.setObstructions(obstructions);
            }

            if (HtmlBuilder.resumeSession(nativeAdData.getOmSession(), targetView, obstructions)) {
                AdLog.debug("ResumeMeasurement success,Ad UnitId:" + nativeAdData.getAdUnitId() + ",Ad Title:" + nativeAdData.getTitle() + ".");
                return true;
            }

            AdLog.error("ResumeMeasurement failed,Ad UnitId:" + TextMasker.maskText(nativeAdData.getAdUnitId())
                    + ",Ad Title:" + nativeAdData.getTitle() + ".");
            return false;
        }

        if (!checkJsReady(nativeAdData, "starting a measurement")) {
            return false;
        }

        if (nativeAdData.getVerificationScripts() == null || nativeAdData.getVerificationScripts().isEmpty()) {
            AdLog.error("Fail to startMeasurement due to null or empty VerificationScript,Ad UnitId:"
                    + TextMasker.maskText(nativeAdData.getAdUnitId()) + ",Ad Title:" + nativeAdData.getTitle() + ".");
            return false;
        }


        if (isVideoAd) {
            nativeAdData.setOmAdView(targetView);
            nativeAdData.setObstructions(obstructions);
        }
        // The created session is stored on the ad; a null result means creation failed, which the
        // next check reports.
        nativeAdData.setOmSession(HtmlBuilder.createSession(
                targetView,
                false,
                isVideoAd,
                "8.21.0",
                nativeAdData.getVerificationScripts(),
                customReferenceData,
                null,
                nativeAdData.getOmSdkJs(),
                obstructions));
        if (nativeAdData.getOmSession() == null) {
            AdLog.error("OM SDK registerView failed,Ad UnitId:" + TextMasker.maskText(nativeAdData.getAdUnitId())
                    + ",Ad Title:" + nativeAdData.getTitle() + ".");
            return false;
        }
        // Records the impression after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HtmlBuilder.recordImpression(nativeAdData.getOmSession(), isVideoAd)) {
                    AdLog.debug("OM SDK Impression success,Ad UnitId:" + nativeAdData.getAdUnitId() + ",Ad Title:" + nativeAdData.getTitle() + ".");
                } else {
                    AdLog.error("OM SDK Impression failed,Ad UnitId:" + TextMasker.maskText(nativeAdData.getAdUnitId())
                            + ",Ad Title:" + nativeAdData.getTitle() + ".");
                }
            }
        }, 500);
        return true;
    }

    /**
     * Checks the ad first and then its session; unlike pause, it does not require the OM SDK JS.
     */
    public static synchronized boolean sendVideoClick(Ad2 nativeAdData) {
        if (!checkNativeAdData(nativeAdData, "sending video click event")) {
            return false;
        }

        if (!checkSession(nativeAdData, "sending video click event")) {
            return false;
        }

        return HtmlBuilder.sendVideoClick(nativeAdData.getOmSession());
    }

    private static synchronized boolean checkNativeAdData(Ad2 nativeAdData, String action) {
        if (nativeAdData == null) {
            AdLog.error("Fail to execute " + action + " due to  the null nativeAdData.");
            return false;
        }

        return true;
    }

    /**
     * Passes null as the whole obstructions array, not an empty one.
     */
    public static synchronized boolean startMeasurementForView(Ad2 nativeAdData,
                                                               View targetView) {
        return startMeasurementWithTrackers(nativeAdData, targetView, null/* no obstructions */);
    }

    /**
     * Passes no custom reference data to session creation.
     */
    public static synchronized boolean startMeasurementWithTrackers(Ad2 nativeAdData,
                                                                    View targetView,
                                                                    FriendlyObstruction2... obstructions) {
        return startMeasurement(nativeAdData, targetView, null/* no customReferenceData */, obstructions);
    }
}
