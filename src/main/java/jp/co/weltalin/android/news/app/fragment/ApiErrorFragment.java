/*
 * Shows an error panel with a retry button, one of two message blocks, or neither. onCreateView
 * inflates the layout, hides both blocks and routes retry taps to this fragment. setErrorState
 * later picks which block is visible, and onClick passes each retry tap to the OnRetryListener set
 * through setListener.
 */
package jp.co.weltalin.android.news.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.weltalin.android.news.R;
import v9.BaseFragment;

public class ApiErrorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Null until setListener is called; onClick checks for null, so retry taps before then do
     * nothing.
     */
    private OnRetryListener listener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_api_error, container, false);

        // Both blocks start hidden so nothing shows until setErrorState picks a state; this
        // matches code 0.
        view.findViewById(R.id.nologin_container).setVisibility(View.GONE);
        view.findViewById(R.id.error_container).setVisibility(View.GONE);

        view.findViewById(R.id.btn_retry).setOnClickListener(this);

        return view;
    }

    /**
     * Code 2 shows only the not-logged-in block, 1 shows only the error block, and 0 hides both.
     * Any other code leaves visibility unchanged. Calls made before onCreateView has returned a
     * view, or after the view is gone, are ignored because getView() is null then.
     */
    public void setErrorState(final int errorCode) {
        final View view = getView();
        if (view != null) {
            switch (errorCode) {
                case 2:
                    view.findViewById(R.id.nologin_container).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.error_container).setVisibility(View.GONE);
                    break;
                case 1:
                    view.findViewById(R.id.nologin_container).setVisibility(View.GONE);
                    view.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
                    break;
                case 0:
                    view.findViewById(R.id.nologin_container).setVisibility(View.GONE);
                    view.findViewById(R.id.error_container).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(final View view) {
        // A null listener makes the tap a no-op rather than a crash.
        if (listener != null) {
            listener.onRetry();
        }
    }

    public void setListener(final OnRetryListener listener) {
        this.listener = listener;
    }
}
