/*
 * Runs the settings screen: a list of items in MainSettingsLayout and a FragmentLayout container,
 * and only one of them is visible at a time. One shared click listener sends each item to login
 * settings, to a browser URL, or to showFragment. showFragment hides the list, shows the container
 * and adds the fragment with tag setting_fragment_first and a back-stack entry. Back and up first
 * ask that tagged fragment through BackPressHandler, and when it declines, closeSettingFragment
 * restores the list and title. onResume registers the login listener and refreshes the badge and
 * location row, which read the notificationChecker created in onCreate.
 */
package jp.co.weltalin.android.news.activity;

import activity.BaseActivity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;

/**
 * 設定画面.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Chooses between the active and the normal color for the account row text in
     * updateAccountItemVisibility.
     */
    boolean useActiveColor = false;
    boolean fragmentShown = false;
    /**
     * Created in onCreate and read by onResume and the notification click, so it must exist before
     * the first onResume.
     */
    private jp.co.weltalin.android.news.core.notification.logic.NotificationChecker notificationChecker;

    /**
     * showFragment and closeSettingFragment always set this container and settingsMainView to
     * opposite visibility.
     */
    private View fragmentContainer;
    private View settingsMainView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_setting_new );
        setToolbarTitle(R.string.m_settingapp_setting);
        settingsMainView = findViewById(R.id.MainSettingsLayout);
        fragmentContainer = findViewById(R.id.FragmentLayout);
        // Starts hidden, so the list shows until an item opens a fragment.
        fragmentContainer.setVisibility(View.GONE);

        // 個人化
        findViewById( R.id.SettingLocationLayout ).setOnClickListener( itemClickListener );
        // The row and its arrow button share one listener and reach the same case.
        findViewById( R.id.SettingLocationButton ).setOnClickListener( itemClickListener );

        // 通知センター
        findViewById( R.id.SettingNCenterLayout ).setOnClickListener( itemClickListener );

        // 表示設定
        findViewById( R.id.SettingDisplayLayout ).setOnClickListener( itemClickListener );
        findViewById( R.id.SettingAutoKeepLayout ).setOnClickListener( itemClickListener );

        // マイカテゴリ
        findViewById( R.id.SettingMyCategoryLayout ).setOnClickListener( itemClickListener );
        // ヘルプ＆フィードバック
        findViewById( R.id.SettingHelpLayout ).setOnClickListener( itemClickListener );
        // 利用規約
        findViewById( R.id.SettingTermsLayout ).setOnClickListener( itemClickListener );
        // プライバシーポリシー
        findViewById( R.id.SettingPrivacyPolicyLayout ).setOnClickListener( itemClickListener );
        // ライセンス
        findViewById( R.id.SettingLicenseLayout ).setOnClickListener( itemClickListener );

        // アカウント
        findViewById( R.id.SettingAccountLayout ).setOnClickListener( itemClickListener );

        // Sets the account row once here. Later login changes reach it through loginStateListener,
        // which is registered in onResume.
        updateAccountItemVisibility();

        notificationChecker = new jp.co.weltalin.android.news.core.notification.logic.NotificationChecker( getApplicationContext(), null );


    }

    @Override
    public void onResume() {
        super.onResume();

        // 設定画面表示イベントの送信
        if ( getSupportFragmentManager().getBackStackEntryCount() == 0 ) {
            jp.co.weltalin.android.news.core.util.AnalyticsUtil.sendPageView( this, "2080280626" );
        }

        // After this, login changes refresh the account row and location text through
        // loginStateListener.
        jp.co.weltalin.android.news.core.account.LoginManager.addListener( this, loginStateListener );
        // These run on each resume, so the badge and location row pick up changes made on other
        // screens.
        updateNotificationBadge();
        updateLocationText();
    }

    /**
     * 設定画面を閉じる
     */
    public void closeSettingFragment() {
        // Touches the back stack only when it holds entries. The entry at index 0 is the oldest,
        // and its a() value is passed with 1 to the manager's a method. The list, title and page
        // view are restored even when the stack was empty.
        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(0);
            if(entry != null)
                getSupportFragmentManager().a(entry.a(), 1);
        }
        settingsMainView.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
        setToolbarTitle(R.string.m_settingapp_setting);
        jp.co.weltalin.android.news.core.util.AnalyticsUtil.sendPageView( this, "2080280626" );
    }

    @Override
    public void onBackPressed() {
        // Only showFragment adds a fragment with this tag. If the fragment handles back (returns
        // true), nothing else happens. If it declines, the list is restored. With no such handler,
        // the default back behaviour runs.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("setting_fragment_first");
        if( fragment instanceof jp.co.weltalin.android.news.core.controller.BackPressHandler ) {
            if(!((jp.co.weltalin.android.news.core.controller.BackPressHandler) fragment).handleBackPressed()) {
                closeSettingFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean consumeBackPressed() {
        // Same lookup for the up button. It returns true whenever a BackPressHandler fragment is
        // present, whether that fragment handled up or closeSettingFragment ran, and false
        // otherwise.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("setting_fragment_first");
        if( fragment instanceof jp.co.weltalin.android.news.core.controller.BackPressHandler ) {
            if(!((jp.co.weltalin.android.news.core.controller.BackPressHandler) fragment).handleUpPressed()) {
                closeSettingFragment();
            }
            return true;
        }
        return false;
    }

    /**
     * 設定項目のクリックリスナ
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick( View v ) {
            switch ( v.getId() ) {

                // The location row, its arrow and the account row all open the same login settings
                // with the same argument.
                case R.id.SettingLocationLayout:
                case R.id.SettingLocationButton:
                // 個人設定
                    jp.co.weltalin.android.news.core.helper.LoginHelper.startSetting( SettingActivity.this, "2080280626" );
                    break;

                case R.id.SettingNCenterLayout:
                // 通知センター
                    showFragment( new jp.co.weltalin.android.news.app.fragment.newsloop.NotificationCenterFragment(), jp.co.weltalin.android.news.R.string.m_settingapp_ncenter );
                    // Marks notifications read after opening the fragment, then recomputes the
                    // badge so it hides at once.
                    notificationChecker.markRead();
                    updateNotificationBadge();
                    break;

                case R.id.SettingDisplayLayout:
                // 表示設定
                    showFragment( new jp.co.weltalin.android.news.app.fragment.setting.DisplaySettingFragment(), jp.co.weltalin.android.news.R.string.m_settingapp_display );
                    break;

                case R.id.SettingMyCategoryLayout:
                // マイカテゴリ
                    showFragment( new jp.co.weltalin.android.news.app.fragment.setting.MyCategorySettingFragment(), 0 );
                    break;

                case R.id.SettingHelpLayout:
                // ヘルプ&フィードバック
                    jp.co.weltalin.android.news.core.util.AppUtil.openUrl( SettingActivity.this, jp.co.weltalin.android.news.router.HelpPage.getUrl() );
                    break;

                case R.id.SettingAutoKeepLayout:
                // 自動保存設定
                    showFragment( new jp.co.weltalin.android.news.app.fragment.setting.AutoKeepSettingFragment(), 0 );
                    break;

                case R.id.SettingTermsLayout:
                // 利用規約
                    jp.co.weltalin.android.news.core.util.AppUtil.openUrl( SettingActivity.this, jp.co.weltalin.android.news.config.AppConfig.getTermsUrl() );
                    break;

                case R.id.SettingPrivacyPolicyLayout:
                // プライバシーポリシー
                    jp.co.weltalin.android.news.core.util.AppUtil.openUrl( SettingActivity.this, jp.co.weltalin.android.news.config.AppConfig.getPrivacyPolicyUrl() );
                    break;

                case R.id.SettingLicenseLayout:
                // ライセンス(オープンソース)
                    showFragment( new jp.co.weltalin.android.news.app.fragment.setting.LicenseFragment(), 0 );
                    break;

                case R.id.SettingAccountLayout:
                    // アカウント設定
                    jp.co.weltalin.android.news.core.helper.LoginHelper.startSetting( SettingActivity.this, "2080280626" );
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * ログイン状態の変更時の処理.
     */
    private final jp.co.weltalin.android.news.core.account.LoginStateListener loginStateListener
            = new jp.co.weltalin.android.news.core.account.LoginStateListener() {

        @Override
        public void onLoginStateChanged() {
            updateAccountItemVisibility();
            updateLocationText();
        }
    };

    /**
     * ログイン中の場合、アカウント項目を表示する.
     */
    final void updateAccountItemVisibility() {

        // Null when the layout has no account row, and then nothing changes.
        ViewGroup accountLayout = (ViewGroup)findViewById( R.id.SettingAccountLayout );
        if ( accountLayout != null ) {
            boolean isLogined = jp.co.weltalin.android.news.core.account.LoginManager.isLoggedIn();
            // The row is shown only when logged in. Its text color follows useActiveColor; for
            // example, false picks setting_link_text_bg.
            if ( isLogined ) {
                accountLayout.setVisibility( View.VISIBLE );
                int bgColor = useActiveColor
                        ? getResources().getColor( R.color.setting_link_text_bg_active )
                        : getResources().getColor( R.color.setting_link_text_bg );

                TextView accountText = (TextView)accountLayout.findViewById( R.id.SettingAccountText );
                accountText.setTextColor( bgColor );

            } else {
                accountLayout.setVisibility( View.GONE );
            }
        }
    }

    final void updateLocationText() {
        ViewGroup locationLayout = (ViewGroup)findViewById( R.id.SettingLocationLayout );
        TextView addressText = (TextView)locationLayout.findViewById( R.id.SettingLocationText );
        TextView rightArrow = (TextView)locationLayout.findViewById( R.id.SettingLocationButton );

        // With a prefecture set, the row shows its name and the arrow. Otherwise it shows the
        // placeholder text and hides the arrow.
        if ( jp.co.weltalin.android.news.core.helper.LoginHelper.isPrefectureSet( (Context) this ) ) {
            addressText.setText( jp.co.weltalin.android.news.core.helper.LoginHelper.getPrefectureName( this ) );
            rightArrow.setVisibility( View.VISIBLE );
        }
        else {
            Resources res = getResources();
            addressText.setText( res.getText( R.string.setting_personalize_location_text ) );
            rightArrow.setVisibility( View.GONE );
        }
    }

    private void updateNotificationBadge() {
        ViewGroup notificationCenterLayout = (ViewGroup) findViewById(R.id.SettingNCenterLayout);
        View badge = notificationCenterLayout.findViewById(R.id.SettingNCenterBadge);
        // The badge follows hasUnread on each call, so calling markRead first hides it.
        if (notificationChecker.hasUnread()) {
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    private void showFragment( Fragment fragment, int resId ) {
        // A resId of 0 means the current title is kept.
        if(resId != 0)
            setToolbarTitle(resId);
        settingsMainView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);

        // Transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // onBackPressed and consumeBackPressed find the fragment by this tag. The back-stack entry
        // added next is what makes onResume skip the page view and gives closeSettingFragment an
        // entry to find.
        transaction.b(R.id.FragmentLayout, fragment, "setting_fragment_first");

        // BackStackEntry
        transaction.addToBackStack( "setting_fragment_first" );

        transaction.b();
    }

    private void setToolbarTitle( int title ) {
        Toolbar toolbar = getNewsActionBar().getToolbar();
        // No title is set when the action bar has no toolbar.
        if (toolbar != null)
            toolbar.setTitle(title);
    }
}
