/*
 * Dialog fragment that shows one fixed message with a single confirm button.
 */
package ad.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.DialogFragment;

import jp.co.weltalin.android.videoads.R;

/**
 * Display Message
 */
public class MessageDialogFragment extends DialogFragment {
	
	public MessageDialogFragment() {
		super();
	}
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) { 

		// Wrapping the activity with the style makes the builder use that theme; the null button
		// listener keeps the default dismiss-on-click behavior.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.a));
		
		builder.setMessage(R.string.g)
		.setPositiveButton(R.string.e, null);
		return builder.create();
	}
}
