/*
 * A RecyclerView for pickup items. Each constructor installs a LinearLayoutManager. setItemList
 * creates a PickupAdapter constructed with this view on the first call, and on later calls
 * replaces its items and calls refresh. onItemClickListener is package-visible and only stored in
 * this class.
 */
package jp.co.weltalin.android.news.app.view.theme;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import jp.co.weltalin.android.news.core.pickup.model.PickupItem;

/**
 * ピックアップのリストビュー
 */
public class ThemePickupRecycleView extends RecyclerView  {
    /** アダプター */
    private PickupAdapter adapter = null;
    /** リスナー */
    View.OnClickListener onItemClickListener;

    /**
     * コンストラクタ
     *
     * @param context
     */
    public ThemePickupRecycleView(final Context context) {
        super(context);
        setupLayout(context);
    }

    public ThemePickupRecycleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    public ThemePickupRecycleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout(context);
    }

    /**
     * xmlをセットアップする
     *
     * @param context
     */
    private void setupLayout(final Context context) {
        final LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.a(0);
        setLayoutManager(lm);
    }

    /**
     * アイテムがクリックされたときの処理を設定
     *
     * @param listener
     */
    public void setOnItemClickListener(final View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * アイテムをセット
     *
     * @param items
     */
    public void setItemList(final List<PickupItem> items) {
        // The first call builds and attaches the adapter. There is no equality check, so every
        // later call replaces and refreshes, even with an identical list.
        if (adapter == null) {
            adapter = new PickupAdapter(this, getContext());
            adapter.setItems(items);
            setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.refresh();
        }
    }
}
