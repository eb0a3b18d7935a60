/*
 * Draws a two-tab bar for the detail screen, with an article tab and a comment tab. onCreateView
 * looks up the tab frames and icons, gives both frames one shared click listener and selects the
 * first tab. selectTab and setTabsEnabled then change the selected and enabled states and swap
 * icons between active, normal and disabled images. Both methods use the view fields set in
 * onCreateView, so they must not be called before the view is created.
 */
package jp.co.weltalin.android.news.app.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.weltalin.android.news.R;
import v9.BaseFragment;

public class DetailTabFragment extends BaseFragment {
    private FrameLayout tabFirst;
    private FrameLayout tabSecond;
    private ImageView iconFirst;
    private ImageView iconSecond;
    /**
     * Package-visible rather than private, and no method in this class reads it.
     */
    TabSelectionListener listener;
    /**
     * A single listener instance handles taps on both tabs.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_detail_tab, container, false);

        this.tabFirst = view.findViewById(R.id.detail_tab_first);
        this.tabSecond = view.findViewById(R.id.detail_tab_second);
        this.iconFirst = view.findViewById(R.id.detail_icon_first);
        this.iconSecond = view.findViewById(R.id.detail_icon_second);

        // The listener is attached before the initial selectTab(0), and selectTab sets only
        // selection and icons.
        this.tabFirst.setOnClickListener(this.tabClickListener);
        this.tabSecond.setOnClickListener(this.tabClickListener);

        // 初期選択
        selectTab(0);

        return view;
    }

    /**
     * Index 0 marks the first tab selected with the active article icon; index 1 marks the second
     * with the active comment icon. Any other index changes nothing. Selection goes through
     * setSelected, so each frame's selected-state drawables follow it.
     */
    public void selectTab(final int index) {
        if (index == 0) {
            this.tabFirst.setSelected(true);
            this.tabSecond.setSelected(false);
            this.iconFirst.setImageResource(R.drawable.icon_detail_article_active);
            this.iconSecond.setImageResource(R.drawable.icon_detail_comment);
        } else if (index == 1) {
            this.tabFirst.setSelected(false);
            this.tabSecond.setSelected(true);
            this.iconFirst.setImageResource(R.drawable.icon_detail_article);
            this.iconSecond.setImageResource(R.drawable.icon_detail_comment_active);
        }
    }

    public void setListener(final TabSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Passing false gives the comment tab its disabled icon and disables both frames. Passing true
     * sets the comment icon to its normal, inactive image, whichever tab is selected, and
     * re-enables both frames.
     */
    public void setTabsEnabled(final boolean enabled) {
        if (enabled) {
            this.iconSecond.setImageResource(R.drawable.icon_detail_comment);
        } else {
            this.iconSecond.setImageResource(R.drawable.icon_detail_comment_disabled);
        }

        this.tabFirst.setEnabled(enabled);
        this.tabSecond.setEnabled(enabled);
    }
}
