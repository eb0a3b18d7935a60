/*
 * Shows an error screen with a retry button for an Error value, using the network layout or the
 * content layout. newInstance puts the Error and the back/up flags into the arguments, and
 * onCreate reads them. onViewCreated renders the error, and so does onViewStateRestored from saved
 * state; setError replaces it only while a view exists. A retry tap goes to the parent fragment if
 * it implements RetryListener, otherwise to the activity.
 */
package jp.co.weltalin.android.news.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.libs.detail.DetailData;
import jp.co.weltalin.android.news.v2.domain.Error;

import v9.BaseFragment;

@Deprecated
public class ErrorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * エラー画面で利用 画面更新のためのコールバック
     */
    public interface RetryListener {

        void onRetry();
    }

    private boolean canHomeUp;
    private boolean canBackHome;

    private static final String KEY_ERROR = "key_state";
    private static final String KEY_CAN_HOME_UP = "key_can_home_up";
    private static final String KEY_CAN_BACK_HOME = "key_can_back_home";

    private Error error;

    /**
     * Returns without effect when there is no view. A retryable error shows the network layout and
     * hides the content one; any other error does the reverse, and both fill the same icon, title
     * and text children.
     */
    private void renderError(@NonNull Error error) {
        if (getView() == null) {
            return;
        }

        final View networkErrorLayout = getView().findViewById(R.id.network_error_layout);
        final View contentErrorLayout = getView().findViewById(R.id.content_error_layout);

        if (error.getRetryable()) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            contentErrorLayout.setVisibility(View.GONE);

            // Network error layout
            ((ImageView) networkErrorLayout.findViewById(R.id.icon)).setImageResource(error.getLargeImage());
            ((TextView) networkErrorLayout.findViewById(R.id.title)).setText(error.getTitle());

            // The description is a string resource id, and a value of 0 or below means there is
            // none; the text view is then hidden instead of left blank.
            if (error.getDescription() > 0) {
                ((TextView) networkErrorLayout.findViewById(R.id.text)).setText(error.getDescription());
                networkErrorLayout.findViewById(R.id.text).setVisibility(View.VISIBLE);
            } else {
                networkErrorLayout.findViewById(R.id.text).setVisibility(View.GONE);
            }
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            contentErrorLayout.setVisibility(View.VISIBLE);

            // Content error layout
            ((ImageView) contentErrorLayout.findViewById(R.id.icon)).setImageResource(error.getLargeImage());
            ((TextView) contentErrorLayout.findViewById(R.id.title)).setText(error.getTitle());

            if (error.getDescription() > 0) {
                ((TextView) contentErrorLayout.findViewById(R.id.text)).setText(error.getDescription());
                contentErrorLayout.findViewById(R.id.text).setVisibility(View.VISIBLE);
            } else {
                contentErrorLayout.findViewById(R.id.text).setVisibility(View.GONE);
            }
        }
    }

    /**
     * インスタンス生成
     *
     * @param error  エラー
     * @param detail 詳細
     * @return フラグメント
     */
    public static ErrorFragment newInstance(Error error, @Nullable DetailData detail) {
        // Without detail neither flag is stored, so onCreate falls back to canHomeUp true and
        // canBackHome false. With detail, canHomeUp is false and canBackHome copies
        // detail.mShouldHomeUp.
        ErrorFragment f = new ErrorFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ERROR, error);
        if (detail != null) {
            args.putBoolean(KEY_CAN_HOME_UP, false);
            args.putBoolean(KEY_CAN_BACK_HOME, detail.mShouldHomeUp);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public boolean handleBackPressed() {
        // When canBackHome is set, the back press is reported as handled even if the host is not a
        // DetailActivity, where returnToHome does nothing.
        if (canBackHome) {
            returnToHome();
            return true;
        } else {
            return false;
        }
    }

    protected final void returnToHome() {
        if (getActivity() instanceof DetailActivity) {
            ((DetailActivity) getActivity()).navigateUp();
        }
    }

    /**
     * 表示するエラーをセットする
     *
     * @param error 　表示したいエラー
     */
    public void setError(@NonNull Error error) {
        // A call made before the view exists is dropped completely; the field keeps the argument
        // error, and that error is what onViewCreated later renders.
        if (getView() == null) {
            return;
        }
        this.error = error;
        renderError(error);
    }

    @Override
    public void onClick(View v) {
        final Fragment fragment = getParentFragment();
        // The parent fragment is preferred over the activity; if neither implements RetryListener
        // the tap does nothing.
        if (fragment instanceof RetryListener) {
            ((RetryListener) fragment).onRetry();
        } else if (getActivity() instanceof RetryListener) {
            ((RetryListener) getActivity()).onRetry();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, as newInstance does; a missing flag key falls back to the
        // defaults given here.
        error = (Error) getArguments().getSerializable(KEY_ERROR);
        canHomeUp = getArguments().getBoolean(KEY_CAN_HOME_UP, true);
        canBackHome = getArguments().getBoolean(KEY_CAN_BACK_HOME, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Only the error is saved; the two flags are read back from the arguments when the
            // fragment is recreated.
            outState.putSerializable(KEY_ERROR, error);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.retry).setOnClickListener(this);
        // The error can be null when the arguments held none, and then both layouts keep their
        // inflated state.
        if (error != null) {
            renderError(error);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved error replaces the argument error, so one set through setError survives
            // recreation, and it is rendered again after onViewCreated.
            error = (Error) savedInstanceState.getSerializable(KEY_ERROR);
            if (error != null) {
                renderError(error);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error, container, false);
    }

    public static ErrorFragment newInstance(Error error) {
        return newInstance(error, null);
    }

    @Override
    public boolean onNavigateUp() {
        // Returns true only for fragments created with detail data, because canHomeUp is false in
        // that case alone.
        return !canHomeUp;
    }
}
