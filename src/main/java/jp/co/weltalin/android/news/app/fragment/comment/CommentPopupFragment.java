/*
 * Shows a short-lived banner with a commenter's image, name and comment text, anchored to the top
 * or bottom of its container, and removes itself after 2.5 seconds or when tapped. The factory
 * stores the four values in the arguments, onCreate copies them into fields, and onCreateView
 * fills and positions the layout. The timer and the click listener both end in the same removal
 * transaction, whose exit animation slides toward the chosen edge.
 */
package jp.co.weltalin.android.news.app.fragment.comment;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsImageView;

public class CommentPopupFragment extends Fragment implements View.OnClickListener {

    private String userImage;
    private String userName;
    private String text;
    private boolean positionTop;

    /**
     * Skipped once the fragment is detached or has no activity, which can happen when the delayed
     * timer fires after the screen is gone. commitAllowingStateLoss lets the removal run even
     * after the activity has saved its state. An enter animation of 0 means none; only the exit
     * slide is set, upward for a top banner and downward for a bottom one.
     */
    private void dismissPopup() {
        if (!isDetached() && getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            0,
                            positionTop
                                    ? R.anim.comment_popup_slide_out_to_up
                                    : R.anim.comment_popup_slide_out_to_down)
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

    public static CommentPopupFragment newInstance(String userImage, String userName, String text, boolean positionTop) {
        Bundle bundle = new Bundle();
        bundle.putString("key_user_image", userImage);
        bundle.putString("key_user_name", userName);
        bundle.putString("key_text", text);
        bundle.putBoolean("key_position", positionTop);

        CommentPopupFragment dialog = new CommentPopupFragment();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 2.5秒後に表示を終了
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopup();
            }
        }, 2500);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userImage = getArguments().getString("key_user_image");
            text = getArguments().getString("key_text");
            userName = getArguments().getString("key_user_name");
            // getBoolean returns false when the key is absent, so a missing flag means bottom
            // placement.
            positionTop = getArguments().getBoolean("key_position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_popup, container, false);

        ((NewsImageView) view.findViewById(R.id.user_image)).loadImage(userImage);
        ((TextView) view.findViewById(R.id.user_name)).setText(userName);
        ((TextView) view.findViewById(R.id.text)).setText(text);

        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) view.findViewById(R.id.frame).getLayoutParams());
        // Top placement hides the open button; bottom placement keeps it as the layout defines it.
        if (positionTop) {
            params.gravity = Gravity.TOP;
            view.findViewById(R.id.open_button).setVisibility(View.GONE);
        } else {
            params.gravity = Gravity.BOTTOM;
        }
        // The modified params are set back so the frame picks up the new gravity.
        view.findViewById(R.id.frame).setLayoutParams(params);

        // The root view is the tap target, so tapping anywhere on the banner dismisses it early.
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
    }
}
