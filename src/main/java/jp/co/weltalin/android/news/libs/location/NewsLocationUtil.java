/*
 * Drives the area-by-location flow for a Fragment that implements both
 * PermissionRequestFragment.PermissionResultListener and OnLocationListener. requestLocation
 * checks that, then either shows a progress dialog while a GeoAreaCodeClient looks up the area,
 * or, when no GPS or network provider is enabled, asks for fine location permission or shows a
 * dialog that opens the system location settings. The lookup dialog reports to the fragment
 * through OnLocationListener: built setting data on success, the status code on error, and
 * onCancel when the user cancels. Both dialogs are child fragments added under the same tag.
 */
package jp.co.weltalin.android.news.libs.location;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import api.ApiCallback;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment;
import jp.co.weltalin.android.news.app.fragment.dialog.PermissionRequestFragment;
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData;
import jp.co.weltalin.android.news.libs.settings.data.GeoAreaCodeData;
import jp.co.weltalin.android.news.libs.settings.model.GeoAreaCodeClient;

public class NewsLocationUtil {

    /**
     * Tag of both dialogs in the child fragment manager; it evaluates to TAG_NewsLocationUtil.
     */
    private static final String TAG = "TAG_" + NewsLocationUtil.class.getSimpleName();

    /**
     * Callbacks of the area lookup; the calling Fragment must implement it, since
     * showGeoAreaDialog casts the fragment to it.
     */
    public interface OnLocationListener {
        void onSettingDataReady(AreaSettingData data);
        void onCancel();
        void onError(int errorCode);
    }

    private static void showGeoAreaDialog(@NonNull final Fragment fragment) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_progress, null, false);
        final Resources res = fragment.getResources();
        // The cast is unchecked here; requestLocation, the only caller, has already confirmed the
        // fragment implements this interface.
        final OnLocationListener listener = (OnLocationListener) fragment;
        final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithView(null, view);
        dialog.setNegativeText(res.getString(R.string.btn_cancel));
        // Both results close the dialog with dismissAllowingStateLoss, so they can arrive after
        // the host state is saved without throwing.
        final GeoAreaCodeClient client = new GeoAreaCodeClient(fragment.getActivity(), new ApiCallback<GeoAreaCodeData>() {
            @Override
            public void onSuccess(GeoAreaCodeData result) {
                dialog.dismissAllowingStateLoss();
                // The listener gets the AreaSettingData built from the response, not the raw
                // GeoAreaCodeData.
                listener.onSettingDataReady(result.buildSettingData());
            }

            @Override
            public void onError(int statusCode) {
                dialog.dismissAllowingStateLoss();
                listener.onError(statusCode);
            }
        });
        // The cancel paths (button, back key) all close the dialog, cancel the client and
        // report onCancel.
        dialog.setButtonListener(new ConfirmDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {

            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
                client.cancel();
                listener.onCancel();
            }
        });
        dialog.setKeyListener(new ConfirmDialogFragment.BackKeyListener() {
            @Override
            public void onBackPressed(DialogInterface dialog) {
                dialog.dismiss();
                client.cancel();
                listener.onCancel();
            }

            // Only the back key cancels the lookup; it is consumed. Other keys pass on.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dialog.dismiss();
                client.cancel();
                listener.onCancel();
                return true;
            }
        });
        // Destroying the dialog also cancels the client, but unlike the cancel paths it does not
        // call onCancel.
        dialog.setDestroyListener(new ConfirmDialogFragment.DestroyListener() {
            @Override
            public void onDestroy() {
                client.cancel();
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the fragment state is saved,
        // at the risk of it being lost on restore.
        fragment.getChildFragmentManager().beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
    }

    public static void requestLocation(@NonNull Fragment fragment) {
        // Both interfaces are required; a fragment missing either makes this throw
        // IllegalArgumentException before any dialog or permission request.
        if ((fragment instanceof PermissionRequestFragment.PermissionResultListener) == false ||
                (fragment instanceof OnLocationListener) == false)
            throw new IllegalArgumentException("This Fragment is not implements OnRequestResultListener or OnLocationListener.");
        if (NewsLocation.isProviderEnabled(fragment.getActivity())) {
            showGeoAreaDialog(fragment);
        } else {
            // When requestPermissionIfNeeded returns false the settings dialog is shown; when it
            // returns true nothing else happens here.
            if (!PermissionRequestFragment.requestPermissionIfNeeded(fragment, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showLocationSettingsDialog(fragment);
            }
        }
    }

    /**
     * Public so callers can show the settings prompt directly; it takes no listener, so neither
     * button reports back to the fragment.
     */
    public static void showLocationSettingsDialog(@NonNull final Fragment fragment) {
        final Resources res = fragment.getResources();
        final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                null, res.getString(R.string.location_permission_message));
        dialog.setPositiveText(res.getString(R.string.location_permission_positive_text));
        dialog.setNegativeText(res.getString(R.string.btn_cancel));
        dialog.setButtonListener(new ConfirmDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                // Opens the system screen for enabling location sources.
                fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }

            @Override
            public void onNegativeClick(DialogInterface dialog) {

            }
        });
        dialog.setKeyListener(new ConfirmDialogFragment.BackKeyListener() {
            @Override
            public void onBackPressed(DialogInterface dialog) {
                dialog.dismiss();
            }

            // The back key closes the dialog and is consumed. Other keys pass on.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dialog.dismiss();
                return true;
            }
        });

        FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
        ft.add(dialog, TAG);
        ft.commitAllowingStateLoss();
    }
}
