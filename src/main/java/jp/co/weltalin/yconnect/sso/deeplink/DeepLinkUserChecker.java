/*
 * Reports whether the deep-link ID token names a different yid from the app's current user.
 */
package jp.co.weltalin.yconnect.sso.deeplink;

import androidx.annotation.NonNull;

import user.AppUser;

import token.DeepLinkIdToken;

/**
 * deepLinkで取得したユーザーとアプリのユーザーが一致しているかをチェックする
 *
 */
class DeepLinkUserChecker {

    static protected boolean isDifferentUser(@NonNull AppUser currentUser, @NonNull DeepLinkIdToken idToken) {

        String currentUserYid = currentUser.getYid();
        String idTokenYid = idToken.getYid();

        // The comparison ignores case, so "ABC" and "abc" match, while a null app yid counts as
        // different.
        if (!idTokenYid.equalsIgnoreCase(currentUserYid)) {
            return true;
        }

        return false;
    }

}
