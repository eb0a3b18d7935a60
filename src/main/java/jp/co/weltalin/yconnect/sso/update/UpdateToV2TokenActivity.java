/*
 * Runs a one-off token update screen that has no login UI of its own. onCreate reads the pending
 * list from SessionStore, filters it through TokenUpdateChecker and hands it to loader 0, whose
 * callbacks report back to this activity. When the loader finishes, onFinishedUpdateToV2Token
 * records success, and finishUpdate then notifies any registered notifier and closes the flow
 * through the base class. sessionStore is only assigned in onCreate, so the completion callback
 * relies on onCreate having run first.
 */
package jp.co.weltalin.yconnect.sso.update;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.sso.BaseLoginActivity;
import jp.co.weltalin.yconnect.sso.SSOLoginEventNotifier;
import jp.co.weltalin.yconnect.sso.SSOLoginTypeDetail;
import jp.co.weltalin.yconnect.sso.YJLoginException;

import tokenupdate.TokenUpdateChecker;
import jp.co.weltalin.yconnect.core.util.YLog;

import store.SessionStore;


public class UpdateToV2TokenActivity extends BaseLoginActivity implements UpdateToV2TokenListener {

    private static final String TAG = "UpdateToV2TokenActivity";

    /**
     * Assigned in onCreate and read again in the completion callback to persist a successful
     * result.
     */
    private SessionStore sessionStore;

    // No login flow runs on this screen, so neither flow callback has anything to do.
    @Override
    public void onLoginCompleted() {
    }

    @Override
    public void onFailure(@NonNull YJLoginException exception) {
    }

    /**
     * V1トークンの更新処理が完了した時に呼ばれる(成否に関わらず)
     */
    @Override
    public void onFinishedUpdateToV2Token(Boolean success) {
        YLog.d(TAG, "onFinishedUpdateToV2Token.");
        // Uses id 0, the same id passed to initLoader in onCreate, so the finished loader is torn
        // down and not redelivered.
        LoaderManager.getInstance(this).destroyLoader(0);

        if (success) {
            // Only a successful update is marked finished and saved; on failure nothing is
            // recorded, and the activity still closes.
            TokenUpdateChecker.markUpdateFinished(getApplicationContext());
            sessionStore.saveUpdateResult(getApplicationContext(), true);
        }
        finishUpdate();
    }

    @Override
    public void onUpdateCancelled() {
    }

    private void finishUpdate() {
        SSOLoginEventNotifier notifier = YJLoginManager.getInstance().getNotification();
        if(notifier != null) {
            notifier.notifyFinishedUpdateToV2Token();
        }

        // Both the success path and the failure path end here, so the screen always closes once
        // the loader reports.
        completeLoginWithoutMessage(false, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        YLog.i(TAG, "Update to V2 token.");

        sessionStore = SessionStore.getInstance();

        // 更新対象のリストを取得する
        List<String> updateList = sessionStore.getUpdateList(getApplicationContext());

        Bundle bundle = new Bundle();
        // putStringArrayList needs an ArrayList, so the raw cast assumes filterUpdateList returns
        // one; any other List type would throw ClassCastException here.
        bundle.putStringArrayList("updateList", (ArrayList) TokenUpdateChecker.filterUpdateList(getApplicationContext(), updateList));

        UpdateToV2TokenLoaderCallbacks dialog = new UpdateToV2TokenLoaderCallbacks(this, this);
        
        // v1のトークン更新処理を開始
        LoaderManager.getInstance(this).initLoader(0, bundle, dialog);
    }

    @Override
    protected SSOLoginTypeDetail getLoginTypeDetail() {
        // Tells the base class which login type this screen represents.
        return SSOLoginTypeDetail.UPDATE_ZERO_TAP_LOGIN;
    }
}
