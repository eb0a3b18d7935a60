/*
 * DialogFragment that wraps one LoginProgressDialog, taking its message and cancelability from
 * arguments that ProgressHandler sets. The dialog is built once per fragment instance and dropped
 * in onDestroy.
 */
package jp.co.weltalin.yconnect.sso;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    private LoginProgressDialog progressDialog = null;

    // ディアログ表示・構成
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments is dereferenced directly, and newInstance sets no arguments, so
        // setArguments must be called before the fragment is shown, as ProgressHandler does.
        // Cancelable defaults to false.
        setCancelable(getArguments().getBoolean("Cancelable", false));
        // If onCreateDialog runs again on the same instance, the existing dialog is reused.
        if (this.progressDialog != null) { return this.progressDialog; }
        this.progressDialog = new LoginProgressDialog(getActivity());
        this.progressDialog.setMessage(getArguments().getString("Message"));
        return this.progressDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.progressDialog = null;
    }

    // インスタンス化
    public static ProgressDialogFragment newInstance()
    {
        return new ProgressDialogFragment();
    }

    @Override
    public Dialog getDialog() {
        // Returns the field rather than the superclass's dialog, so the result is null before
        // onCreateDialog and after onDestroy.
        return this.progressDialog;
    }
}
