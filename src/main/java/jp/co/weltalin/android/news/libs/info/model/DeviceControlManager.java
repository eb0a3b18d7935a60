/*
 * Decides whether the control data calls for a forced-update dialog or a notice dialog, and shows
 * it on the given activity. refreshControl asks ControlClient for new data unless the cache is
 * fresh, and the answer comes back through onSuccess; showCachedControl does the same from the
 * stored copy, and both end in showControlDialog. That method puts the chosen url and isForced in
 * fields that the dialog's key and button listeners read later, so they must be set before
 * showDialog. In forced mode, the back key and the close button finish the activity instead of
 * only closing the dialog.
 */
package jp.co.weltalin.android.news.libs.info.model;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import api.ApiCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment;
import jp.co.weltalin.android.news.libs.db.ReadNoticeInfoTable;
import jp.co.weltalin.android.news.libs.info.data.ControlResponseData;
import jp.co.weltalin.android.news.libs.info.data.ControlResponseData.ControlItemData;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.tools.Version;

public class DeviceControlManager implements ApiCallback<ControlResponseData> {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Type.NOTICE, Type.FORCE})
    private @interface Type {
        String NOTICE = "notice";
        String FORCE = "force";
    }

    private final FragmentActivity activity;
    private final ControlClient client;
    private final ReadNoticeInfoTable readNoticeTable;
    /**
     * True while the dialog on screen is the forced update; it changes how back and close behave.
     */
    private boolean isForced;
    private String url;
    /**
     * Both versions are read once, when the class loads, and every response's bounds are compared
     * against them.
     */
    private static final String appVersionName = AppUtil.getVersionName();
    private static final String osVersion = Build.VERSION.RELEASE;

    public DeviceControlManager(@NonNull FragmentActivity activity) {
        this.activity = activity;
        client = new ControlClient.Builder(activity).setListener(this).build();
        readNoticeTable = new ReadNoticeInfoTable(activity);
    }

    @Nullable
    private String resolveDialogType(@NonNull ControlResponseData response) {
        // Forced update is checked first, so when both items match, only the forced dialog is
        // chosen.
        ControlItemData forceData = response.getForceUpdate();
        if (forceData != null) {
            // All four bounds are inclusive: a range whose min and max both equal the running app
            // version and OS release still matches.
            if (forceData.getMaxAppVersion().compareTo(appVersionName) >= 0 &&
                    forceData.getMinAppVersion().compareTo(appVersionName) <= 0 &&
                    forceData.getMaxOsVersion().compareTo(osVersion) >= 0 &&
                    forceData.getMinOsVersion().compareTo(osVersion) <= 0) {
                return Type.FORCE;
            }
        }

        ControlItemData noticeData = response.getNotification();
        if (noticeData != null) {
            // A notice also needs its id to be absent from the read table, so a notice already
            // saved as read is skipped.
            if (noticeData.getMaxAppVersion().compareTo(appVersionName) >= 0 &&
                    noticeData.getMinAppVersion().compareTo(appVersionName) <= 0 &&
                    noticeData.getMaxOsVersion().compareTo(osVersion) >= 0 &&
                    noticeData.getMinOsVersion().compareTo(osVersion) <= 0
                    && !readNoticeTable.hasNotice(noticeData.getId())) {
                return Type.NOTICE;
            }
        }

        return null;
    }

    /**
     * A failure changes nothing: no dialog is shown, and the cache keeps what it had before.
     */
    @Override
    public void onError(final int code) {
        // nop
    }

    @Override
    public void onSuccess(final ControlResponseData controlResponseData) {
        if (activity == null) {
            return;
        }

        showControlDialog(controlResponseData);
    }

    /**
     * キャッシュされているレスポンスを読み込んで、アラートを displayする。
     * @return アラートを表示したかどうか
     */
    public boolean showCachedControl() {
        // Returns false when nothing is cached, because showControlDialog treats a null response
        // that way.
        ControlResponseData response = ControlCache.getCachedResponse(activity);
        return showControlDialog(response);
    }

    /**
     * APIレスポンスを元にアラートの表示状態を変更する。
     * @return 指定されたレスポンス内容で、アラートを表示したかどうか。
     */
    private boolean showControlDialog(@Nullable final ControlResponseData response) {
        ConfirmDialogFragment fragment = (ConfirmDialogFragment)activity
                                            .getSupportFragmentManager()
                                            .findFragmentByTag("control_fragment");
        // A dialog that is already showing under the tag blocks a second one, so repeated
        // refreshes don't stack dialogs.
        if (response == null || (fragment != null && fragment.isShowing())) {
            return false;
        }

        String display = resolveDialogType(response);
        if (display == null) {
            return false;
        }
        switch (display) {
            // 通知
            case Type.NOTICE:
                // The notice id is saved before the dialog shows, so the next resolveDialogType
                // skips it even if the user never taps a button; the forced case saves nothing and
                // is offered again at every check.
                readNoticeTable.saveNotice(response.getNotification().getId());
                url = response.getNotification().getUrl();
                isForced = false;
                showDialog(response.getNotification());
                return true;
            // 強制アップデート
            case Type.FORCE:
                url = response.getForceUpdate().getUrl();
                isForced = true;
                showDialog(response.getForceUpdate());
                return true;
        }

        return false;
    }

    /**
     * ダイアログをレスポンスデータに基づいて表示する。
     * @param data レスポンスデータ
     */
    private void showDialog(final ControlResponseData.ControlItemData data) {
        FragmentManager fm = activity.getSupportFragmentManager();

        ConfirmDialogFragment dialog = ConfirmDialogFragment
                .newInstance(data.getTitle(), data.getMessage());
        dialog.setNegativeText(activity.getResources().getString(R.string.close));
        // Without a url the dialog has only the close button, and onPositiveClick has nothing to
        // open.
        if (!TextUtils.isEmpty(url)) {
            dialog.setPositiveText(activity.getResources().getString(R.string.move_play_store));
        }
        dialog.setButtonListener(dialogButtonListener);
        dialog.setKeyListener(dialogListener);
        // Outside touches can't cancel the dialog, and it stays when the activity pauses, so a
        // forced dialog isn't lost by touching away or switching apps.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDismissOnPause(false);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(dialog, "control_fragment");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private final ConfirmDialogFragment.BackKeyListener dialogListener
            = new ConfirmDialogFragment.BackKeyListener() {
        @Override
        public void onBackPressed(final DialogInterface dialog) {
            // A notice just closes; a forced update closes the whole activity.
            if (!isForced) {
                dialog.dismiss();
                return;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
            if (!isForced) {
                return false;
            }
            // In forced mode only the press (ACTION_DOWN) of the back key is consumed; the release
            // and every other key go to default handling.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    return true;
            }
            return false;
        }
    };

    private final ConfirmDialogFragment.ButtonListener dialogButtonListener
            = new ConfirmDialogFragment.ButtonListener() {
        @Override
        public void onNegativeClick(final DialogInterface dialog) {
            // In notice mode this listener does nothing by itself.
            if (isForced && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public void onPositiveClick(final DialogInterface dialog) {
            // Opens the url with ACTION_VIEW and lets the system pick the app that handles it.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        }
    };

    // アラートの取得タイミング : アラートの電文を再取得する
    public void refreshControl(boolean useForce) {
        // useForce bypasses the five-minute freshness check; the response still reaches
        // showControlDialog through onSuccess.
        boolean valid = ControlCache.isCacheFresh(activity);
        if (valid && !useForce) {
            return;
        }

        client.requestControl();
    }
}
