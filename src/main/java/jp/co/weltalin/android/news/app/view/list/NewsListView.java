/*
 * A ListView that accepts only a NewsListAdapter and turns flat list positions into section and
 * row pairs. A click first reaches performItemClick, which asks the adapter's onSectionClick or
 * onRowClick. Only when that returns true does it run the normal ListView click handling, which
 * calls back into onItemClick and forwards the section and row to the child click listener. Long
 * clicks follow the same route through onItemLongClick to the child long-click listener. The
 * standard item listener setters throw, so this view is the only item listener the ListView ever
 * has.
 */
package jp.co.weltalin.android.news.app.view.list;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * セクションのあるリストビュー
 */
public class NewsListView extends ListView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * セクションのあるアダプター
     */
    private NewsListAdapter adapter = null;
    /**
     * リスナー
     */
    private NewsChildClickListener childClickListener = null;
    private NewsChildLongClickListener childLongClickListener = null;

    /**
     * コンストラクタ
     * @param context
     */
    public NewsListView(final Context context) {
        super(context);
    }

    /**
     * コンストラクタ
     * @param context
     * @param attrs
     */
    public NewsListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * スタイル付きコンストラクタ
     * @param context
     * @param attrs
     * @param defStyle
     */
    public NewsListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * アダプターをセット
     * @param adapter
     */
    public void setAdapter(final NewsListAdapter adapter) {
        // Keep the typed reference before handing it to ListView. getSectionAdjustedPosition,
        // onItemClick and onItemLongClick read it with no null check, so an adapter must be set
        // before they run.
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * アダプターをセット（NewsListAdapter以外は受け付けない）
     * @param adapter
     */
    @Override
    @Deprecated
    public void setAdapter(@SuppressWarnings("NullableProblems") final ListAdapter adapter) {
        // A null argument fails the instanceof test, so adapter.getClass() on the next path throws
        // NullPointerException instead of the RuntimeException.
        if (adapter instanceof NewsListAdapter) {
            setAdapter((NewsListAdapter) adapter);
            return;
        }
        // Any ListAdapter that is not a NewsListAdapter is rejected here, so the typed field and
        // ListView's own adapter always match.
        throw new RuntimeException("RuntimeException " + adapter.getClass().getSimpleName() + " isn`t extends " + NewsListAdapter.class.getSimpleName());
    }

    /**
     * クリックリスナーのセット
     * @param listener
     */
    public void setOnChildClickListener(final NewsChildClickListener listener) {
        // This view is registered as the item listener only while a child listener exists, so
        // passing null also stops ListView from calling onItemClick.
        super.setOnItemClickListener(null != listener ? this : null);
        childClickListener = listener;
    }

    /**
     * クリックリスナーのセット
     * @param listener
     */
    @Override
    @Deprecated
    public void setOnItemClickListener(@SuppressWarnings("NullableProblems") final AdapterView.OnItemClickListener listener) {
        // Always throws; click handling is wired only through setOnChildClickListener.
        throw new RuntimeException(getClass().getSimpleName() + " isn`t support OnItemClickListener");
    }

    /**
     * ロングクリックリスナーのセット
     * @param listener
     */
    public void setOnChildLongClickListener(final NewsChildLongClickListener listener) {
        // The same registration rule as for clicks applies, and long-clickable is toggled with it,
        // so long presses are only attempted when a listener will receive them.
        super.setOnItemLongClickListener(null != listener ? this : null);
        setLongClickable(null != listener);
        childLongClickListener = listener;
    }

    /**
     * ロングクリックリスナーのセット
     * @param listener
     */
    @Override
    @Deprecated
    public void setOnItemLongClickListener(@SuppressWarnings("NullableProblems") final AdapterView.OnItemLongClickListener listener) {
        // Always throws; long clicks are wired only through setOnChildLongClickListener.
        throw new RuntimeException(getClass().getSimpleName() + " isn`t support setOnItemLongClickListener");
    }

    /**
     * セクション付きのポジションを取得
     * これはセクション付きの配列でどこまであるかを取得
     * @param section
     * @param row
     * @return
     */
    public int getSectionAdjustedPosition(final int section, final int row) {
        // Example: sections with 2 and 3 rows, section 1, row 0. countRowsBefore(1) is 1 + 2 = 3,
        // plus 1 for section 1's own header, giving 4. With no sections the row is returned
        // unchanged. The result does not include ListView header views.
        return adapter.getSectionCount() > 0 ? row + (countRowsBefore(section) + 1) : row;
    }

    /**
     * 指定セクションより前にある行数（セクションヘッダーを含む）を数える
     * @param section
     * @return
     */
    private int countRowsBefore(final int section) {
        // Adds one header plus that section's row count for each section below the given index, so
        // section 0 or a negative section gives 0.
        int i = 0;
        int sum = 0;
        while (i< section) {
            sum += 1; // section header
            sum += adapter.getRowCount(i);
            i++;
        }
        return sum;
    }

    /**
     * クリックイベントを処理させるためにoverride
     * @param view
     * @param index
     * @return
     */
    @Override
    public boolean performItemClick(final View view, final int index, final long id) {
        boolean handled = true;
        // Positions on ListView header or footer views skip the adapter and super, and return
        // true.
        if (index >= getHeaderViewsCount() && index < getCount() - getFooterViewsCount()) {
            if (adapter != null) {
                // ListView indices count its header views first, so they are subtracted to get the
                // adapter index.
                final int i = index - getHeaderViewsCount();
                final ListItemInfo info = adapter.getItemInfo(i);
                if (info.header) {
                    handled = adapter.onSectionClick(info.section);
                } else {
                    handled = adapter.onRowClick(info.section, info.row);
                }
            }
            // A false result from the adapter consumes the click: super is skipped, so onItemClick
            // and the child listener are not reached.
            if (!handled) {
                handled = true;
            } else {
                handled = super.performItemClick(view, index, id);
            }
        }
        return handled;
    }

    /**
     * リスナーをセットするための通常のクリックイベント処理で対応したリスナーを通じて処理させる
     */
    public void onItemClick(final AdapterView<?> parent, final View view, final int index, final long id) {
        // This runs only from super.performItemClick, which performItemClick calls just for
        // positions inside the adapter range. That is why there is no range check here.
        final int i = index - getHeaderViewsCount();
        final ListItemInfo info = adapter.getItemInfo(i);
        if (null != childClickListener) childClickListener.onChildClick(parent, info.section, info.row, view, id);
    }

    /**
     * リスナーをセットするためのロングクリックイベント処理で対応したリスナーを通じて処理させる
     */
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int index, final long id) {
        boolean handled = true;
        if (index >= getHeaderViewsCount() && index < getCount() - getFooterViewsCount()) {
            final int i = index - getHeaderViewsCount();
            final ListItemInfo info = adapter.getItemInfo(i);
            // Returns the listener's result, or false when there is none, so ListView treats the
            // long press as unhandled. Positions outside the adapter range return true.
            handled = null != childLongClickListener ? childLongClickListener.onChildLongClick(parent, info.section, info.row, view, id) : false;

        }
        return handled;
    }

    /**
     * dispatchSaveInstanceStateメソッドのオーバーライド
     * 子ビューの状態は保存しない
     *
     * @param container
     */
    @Override
    protected void dispatchSaveInstanceState(final SparseArray<Parcelable> container) {
        // 何もしない
    }
}
