/*
 * Shows the "other settings" screen: the app version, a set of link rows, and a login row coloured
 * by login state. Every row shares one click listener, which maps the tapped view id to a URL
 * string resource and opens it in BrowserActivity. The policy row is the exception and opens in an
 * external app, and the login row shows a dialog or a toast instead. onResume sends a page view
 * and refreshes the login colour each time the screen returns.
 */
package jp.co.weltalin.android.news.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService;
import jp.co.weltalin.android.news.v2.domain.PageView;
import jp.co.weltalin.android.news.v2.domain.PageViewService;
import jp.co.weltalin.android.news.v2.domain.ScreenName;

import v9.BaseFragment;

public class OtherSettingsFragment extends BaseFragment {
    /**
     * Sends the page view built in onResume.
     */
    private PageViewService tracker = new DefaultPageViewService();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings_other, container, false);
        final String versionName = AppUtil.getVersionName() + "." + AppUtil.getVersionCode();
        ((TextView) view.findViewById(R.id.app_version)).setText(versionName);

        view.findViewById(R.id.ylogin_google).setOnClickListener(itemClickListener);
        view.findViewById(R.id.yahoojapan_policy).setOnClickListener(itemClickListener);
        view.findViewById(R.id.agreement).setOnClickListener(itemClickListener);
        view.findViewById(R.id.install_oss_licenses).setOnClickListener(itemClickListener);
        view.findViewById(R.id.info_manage).setOnClickListener(itemClickListener);
        view.findViewById(R.id.queries_setting).setOnClickListener(itemClickListener);
        view.findViewById(R.id.comment_rule).setOnClickListener(itemClickListener);
        view.findViewById(R.id.stream_agreement).setOnClickListener(itemClickListener);

        view.findViewById(R.id.newspaper_charge).setOnClickListener(itemClickListener);

        view.findViewById(R.id.about_newsapp).setOnClickListener(itemClickListener);

        view.findViewById(R.id.newspaper_charge_membership_notice).setOnClickListener(itemClickListener);

        // The fragment may have no activity, in which case the title is simply not set.
        if (getActivity() != null) {
            getActivity().setTitle(R.string.navigation_setting);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ページビュー
        AppUtil.initialize(getActivity());
        // Sent on every resume, so coming back from a browser page opened here counts as another
        // view of this screen.
        PageView pv = new PageView(ScreenName.SETTING_OTHER, "2080395554", "", "");
        tracker.send(pv);

        final View view = getView();
        // The colour is refreshed on every resume rather than only when the view is created, so a
        // login change made elsewhere shows when the user comes back.
        if (view != null) {
            // ログイン状態かチェック
            final TextView loginCheck = view.findViewById(R.id.ylogin_google);
            // 色設定
            final int loginColor = OldYConnect.isLoggedIn(getContext()) ? R.color.font_logged_in : R.color.font_not_logged_in;
            loginCheck.setTextColor(ContextCompat.getColor(getContext(), loginColor));
        }
    }

    @Override
    public boolean onNavigateUp() {
        // Always reports up navigation as handled, after navigateBack.
        navigateBack();
        return true;
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every case that reaches the code after the switch assigns a URL; the cases that
            // return early never use it.
            String url = "";

            switch (view.getId()) {
                case R.id.yahoojapan_policy: {
                    // 外部アプリで開く
                    final String policyUrl = getString(R.string.other_setting_url_yahoojapan_policy);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl));
                    // The flag starts the external viewer in its own task instead of on top of
                    // this app's back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
                case R.id.agreement:
                    url = getString(R.string.other_setting_url_agreement);
                    break;
                case R.id.install_oss_licenses:
                    url = getString(R.string.other_setting_url_oss_licenses);
                    break;
                case R.id.info_manage:
                    url = getString(R.string.other_setting_url_info_manage);
                    break;
                case R.id.queries_setting:
                    url = getString(R.string.other_setting_url_queries_setting);
                    break;
                case R.id.comment_rule:
                    url = getString(R.string.other_setting_url_comment_rule);
                    break;
                case R.id.ylogin_google:
                    // Only a logged-in user gets the check dialog, tagged with "launcher_setting";
                    // otherwise a toast explains that it cannot be opened.
                    if (OldYConnect.isLoggedIn(getContext())) {
                        OldYConnect.showCheckDialog(OtherSettingsFragment.this, "launcher_setting");
                    } else {
                        Toast.makeText(getContext(), R.string.cannot_launch_ylogin, Toast.LENGTH_SHORT).show();
                    }
                    return;
                case R.id.about_newsapp:
                    url = getString(R.string.other_setting_url_about_app);
                    break;
                case R.id.stream_agreement:
                    url = getString(R.string.stream_agreement_url);
                    break;
                case R.id.newspaper_charge:
                    url = getString(R.string.newspaper_charge_url);
                    break;
                case R.id.newspaper_charge_membership_notice:
                    url = getString(R.string.newspaper_charge_membership_notice_url);
                    break;
                // Any id not listed ends the click without opening anything.
                default:
                    return;
            }
            // The about-app page opens in the full browser with its own screen name for tracking;
            // every other link opens with home-up navigation.
            if (view.getId() == R.id.about_newsapp) {
                BrowserActivity.startBrowserFull(getActivity(), url, false, "2080280629", null, ScreenName.SETTING_OTHER_ABOUT_APP);
            } else {
                BrowserActivity.startBrowserWithHomeUp(getActivity(), url, false);
            }
        }
    };
}
