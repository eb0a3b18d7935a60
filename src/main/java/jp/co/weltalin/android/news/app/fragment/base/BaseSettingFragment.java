package jp.co.weltalin.android.news.app.fragment.base;

import v9.BaseFragment;

/**
 * Base of the single-setting screens (font size, list mode, orientation) that GeneralActivity
 * hosts; each saves its choice when the screen is left (onPause).
 */
public abstract class BaseSettingFragment extends BaseFragment {
}
