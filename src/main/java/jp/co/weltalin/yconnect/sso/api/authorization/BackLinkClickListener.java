package jp.co.weltalin.yconnect.sso.api.authorization;

import android.view.View;

/**
 * The "back" link of the network error view: closes the authorization screen without a result.
 */
class BackLinkClickListener implements View.OnClickListener {

    private final AuthorizationWebview activity;

    BackLinkClickListener(AuthorizationWebview activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
