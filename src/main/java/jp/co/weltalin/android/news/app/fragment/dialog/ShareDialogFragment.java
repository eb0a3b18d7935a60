/*
 * Shows a share menu for one item with open-in-browser, copy-link, share and an optional dislike
 * entry. The static entry points put a serializable ShareData into the arguments under the class's
 * simple name and attach an optional listener. onCreate reads the data back, onCreateView wires
 * the rows, and onClick performs the chosen action and dismisses. Copy and share use a URL
 * rewritten by getFormattedUrl for certain paths on the news host, while open-in-browser uses the
 * URL as given.
 */
package jp.co.weltalin.android.news.app.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.tools.AppUtil;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    private ShareData shareData;
    /**
     * Set directly on the instance rather than stored in the arguments, so a dialog recreated by
     * the system has no listener and a dislike tap does nothing.
     */
    @Nullable
    private ShareDialogListener listener;

    public static void showShareDialog(FragmentManager manager, ShareData shareData) {
        showShareDialogWithListener(manager, shareData, null);
    }

    /**
     * Same as {@link #showShareDialog}.
     */
    public static void show(FragmentManager manager, ShareData shareData) {
        showShareDialog(manager, shareData);
    }

    public static void showShareDialogWithListener(FragmentManager manager,
                                                   ShareData shareData,
                                                   @Nullable ShareDialogListener shareDialogListener) {
        final ShareDialogFragment shareDialog = new ShareDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(ShareDialogFragment.class.getSimpleName(), shareData);
        shareDialog.setArguments(bundle);
        shareDialog.setListener(shareDialogListener);

        final FragmentTransaction transaction = manager.beginTransaction();
        // DialogFragment.show with a transaction commits that transaction itself.
        shareDialog.show(transaction, ShareDialogFragment.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        final FragmentActivity activity = getActivity();
        final Dialog dialog = getDialog();

        // Ignored when the dialog or activity is already gone; otherwise every click, including
        // unknown ids, ends in dismiss.
        if (dialog == null || activity == null) {
            return;
        }

        switch (v.getId()) {
            case (R.id.sharemenu_copy_url): {
                AppUtil.copyToClipboard(activity, shareData.getFormattedUrl(getContext()));
                break;
            }
            case (R.id.sharemenu_share): {
                AppUtil.shareText(
                        activity,
                        String.format(getResources().getString(shareData._mTemplateId),
                                shareData._mTitle,
                                shareData.getFormattedUrl(getContext())
                        )
                );
                break;
            }
            case (R.id.sharemenu_dislike): {
                if (listener != null) {
                    // The row is only wired when the dislike ID is non-empty, so the ID passed
                    // here is non-empty too.
                    listener.onDislike(shareData._mDislikeId);
                }
                break;
            }
            case (R.id.sharemenu_open_browser): {
                // Uses the raw URL, not the formatted one used for copy and share.
                AppUtil.openUrl(activity, shareData._mUrl);
                break;
            }
            default: {
                break;
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        // The key matches the one written in showShareDialogWithListener only while the runtime
        // class is ShareDialogFragment itself.
        shareData = (ShareData) getArguments().getSerializable(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sharemenu_popup_dialog, container, false);

        view.findViewById(R.id.sharemenu_open_browser).setOnClickListener(this);
        view.findViewById(R.id.sharemenu_copy_url).setOnClickListener(this);
        view.findViewById(R.id.sharemenu_share).setOnClickListener(this);

        // dislikeIdがある場合のみ表示
        if (!TextUtils.isEmpty(shareData._mDislikeId)) {
            view.findViewById(R.id.sharemenu_dislike).setVisibility(View.VISIBLE);
            view.findViewById(R.id.sharemenu_dislike).setOnClickListener(this);
        }

        return view;
    }

    private void setListener(@Nullable ShareDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the share theme; its content comes from onCreateView.
        return new Dialog(getActivity(), R.style.ShareDialogTheme);
    }

    /**
     * 共有ダイアログへのデータを格納するシリアライズクラス
     */
    public static class ShareData implements Serializable {
        private static final long serialVersionUID = 1L;
        private int _mTemplateId;
        private String _mUrl;
        private String _mTitle;
        @Nullable
        private String _mDislikeId;

        /**
         * Setters return this so a ShareData can be built in one chained expression.
         */
        public ShareData setTemplate(int _mTemplateId) {
            this._mTemplateId = _mTemplateId;
            return this;
        }

        public ShareData setUrl(String _mUrl) {
            this._mUrl = _mUrl;
            return this;
        }

        public ShareData setTitle(String _mTitle) {
            this._mTitle = _mTitle;
            return this;
        }

        public ShareData setDislikeId(@Nullable String dislikeId) {
            this._mDislikeId = dislikeId;
            return this;
        }

        /**
         * 共有対象のURLを整形して返す
         * @param context Context
         * @return URL
         */
        @VisibleForTesting
        public String getFormattedUrl(Context context) {
            // Without a context the string resources can't be read, so the URL is returned
            // unchanged.
            if (context == null) {
                return _mUrl;
            }
            Uri uri = Uri.parse(_mUrl);
            List<String> paths = uri.getPathSegments();
            // Only URLs on this host are rewritten; others come back unchanged. Example: on this
            // host, a path whose first segment is articles is inserted into the url_with_app_ad
            // format, one starting with pickup into url_with_app_pickup, and any other path,
            // including an empty one, is left as is.
            if (!uri.getHost().equals("news.weltalin.co.jp")) {
                return _mUrl;
            }
            if (paths.isEmpty()) {
                return _mUrl;
            } else if ("articles".equals(paths.get(0))) {
                return  String.format(context.getString(R.string.url_with_app_ad), _mUrl);
            } else if ("pickup".equals(paths.get(0))) {
                return String.format(context.getString(R.string.url_with_app_pickup), _mUrl);
            } else {
                return _mUrl;
            }
        }
    }

    /**
     * 共有ダイアログのイベントリスナー
     */
    public interface ShareDialogListener {
        /**
         * このトピックを見ないボタンがクリックされた場合に呼び出される
         * @param dislikeId 非表示対象のID
         */
        void onDislike(@Nullable String dislikeId);
    }
}
