/*
 * Shows a small options menu for one comment, offering profile, report or delete depending on who
 * wrote it, and passes the chosen action back to the caller. One of two factories packs either a
 * serialized CommentData or separate fields from a profile CommentInfo into the arguments.
 * onCreate unpacks whichever form is present into the same fields, onCreateView decides which rows
 * are visible and clickable, and onClick forwards the choice and cancels the dialog. Callbacks go
 * to the listener given through setListener, or, when none is set, to every fragment in the
 * activity's fragment manager that implements CommentOptionsListener.
 */
package jp.co.weltalin.android.news.app.fragment.comment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.libs.comment.data.CommentData;
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment;

public class CommentOptionsDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * True when the comment's author is a commentator, which hides the profile row. It is always
     * false when the dialog is built from CommentInfo.
     */
    private boolean isCommentator;
    private boolean isMe;
    private String userId;
    private String commentId;
    private String reportUrl;

    /**
     * Held only in a field, not in the arguments, so it is null unless setListener was called on
     * this instance; the notify methods then broadcast instead.
     */
    private CommentOptionsListener listener;
    public interface CommentOptionsListener {
        void onUserSelected(String userId);
        void onDeleteSelected(String commentId);
        void onReportSelected(View view);
    }

    /**
     * ユーザー選択通知
     * リスナー未設定の場合は、リスナーを実装した全フラグメントに通知する
     *
     * @param userId 選択されたユーザーID
     */
    private void notifyUserSelected(String userId) {
        if (listener != null) {
            listener.onUserSelected(userId);
        } else {
            // Fallback broadcast: every fragment managed by the activity that implements the
            // listener receives the same user ID, so more than one may react. onClick has already
            // checked that the activity is non-null before this runs.
            for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CommentOptionsListener) {
                    ((CommentOptionsListener) fragment).onUserSelected(userId);
                }
            }
        }
    }

    /**
     * 削除選択通知
     * リスナー未設定の場合は、リスナーを実装した全フラグメントに通知する
     *
     * @param commentId 選択されたコメントID
     */
    private void notifyDeleteSelected(String commentId) {
        if (listener != null) {
            listener.onDeleteSelected(commentId);
        } else {
            for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CommentOptionsListener) {
                    ((CommentOptionsListener) fragment).onDeleteSelected(commentId);
                }
            }
        }
    }

    /**
     * 通報選択通知
     * リスナー未設定の場合は、リスナーを実装した全フラグメントに通知する
     *
     * @param view 選択された View
     */
    private void notifyReportSelected(View view) {
        if (listener != null) {
            listener.onReportSelected(view);
        } else {
            for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CommentOptionsListener) {
                    ((CommentOptionsListener) fragment).onReportSelected(view);
                }
            }
        }
    }

    public static CommentOptionsDialogFragment newInstance(CommentData data) {
        Bundle bundle = new Bundle();
        // The whole CommentData is stored; onCreate detects this form by the presence of this key.
        bundle.putSerializable("key_comment_data", data);

        CommentOptionsDialogFragment dialog = new CommentOptionsDialogFragment();
        dialog.setArguments(bundle);

        return dialog;
    }

    public static CommentOptionsDialogFragment newInstanceFromInfo(MyProfileComment.CommentInfo data) {
        Bundle bundle = new Bundle();
        // Stored as separate keys with no commentator flag, so onCreate takes its else branch and
        // treats the author as not a commentator.
        bundle.putBoolean("key_is_me", data.isMe());
        bundle.putString("key_comment_id", data.getCommentId());
        bundle.putString("key_user_id", data.getUserId());
        bundle.putString("key_report_url", data.getReportUrl());

        CommentOptionsDialogFragment dialog = new CommentOptionsDialogFragment();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        final FragmentActivity activity = getActivity();
        final Dialog dialog = getDialog();

        // Clicks that arrive after the dialog is gone or the fragment has lost its activity are
        // ignored, since the fallback notifiers and the browser launch both need the activity.
        if (dialog == null || activity == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.profile: {
                notifyUserSelected(userId);
                break;
            }
            case R.id.delete: {
                notifyDeleteSelected(commentId);
                break;
            }
            case R.id.report: {
                notifyReportSelected(v);
                // Listeners are told about the report first, with the clicked view rather than an
                // ID, and only then is the report URL opened.
                BrowserActivity.startBrowserWithHomeUp(activity, reportUrl, false);
                break;
            }
        }

        // Every click that passes the guard closes the menu, including ids that match no case.
        dialog.cancel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments all fields keep their defaults of false and null, so the menu shows
        // clickable profile and report rows.
        if (getArguments() == null) {
            return;
        }

        if (getArguments().containsKey("key_comment_data")) {
            CommentData data = (CommentData) getArguments().getSerializable("key_comment_data");
            isCommentator = data.isCommentator();
            isMe = data.isMe();
            userId = data.getUserId();
            reportUrl = data.getReportUrl();
            commentId = data.getCommentId();
        } else {
            isCommentator = false;
            isMe = getArguments().getBoolean("key_is_me", false);
            // Missing keys fall back to empty strings here, unlike the CommentData path, where
            // values come straight from the object.
            userId = getArguments().getString("key_user_id", "");
            reportUrl = getArguments().getString("key_report_url", "");
            commentId = getArguments().getString("key_comment_id", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_options, container, false);

        // For the viewer's own comment only delete is offered; profile and report are removed from
        // the layout.
        if (isMe) {
            view.findViewById(R.id.profile).setVisibility(View.GONE);
            view.findViewById(R.id.report).setVisibility(View.GONE);
            view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.delete).setOnClickListener(this);
        } else {
            // Other people's comments always get report, and profile is offered only when the
            // author is not a commentator. The delete row's visibility is left as the layout
            // defines it.
            if (isCommentator) {
                view.findViewById(R.id.profile).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.profile).setOnClickListener(this);
            }
            view.findViewById(R.id.report).setOnClickListener(this);
        }

        return view;
    }

    public void setListener(CommentOptionsListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the share theme; its content comes from onCreateView.
        return new Dialog(getActivity(), R.style.ShareDialogTheme);
    }
}
