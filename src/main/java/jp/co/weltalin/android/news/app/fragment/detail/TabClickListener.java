package jp.co.weltalin.android.news.app.fragment.detail;

import android.view.View;

import jp.co.weltalin.android.news.R;

/**
 * Click on one of the two tabs of a {@link DetailTabFragment}: selects that tab and tells the
 * fragment's listener, if any.
 */
class TabClickListener implements View.OnClickListener {

    private final DetailTabFragment fragment;

    TabClickListener(DetailTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final int index = v.getId() == R.id.detail_tab_second ? 1 : 0;
        fragment.selectTab(index);
        if (fragment.listener != null) {
            fragment.listener.onTabSelected(index);
        }
    }
}
