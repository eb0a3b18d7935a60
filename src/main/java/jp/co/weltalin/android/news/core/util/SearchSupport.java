package jp.co.weltalin.android.news.core.util;

import android.content.Context;

import jp.appAdForce.android.AdManager;

/** Whether the install's conversion has been sent (the measurement SDK keeps that in its own preferences). */
public class SearchSupport {
    private SearchSupport() {
    }

    public static boolean isDone(Context context) {
        return AdManager.isConversionSent(context);
    }
}
