/*
 * Shows a full-screen prompt asking the user to review the app, with three choices: open the store
 * page, decide later, or send feedback through the in-app browser. Every open, close and button
 * tap is sent to the tracker as a "rev_dlg" event, with parameters assembled by buildParams. Each
 * way out of the dialog, a tap or a cancel, calls ReviewUtil.postponeReview with
 * ReviewUtilExt.calculateNextShowTime. The store and feedback choices also call stopReviewShow
 * before that.
 */
package jp.co.weltalin.android.news.app.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

import app.info.UserAgent2;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.app.application.NewsApplication;
import jp.co.weltalin.android.news.libs.review.model.ReviewUtil;
import jp.co.weltalin.android.news.libs.review.model.ReviewUtilExt;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import app.logging.CustomLogBuilder;

/**
 * 審査依頼ダイアログ
 */
public class ReviewDialogFragment extends DialogFragment implements View.OnClickListener{

    private final CustomLogBuilder tracker = new CustomLogBuilder("2080280574");

    /**
     * 生成用の引数を作成する
     */
    @NonNull
    public static Bundle createArguments(String from) {
        Bundle args = new Bundle();
        args.putString("from", from);
        return args;
    }

    /**
     * Builds the event parameters: the action name, a device value under install, the impression
     * count, and retry as "1" when ReviewUtilExt reports reviews stopped or "0" otherwise. ref is
     * added only when createArguments supplied a from value. For example, a dialog created with
     * from set to "menu" sends action=open with ref=menu when it opens.
     */
    private HashMap<String, String> buildParams(String action) {
        HashMap<String, String> p = new HashMap<>();
        p.put("action", action);
        p.put("install", Long.toString(AppUtil.getDeviceLongValue(NewsApplication.getAppContext())));
        p.put("imp", Long.toString(ReviewUtilExt.getReviewImpressionCount()));
        p.put("retry", ReviewUtilExt.isReviewStopped() ? "1" : "0");
        Bundle args = getArguments();
        if (args != null && args.containsKey("from")) {
            p.put("ref", args.getString("from", ""));
        }
        return p;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or an outside touch arrives here instead of onClick, so the postponement
        // and a close event are recorded here as well.
        long interval = ReviewUtilExt.calculateNextShowTime();
        ReviewUtil.postponeReview(getContext(), interval);
        tracker.sendEvent("rev_dlg", buildParams("close"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.review_dialog_desc_review:
                // アプリレビューへ
                tracker.sendEvent("rev_dlg", buildParams("review"));
                // Starting the store activity can throw, for example when no app handles the URL.
                // The exception is only logged, and the dialog still goes on to stop further
                // prompts and dismiss.
                try {
                    String playStoreUrl = getString(R.string.google_play_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    NewsLog.logException(e);
                }
                ReviewUtil.stopReviewShow(getContext());
                break;
            case R.id.review_dialog_desc_later:
                // 保留
                tracker.sendEvent("rev_dlg", buildParams("pending"));
                break;
            case R.id.review_dialog_desc_ng:
                // ご意見
                tracker.sendEvent("rev_dlg", buildParams("opinion"));

                // 簡易フィードバック画面へ遷移
                BrowserActivity.startBrowserWithJsPath(getActivity(), UserAgent2.buildUserAgent(), false, null, "js/feedback-auto-fill.js");
                ReviewUtil.stopReviewShow(getContext());
                break;
            default:
                break;
        }

        // This runs for every clicked view, after the per-button branch. So the review and
        // feedback choices also record a postponement before the dialog is dismissed.
        long interval = ReviewUtilExt.calculateNextShowTime();
        ReviewUtil.postponeReview(getContext(), interval);
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_store_review, container, false);

        TextView later = view.findViewById(R.id.review_dialog_desc_later);
        later.setOnClickListener(this);
        view.findViewById(R.id.review_dialog_desc_review).setOnClickListener(this);
        view.findViewById(R.id.review_dialog_desc_ng).setOnClickListener(this);

        // The impression is counted whenever the view is inflated, so a recreated dialog counts
        // again.
        ReviewUtil.countImpression();
        tracker.sendEvent("rev_dlg", buildParams("open"));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns a bare Dialog in the FullDialog style; DialogFragment places the view from
        // onCreateView into it.
        return new Dialog(getActivity(), R.style.FullDialog);
    }
}
