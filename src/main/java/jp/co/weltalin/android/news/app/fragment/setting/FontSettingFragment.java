/*
 * Font-size setting screen with a live preview. onCreateView loads the stored FontSizeSetting,
 * starts the pinch bar at the stored level and builds a sample title, body and image. Pinch
 * changes go to FontSizeListener, which is given this fragment. refreshPreview applies sizeSetting
 * to the two sample text views. A() writes sizeSetting back to FontSizeStore only when its size
 * differs from the last saved value.
 */
package jp.co.weltalin.android.news.app.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.fragment.base.BaseSettingFragment;
import jp.co.weltalin.android.news.app.view.NewsImageLayout;
import jp.co.weltalin.android.news.app.view.NewsPinchBar;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.app.view.PinchChangeListener;
import jp.co.weltalin.android.news.libs.setting.model.FontSizeSetting;
import jp.co.weltalin.android.news.libs.setting.store.FontSizeStore;

public class FontSettingFragment extends BaseSettingFragment {

    /**
     * Size value as last loaded or saved; A() compares against it to skip writes when nothing
     * changed.
     */
    private int currentSize;
    private NewsTextView titleView = null;
    private NewsTextView bodyView = null;
    /**
     * The one setting object shared by the preview and the save step. It is package-visible and
     * handed to FontSizeListener through this fragment.
     */
    FontSizeSetting sizeSetting = null;

    private PinchChangeListener pinchListener = new FontSizeListener(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_font_setting, container, false);

        // Reads through a store built here; A() makes a new store for the write.
        final FontSizeStore prefs = new FontSizeStore(n());
        sizeSetting = prefs.getSetting();
        currentSize = sizeSetting.getSizeSetting();

        final NewsPinchBar pinchBar = (NewsPinchBar) view.findViewById(R.id.fontsetting_pinch);
        // The bar is given the store's list of size levels and starts at the saved level, so it
        // opens where the user left it.
        pinchBar.setup(prefs.getSizeLevels(), sizeSetting.getSizeSetting());
        pinchBar.setOnChangeListener(pinchListener);

        initViews(view);

        return view;
    }

    private void initViews(final View view) {
        titleView = (NewsTextView) view.findViewById(R.id.preview_title);
        bodyView = (NewsTextView) view.findViewById(R.id.preview_body);

        titleView.setText(R.string.settings_font_preview_title);
        bodyView.setText(R.string.settings_font_preview_body);

        final NewsImageLayout image = (NewsImageLayout) view.findViewById(R.id.article_2_image);
        image.setVisibility(View.VISIBLE);
        image.setImage(R.drawable.no_image_16x9);
        // The preview image is made square using one dimension resource for both width and height.
        final int size = o().getDimensionPixelSize(R.dimen.font_setting_preview_image_size);
        image.getLayoutParams().width = size;
        image.getLayoutParams().height = size;

        // Runs last so the sample text is drawn at the loaded size at once; titleView and bodyView
        // must already be assigned.
        refreshPreview();
    }

    @Override
    public void A() {
        super.A();
        // Saves only on change. Example: loaded size 2, pinched to 3, gives 3 != 2, so it saves
        // and the snapshot becomes 3. A second call then finds 3 == 3 and writes nothing.
        if (currentSize != sizeSetting.getSizeSetting()) {
            new FontSizeStore(n()).save(sizeSetting);
            currentSize = sizeSetting.getSizeSetting();
        }
    }

    /**
     * Needs initViews to have run first; otherwise titleView and bodyView are still null.
     */
    final void refreshPreview() {
        titleView.applyFontSize(sizeSetting);
        bodyView.applyFontSize(sizeSetting);
    }
}
