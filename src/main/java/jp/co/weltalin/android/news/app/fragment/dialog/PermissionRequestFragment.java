/*
 * Checks a runtime permission for a fragment and, when it is missing, adds a UI-less helper
 * fragment that makes the request and reports the outcome to the requesting fragment. The
 * requester must implement PermissionResultListener and is stored as the helper's target fragment.
 * The helper reads the permission from its arguments in onCreate, requests it in
 * onActivityCreated, maps the result to granted, denied or permanently denied, and then removes
 * itself. Fine location is paired with coarse location at each step, and either grant counts.
 */
package jp.co.weltalin.android.news.app.fragment.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * パーミッション確認・リクエスト・リクエスト結果のコールバックを担うクラス。
 * <p>
 * 権限チェック、動的なリクエスト、リクエスト結果のコールバックを行う。リクエスト結果をコールバック
 * を取得する場合は、本クラスからリクエストを行うこと。
 * </p>
 * <p>
 * 使い方<br>
 * <ol>
 *     <li>PermissionRequestFragmentのstaticメソッドを使ってパーミッションをリクエスト<br>
 *         PermissionRequestFragment.requestPermissionIfNeeded(this, Manifest.permission.CAMERA);</li>
 *     <li>Fragmentクラスに、PermissionRequestFragment.PermissionResultListener を実装しコールバックを受け取る</li>
 * </ol>
 *
 */
public class PermissionRequestFragment extends Fragment {

    private static final String TAG = "tag_" + PermissionRequestFragment.class.getSimpleName();

    private String permission;

    public interface PermissionResultListener {
        void onPermissionGranted();
        void onPermissionDenied();
        void onPermissionPermanentlyDenied();
    }

    /**
     * パーミッションのcheckとリクエストを行う
     *
     * @param fragment Fragment
     * @param permission PERMISSION
     * @return PermissionがDenyの場合true Grantの場合false
     */
    public static boolean requestPermissionIfNeeded(@NonNull Fragment fragment,
                                                    @NonNull String permission) {
        // Enforced before anything else, so a fragment that could not receive the result fails at
        // once with an exception.
        if (!(fragment instanceof PermissionResultListener)) {
            throw new IllegalArgumentException("Error! This Fragment is not implements OnRequestResultListener.");
        }
        Activity activity = fragment.getActivity();
        // A fragment without an activity can neither check nor request, and reports false as if
        // nothing were needed.
        if (activity == null) {
            return false;
        }
        final boolean isGranted;
        // For fine location, holding only coarse already counts as granted, so no request is made.
        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            int fine = activity.checkSelfPermission(permission);
            int coarse = activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            isGranted = (coarse == PackageManager.PERMISSION_GRANTED || fine == PackageManager.PERMISSION_GRANTED);
        } else {
            isGranted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        if (!isGranted) {
            PermissionRequestFragment f = new PermissionRequestFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_permissions", permission);
            f.setArguments(bundle);
            // The target link is how the helper later finds the requester; the helper never reads
            // this request code.
            f.setTargetFragment(fragment, 0);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.add(f, TAG);
            // Adding the helper is what starts the request once it reaches onActivityCreated; true
            // tells the caller to wait for a callback.
            transaction.commitAllowingStateLoss();

            return true;
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final int requestCode;
        // The request code records whether the system wanted a rationale before asking: 255 when
        // it did, 240 when it did not.
        if (shouldShowRequestPermissionRationale(permission)) {
            requestCode = 255;
        } else {
            requestCode = 240;
        }

        // 位置情報は粗い位置情報も併せてリクエストする
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            requestPermissions(new String[] {
                    permission,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, requestCode);
        } else {
            requestPermissions(new String[] {permission}, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permission = getArguments().getString("key_permissions");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (getTargetFragment() instanceof PermissionResultListener) {
            PermissionResultListener callback = (PermissionResultListener) getTargetFragment();
            // Both codes come from onActivityCreated; any other code delivers no callback, but the
            // helper still removes itself.
            if (requestCode == 240 || requestCode == 255) {
                boolean granted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // 位置情報はいずれかが許可されていれば許可とみなす
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // For location, one granted entry in either position is enough; results of
                    // denied then granted still count as granted.
                    for (int result : grantResults) {
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            granted = true;
                            break;
                        }
                    }
                }

                if (granted) {
                    callback.onPermissionGranted();
                } else if (requestCode == 240
                        && !shouldShowRequestPermissionRationale(permission)) {
                    callback.onPermissionPermanentlyDenied();
                } else {
                    callback.onPermissionDenied();
                }
            }
        }

        // The helper removes itself after every result, whatever the code or target.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
    }
}
