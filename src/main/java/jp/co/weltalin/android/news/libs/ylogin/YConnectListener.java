/*
 * Defines the login result callback and AppLoginListener, which turns the login manager's SSO
 * events into event-bus events and an optional YConnectListener call.
 */
package jp.co.weltalin.android.news.libs.ylogin;

import androidx.annotation.Nullable;

import appcontext.AppContextHolder;

import jp.co.weltalin.android.news.libs.tools.NewsEventBus;
import jp.co.weltalin.yconnect.sso.SSOLoginTypeDetail;
import jp.co.weltalin.yconnect.sso.EmptySSOLoginListener;

public interface YConnectListener {
    void onLoginResult(boolean loggedIn);

    class AppLoginListener extends EmptySSOLoginListener {
        private YConnectListener listener;

        /**
         * A null listener is allowed. Events are still dispatched, but no result callback is made.
         */
        AppLoginListener(@Nullable YConnectListener yConnectListener) {
            this.listener = yConnectListener;
        }

        @Override
        public final void onLoginFailure(SSOLoginTypeDetail detail) {
            super.onLoginFailure(detail);
            YConnectListener yConnectListener = this.listener;
            if (yConnectListener != null) {
                // A failure sends no event-bus event, only false to the listener.
                yConnectListener.onLoginResult(false);
            }
        }

        @Override
        public final void onLoginSuccess(SSOLoginTypeDetail detail) {
            super.onLoginSuccess(detail);
            // A zero-tap success sends its own event. The four ordinary login types send the
            // login-finished event. Switching account sends both login-finished and the
            // another-account event. Any other detail sends nothing.
            switch (detail) {
                case ZERO_TAP_LOGIN:
                    NewsEventBus.dispatchEvent("event_speed_zero_tap_finish");
                    break;
                case REQUEST_LOGIN:
                case PROMOTION_LOGIN:
                case DEEP_LINK_LOGIN:
                case YCONNECT_LOGIN:
                    NewsEventBus.dispatchEvent("event_login_finished");
                    break;
                case LOGIN_ANOTHER_ACCOUNT:
                    NewsEventBus.dispatchEvent("event_login_finished");
                    NewsEventBus.dispatchEvent("event_login_finished_with_another_account");
                    break;
                default:
                    break;
            }
            YConnectListener yConnectListener = this.listener;
            if (yConnectListener != null) {
                // Reports the current login state instead of assuming true, so a success that left
                // no session is passed on as false.
                yConnectListener.onLoginResult(OldYConnect.isLoggedIn(AppContextHolder.getContext()));
            }
        }

        @Override
        public final void onLogoutSuccess() {
            super.onLogoutSuccess();
            // Logout sends its event without calling the listener.
            NewsEventBus.dispatchEvent("event_logout_finished");
        }
    }
}
