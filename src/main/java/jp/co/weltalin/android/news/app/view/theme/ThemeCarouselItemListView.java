/*
 * A RecyclerView that shows theme items, with a LinearLayoutManager and spacing decoration
 * installed by every constructor. setItemList creates a CarouselAdapter on the first call; later
 * calls replace its items unless the new list is equal to the current one. The adapter is
 * constructed with this view, which implements both click interfaces. onClick and onLongClick turn
 * a clicked child back into a position and fetch the item from the adapter. They then notify the
 * OnCarouselItemClickListener, and a click also opens a browser page or the theme detail screen
 * depending on useWebBrowser. Login state only changes the view's height.
 */
package jp.co.weltalin.android.news.app.view.theme;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.activity.ThemeDetailActivity;
import jp.co.weltalin.android.news.core.login.YConnectListener;
import jp.co.weltalin.android.news.core.theme.model.ThemeItem;

/**
 * ミニカルーセルテーマ
 */
@SuppressWarnings("unused")
public class ThemeCarouselItemListView extends RecyclerView implements View.OnClickListener, View.OnLongClickListener {
    /** アダプタ */
    private CarouselAdapter adapter = null;
    /**
     * ログイン
     */
    boolean loggedIn = false;
    /**
     * フレーム表示
     */
    boolean frameMode = false;
    /**
     * ブラウザ使用
     */
    private boolean useWebBrowser = false;
    /**
     * ログイン
     */
    YConnectListener yConnectListener = null;
    /**
     * アイテムクリック
     */
    OnCarouselItemClickListener onItemClickListener = null;

    /**
     * コンストラクタ
     */
    public ThemeCarouselItemListView(final Context context) {
        super(context);
        setupLayout(context);
    }

    public ThemeCarouselItemListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    public ThemeCarouselItemListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout(context);
    }

    /**
     * xmlをセットアップする
     * @param context
     */
    private void setupLayout(final Context context) {
        final LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.a(0);
        setLayoutManager(lm);
        // The dimension resource is resolved to whole pixels and passed to SpacingItemDecoration
        // as the gap between items.
        int mSpacingPx = getResources().getDimensionPixelSize(R.dimen.theme_parts_carousel_margin);
        a(new SpacingItemDecoration(this, mSpacingPx));
    }

    /**
     * リストをセット
     * @param items
     */
    public void setItemList(final List<ThemeItem> items) {
        // The first call builds the adapter and attaches it; later calls reuse the same adapter.
        if (adapter == null) {
            adapter = new CarouselAdapter(this, getContext());
            adapter.setItems(items);
            setAdapter(adapter);
        } else {

            List<ThemeItem> currentItems = adapter.getItems();
            if (currentItems != null) {

                // 一致してたらなにもしない。
                if (currentItems.equals(items)) {
                    return;
                }
            }

            a(0);

            adapter.setItems(items);
            adapter.refresh();
        }
    }

    /**
     * ログイン状態のセット
     * @param isLogin
     */
    public void setIsLogin(final boolean isLogin) {
        this.loggedIn = isLogin;

        int height;
        // The dimension resource id is chosen first and then resolved to pixels.
        height = loggedIn ? R.dimen.theme_parts_carousel_login_height : R.dimen.theme_parts_carousel_not_login_height;
        height = getResources().getDimensionPixelSize(height);

        // getLayoutParams must already be non-null, which means the view has been inflated or
        // added to a parent. Setting the same object again makes the height change take effect.
        getLayoutParams().height = height;
        setLayoutParams(getLayoutParams());
    }

    /**
     *  表示対象のモードセット
     * @param isPhotoBrowser
     */
    public void setIsFrame(final boolean isPhotoBrowser) {
        this.frameMode = isPhotoBrowser;
    }

    /**
     * ブラウザを使うかの設定
     * @param useWebBrowser
     */
    public void setUseWeb(final boolean useWebBrowser) {
        this.useWebBrowser = useWebBrowser;
    }

    /**
     * ログイン操作を委譲するためのインターフェース設定
     * @param listener
     */
    public void setYConnectListener(YConnectListener listener) {
        this.yConnectListener = listener;
    }

    /**
     * アイテムがクリックされたときの処理を設定
     * @param listener
     */
    public void setOnItemClickListener(final OnCarouselItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * カルーセルViewがクリックされた時の定義
     * @param view
     */
    @Override
    public void onClick(View view) {

        // ビューから取得したアイテムを取得
        int position      = c(view);
        // The listener is called before navigation and cannot stop it.
        ThemeItem item     = adapter.getItem(position);

        // 親側のクリックリスナの呼び出し
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position, item);
        }

        // Url設定
        if (useWebBrowser) {
            // When the item has no link URL (null or empty), a theme page address is built from
            // the item id.
            final String url = !TextUtils.isEmpty(item.getLinkUrl()) ? item.getLinkUrl()
                                                                     : String.format("http://news.example/theme/%s/", item.getId());
            BrowserActivity.start(getContext(), url, false);
        } else {

            // Without the browser option, the in-app detail screen opens with the item's id and
            // title.
            ThemeDetailActivity.start(getContext(), item.getId(), item.getTitle());
        }
    }

    /**
     * ロングクリックのリスナ
     * @param view
     * @return
     */
    @Override
    public boolean onLongClick(View view) {
        // Only the listener's result decides whether the long press is consumed; a long press
        // never starts navigation.
        boolean ret = false;
        if (onItemClickListener != null) {
            int  position = c(view);
            ThemeItem item     = adapter.getItem(position);
            ret = onItemClickListener.onItemLongClick(view, position, item);
        }
        return ret;
    }

    /**
     * 横スクロールの有効化
     * @param direction
     * @return
     */
    @Override
    public boolean canScrollHorizontally(final int direction) {
        // Returns true for both directions, even at the ends or when the content fits.
        return true;
    }
}
