/*
 * No-op implementation of SSOLoginListener. Every callback does nothing, and onSelectYid returns
 * false, so callers can subclass it and override only the events they care about.
 */
package jp.co.weltalin.yconnect.sso;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import jp.co.weltalin.yconnect.core.ult.UltItem;

/**
 * Not abstract, so it can also be used directly as a listener that ignores every event.
 */
public class EmptySSOLoginListener implements SSOLoginListener {

    @Override
    public void onStartLogin() {

    }

    @Override
    public void onLoginSuccess(SSOLoginTypeDetail loginTypeDetail) {

    }

    @Override
    public void onLoginSuccessForWebView(SSOLoginTypeDetail loginTypeDetail, @NonNull String serviceUrl) {

    }

    @Override
    public void onLoginFailure(SSOLoginTypeDetail loginTypeDetail) {

    }

    @Override
    public void onIssueCookieSuccess() {

    }

    @Override
    public void onIssueCookieFailure(IssueCookieError error) {

    }

    @Override
    public void onBrowserSyncSuccess() {

    }

    @Override
    public void onBrowserSyncFailure(boolean showErrorDialog) {

    }

    @Override
    public void onSwitchSuccess() {

    }

    @Override
    public void onSwitchFailure(SwitchAccountError error) {

    }

    @Override
    public boolean onSelectYid(String yid, boolean isLogout) {
        // The interface defines this result as whether to put the user selection on hold;
        // returning false means the selection is not held.
        return false;
    }

    @Override
    public void onCancelDeepLinkLogin() {

    }

    @Override
    public void onFinishedUpdateToV2Token() {

    }

    @Override
    public void onUltClickParameter(String itemName, String sec, String pageTag) {

    }

    @Override
    public void onUltEventParameter(String effPrefixName, Map<String, String> ultParam) {

    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onLogoutFailure() {

    }

    @Override
    public void onUltViewParameter(Map<String, String> ultParam, List<UltItem> ultItems) {

    }

}
