package jp.co.weltalin.android.news.widget.activity;

import jp.co.weltalin.android.common.util.ActivityHelper;
import jp.co.weltalin.android.news.core.util.AgreementState;

/** Agreeing records it and opens the screen the widget asked for; either answer closes the activity. */
final class AgreementCallback implements ActivityHelper.AgreementListener {
    private final WidgetAgreementActivity activity;

    AgreementCallback(WidgetAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        AgreementState.setAgreed();
        activity.launchStartActivity();
        activity.finish();
    }

    @Override
    public void onDisagree() {
        activity.finish();
    }
}
