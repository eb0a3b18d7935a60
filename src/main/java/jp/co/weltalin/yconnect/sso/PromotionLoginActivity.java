package jp.co.weltalin.yconnect.sso;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * The login started from a login promotion: the SSO login flow with an empty prompt, reported as
 * PROMOTION_LOGIN.
 */
public class PromotionLoginActivity extends BaseLoginActivity {

    @Override
    protected SSOLoginTypeDetail getLoginTypeDetail() {
        return SSOLoginTypeDetail.PROMOTION_LOGIN;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        new SSOLoginController(this, this, "", getLoginTypeDetail()).startLogin();
    }

    @Override
    public void onLoginCompleted() {
        completeLoginWithoutMessage(true, false);
    }

    @Override
    public void onFailure(@NonNull YJLoginException e) {
        completeLoginWithoutMessage(true, false);
    }
}
