package jp.co.weltalin.android.news.app.fragment.top;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.weltalin.android.news.R;

/** Tells the user, once, that the pages can be swiped as well as picked by tab. page picks the hint (0: the tabs). */
public class TutorialDialogFragment extends DialogFragment {
    public static TutorialDialogFragment newInstance(int page) {
        TutorialDialogFragment fragment = new TutorialDialogFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] hints = getResources().getStringArray(R.array.top_tutorial_hints);
        int page = Math.min(requireArguments().getInt("page"), hints.length - 1);
        return new AlertDialog.Builder(requireContext())
                .setMessage(hints[page])
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
