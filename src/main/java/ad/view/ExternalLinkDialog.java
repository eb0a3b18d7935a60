package ad.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.weltalin.android.news.R;

/** Shown instead of loading a login page inside an ad: such a page is not opened from the ad. */
public class ExternalLinkDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.ad_external_link_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
