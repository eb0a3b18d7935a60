/*
 * Collects stateless static helpers used across the app: intent and URL handling, clipboard copy,
 * sharing, orientation lookup, fixed package and version values, flags kept in preferences, and a
 * dialog that leads to the app's system settings page. Helpers backed by preferences open a new
 * Preferences object on each call. The value from getPackageName feeds the settings URI built by
 * showPermissionDialog. In isLandscapeMode, a stored orientation choice overrides the device
 * configuration.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment;
import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting;

import app.logging.CustomLogInitializer;

/**
 * Newsアプリ全体で共用するで固有の機能群.
 */
public class AppUtil {
    /**
     * インテントが処理可能かチェック.
     * @param intent インテント
     * @return true:処理可能
     */
    public static final boolean isIntentResolvable(final Context context, final Intent intent) {
        // Asks the package manager for activities that can handle the intent, passing no match
        // flags. One or more matches gives true; a null or empty list gives false.
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> intentList = pm.queryIntentActivities(intent, 0);
        if (intentList != null && intentList.size() > 0) return true;
        return false;
    }

    /**
     * クリップボードにコピー.
     * @param context コンテキスト
     * @param text コピー対象となるテキスト
     */
    public static final void copyToClipboard(final Context context, final String text) {
        // The clip label is fixed, and the text is what other apps paste. A short confirmation
        // toast follows once the primary clip is set.
        ClipData copyData = ClipData.newPlainText("copyText", text);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(copyData);
        Resources resources = context.getResources();
        Toast.makeText(context, resources.getString(R.string.share_clipboard_toast), Toast.LENGTH_SHORT).show();
    }

    /**
     * device 設定に保存された値を取得する.
     *
     * @param context コンテキスト
     * @return 保存された値
     */
    public static long getDeviceLongValue(final Context context) {
        // Reads the long stored under firstLaunchTimeKey in the device preferences file, or 0 when
        // nothing has been saved.
        Preferences deviceData = new Preferences(context, "device");
        return deviceData.getLong(PreferenceKeys.RegistrationKeys.firstLaunchTimeKey, 0L);
    }

    /**
     * アプリの画面表示状態が横かを確認.
     * @param context Activity
     */
    public static final boolean isLandscapeMode(final Context context) {
        // A null context logs an error and reports portrait instead of throwing.
        if (context == null) {
            NewsLog.logError(AppUtil.class.getSimpleName(), "Context is null");
            return false;
        }
        OrientationSetting orientationSetting = new OrientationSetting(context);
        // An explicit setting of 1 or 2 wins. For any other setting value the live configuration
        // decides, and anything not reported as portrait, including an undefined orientation,
        // counts as landscape.
        switch (orientationSetting.getOrientation()) {
            case 2: // 横画面の設定
                return true;
            case 1: // 縦画面の設定
                return false;
            default:
                return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        }
    }

    /**
     * URLを開く
     *
     * @param context Context
     * @param url     URL
     * @return boolean 成否
     */
    public static final boolean openUrl(final Context context, String url) {
        Intent intent = new Intent();
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Only ActivityNotFoundException is caught; a null url makes Uri.parse throw, and that
            // exception propagates to the caller.
            Uri uri = Uri.parse(url);
            intent
                    .setAction(Intent.ACTION_VIEW)
                    .setData(uri);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // When no app can view the URI, the user sees a generic error toast, the exception is
            // logged and false is returned.
            Toast.makeText(context, R.string.common_msg_unknown_error, Toast.LENGTH_SHORT).show();
            NewsLog.logException(e);
            return false;
        }
    }

    /**
     * パッケージ名を返す.
     *
     * @return パッケージ名
     */
    public static final String getPackageName() {
        // Returns a constant instead of asking a Context, so it can be used without one.
        // showPermissionDialog and NewsAppIndex build URIs from it.
        return "jp.co.weltalin.android.news";
    }

    /**
     * バージョンコードを返す.
     *
     * @return versionCode
     */
    public static final int getVersionCode() {
        // Returned as a constant, not read from PackageManager; getVersionName works the same way.
        return 281;
    }

    /**
     * バージョンの文字列を返す.
     *
     * @return バージョン文字列
     */
    public static final String getVersionName() {
        return "2.73.0";
    }

    /** Sets a once-only flag, kept in the per-version flags file. */
    public static void setFlag(final Context context, final String key) {
        // The file name comes from PreferenceNames.getPresentPrefName, so a flag is visible only
        // while that method returns the same name.
        new Preferences(context, PreferenceNames.getPresentPrefName()).putBoolean(key, true);
    }

    /**
     * Reads from the same file that setFlag writes; a key that was never set reads as false.
     */
    public static boolean isFlagSet(final Context context, final String key) {
        return new Preferences(context, PreferenceNames.getPresentPrefName()).getBoolean(key, false);
    }

    /**
     * Initialize app.
     */
    public static void initialize(Context applicationContext) {
        // Hands the application context to CustomLogInitializer; nothing else is set up here.
        CustomLogInitializer.setupEiCookie(applicationContext);
    }

    /**
     * Start sharing intent through selector
     * @param activity Activity
     * @param text string to share
     */
    public static void shareText(final Activity activity, final String text) {
        // ShareCompat builds an ACTION_SEND intent of plain-text type and starts it through the
        // system chooser, where the user picks the target app.
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
        builder.setText(text);
        builder.setType("text/plain");
        builder.startChooser();
    }

    /**
     * 設定画面のパーミッション表示
     * @param fragment Fragment
     * @param messageTextId 表示する文言
     */
    public static void showPermissionDialog(@NonNull final Fragment fragment, @StringRes final int messageTextId) {
        // The positive button opens this app's system details screen, where permissions can be
        // changed. Cancel and back only close the dialog.
        Resources res = fragment.getResources();
        // The dialog has no title; only the message from the string resource is shown.
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(null,
                res.getString(messageTextId));
        dialogFragment.setPositiveText(res.getString(R.string.common_label_setting));
        dialogFragment.setNegativeText(res.getString(R.string.common_label_cancel));
        dialogFragment.setButtonListener(new ConfirmDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(final DialogInterface dialog) {
                // The package: URI selects this app's entry in the system application details
                // screen.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + AppUtil.getPackageName()));
                fragment.startActivity(intent);
            }

            @Override
            public void onNegativeClick(final DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialogFragment.setKeyListener(new ConfirmDialogFragment.BackKeyListener() {
            @Override
            public void onBackPressed(final DialogInterface dialog) {
                dialog.dismiss();
            }

            // Whatever keyCode and event arrive, this handler dismisses the dialog and returns
            // true, reporting the event as handled.
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // The back key is consumed and closes the dialog. Other keys pass on.
                dialog.dismiss();
                return true;
            }
        });

        // The child fragment manager ties the dialog to this fragment. commitAllowingStateLoss
        // lets the add go through even after the state has been saved, though the dialog can then
        // be lost when that state is restored.
        FragmentManager fm = fragment.getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(dialogFragment, "tag_permission_again_dialog");
        transaction.commitAllowingStateLoss();
    }
}
